/*
 * Wraps an optional JDAiMainInfo in a single nullable info field.
 */
package com.valneno.module.ai.main.model

class JDAiMainInfoData(val info: JDAiMainInfo?)
