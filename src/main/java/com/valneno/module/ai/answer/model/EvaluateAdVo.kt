package com.valneno.module.ai.answer.model

/**
 * 推荐结果附带的测评广告；这里不读其字段。
 */
class EvaluateAdVo
