/*
 * Models the three outcomes of an operation: started, succeeded with data, or failed; Start and
 * Fail use Nothing so they fit any UiState<T>.
 */
package com.open.qskit.mvvm.core

sealed class UiState<out T> {

    object Start : UiState<Nothing>()

    class Success<T>(val data: T) : UiState<T>()

    class Fail(val e: Throwable) : UiState<Nothing>()
}
