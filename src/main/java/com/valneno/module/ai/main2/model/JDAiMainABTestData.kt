package com.valneno.module.ai.main2.model

/**
 * AB测试数据
 */
class JDAiMainABTestData(val resultCode: String? = "0") {

    /**
     * 是否是老版本
     *
     * @return true = 老版本
     */
    fun oldVersion(): Boolean {
        // Only "0" means old and only "1" means new. Null or any other code is neither.
        return resultCode == "0"
    }

    /**
     * 是否是新版本
     *
     * @return true = 新版本
     */
    fun newVersion(): Boolean {
        return resultCode == "1"
    }

}
