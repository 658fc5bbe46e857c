/*
 * Describes one listed file by id, name, size and update time.
 */
package com.valneno.module.ai.tank.model

class JDAiTankFile(val id: String?, val name: String?, val size: Long, val updated: Long) {
}
