/*
 * Envelope holding a single nullable JDAiMainInfo in its info field.
 */
package com.valneno.module.ai.main2.model

class JDAiMainInfoData(val info: JDAiMainInfo?)
