/*
 * Holds the user module's name as a constant, "user".
 */
package com.valneno.module.user

class JDUserModule {

    companion object {

        const val NAME = "user"
    }
}
