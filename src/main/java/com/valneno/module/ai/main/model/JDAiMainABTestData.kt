/*
 * Maps resultCode to a variant: "0", the default, is old and "1" is new; any other value, null
 * included, is neither.
 */
package com.valneno.module.ai.main.model

class JDAiMainABTestData(val resultCode: String? = "0") {

    fun oldVersion(): Boolean {
        return resultCode == "0"
    }

    fun newVersion(): Boolean {
        return resultCode == "1"
    }

}
