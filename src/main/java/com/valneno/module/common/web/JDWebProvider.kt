/*
 * Single-method source of a JDWebCallback instance.
 */
package com.valneno.module.common.web

interface JDWebProvider {
    fun providerWebCallback(): JDWebCallback
}
