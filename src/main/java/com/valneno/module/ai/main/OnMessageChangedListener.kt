/*
 * Callbacks for message updates, completion and stops; each one does nothing by default.
 */
package com.valneno.module.ai.main

interface OnMessageChangedListener {

    fun onMessageUpdate(id: String?, answer: String?, answerJson: String?) {}

    fun onMessageComplete(id: String?) {}

    fun onMessageStop(id: String?, stopType: Int) {}

}
