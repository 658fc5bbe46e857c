package com.valneno.module.ai.answer.model

/**
 * 咨询师列表附带的年度回顾信息；这里不读其字段。
 */
class JDAnnualReviewInfo
