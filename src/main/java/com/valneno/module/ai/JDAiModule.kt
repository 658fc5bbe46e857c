/*
 * Holds the module name constant "ai" in a companion object.
 */
package com.valneno.module.ai

class JDAiModule {

    companion object {
        const val NAME = "ai"
    }

}
