/*
 * Wraps a CodeEditText's input connection so delete actions reach its OnBackspaceListener before
 * the normal editing. If the listener returns true, the delete is consumed. Otherwise, or with no
 * listener, the wrapped connection handles it as usual.
 */
package com.valneno.smileback.view.code;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 回删按钮监听输入框
 *
 */
class MyInputConnection extends InputConnectionWrapper {

    private final CodeEditText mEditText;

    public MyInputConnection(CodeEditText edit, InputConnection target, boolean fullEditor) {
        super(target, fullEditor);
        mEditText = edit;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only the key release is offered to the listener, so one press and release gives one call
        // instead of two.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            CodeEditText.OnBackspaceListener listener = mEditText.getOnBackspaceListener();
            if (listener != null && listener.onBackspace()) {
                return true;
            }
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // This path is taken for deletes sent as text edits rather than key events. The lengths
        // are not passed on, and the listener alone decides whether to consume the call.
        CodeEditText.OnBackspaceListener listener = mEditText.getOnBackspaceListener();
        if (listener != null && listener.onBackspace()) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

}
