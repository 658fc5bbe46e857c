/*
 * Callbacks from the code input: validity after each change, and the finished code.
 */
package com.valneno.smileback.view.code;

public interface OnCodeInputListener {

    void onInputChanged(boolean isValid);

    void onInputComplete(String code);

}
