/*
 * Response wrapper holding the optional version block returned by the update request.
 */
package com.valneno.module.common.update

class JDCommonUpdate(val versionControl: JDCommonUpdateVersion?)
