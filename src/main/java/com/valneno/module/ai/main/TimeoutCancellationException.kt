/*
 * A CancellationException subtype that can be told apart from other cancellations.
 */
package com.valneno.module.ai.main

import java.util.concurrent.CancellationException

internal class TimeoutCancellationException(message: String? = null) : CancellationException(message)
