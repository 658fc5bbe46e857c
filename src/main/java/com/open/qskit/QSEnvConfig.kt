/*
 * Names the available environments; the debug and release default names must both be keys of env,
 * or startup fails.
 */
package com.open.qskit

abstract class QSEnvConfig : QSConfig {
    abstract val env: Map<String, QSEnvData>
    abstract val debug: String
    abstract val release: String

    data class QSEnvData(
        val label: String? = null,
        val des: String? = null
    )
}
