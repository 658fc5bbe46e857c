package com.valneno.module.ai.answer.model

/**
 * 咨询师列表中的一行；这里只用到列表是否为空，不读其字段。
 */
class JDConsulListEntity
