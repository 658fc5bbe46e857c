/*
 * A single-line numeric edit text whose background and text are both transparent, so typed digits
 * do not show in it. Its input connection is wrapped in MyInputConnection so that delete actions
 * are first offered to the backspace listener stored here.
 */
package com.valneno.smileback.view.code;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框
 *
 */
public class CodeEditText extends AppCompatEditText {

    public CodeEditText(Context context) {
        super(context);
        setLines(1);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the system connection so MyInputConnection can pass backspace to the listener
        // before the edit text handles it.
        return new MyInputConnection(this, super.onCreateInputConnection(outAttrs),true);
    }

    /**
     * 监听回删按钮
     */
    interface OnBackspaceListener {
        boolean onBackspace();
    }

    /**
     * Read by MyInputConnection on each delete. When it is null, deletes go straight to the
     * wrapped connection.
     */
    private OnBackspaceListener listener;

    public void setOnBackspaceListener(OnBackspaceListener listener) {
        this.listener = listener;
    }

    public OnBackspaceListener getOnBackspaceListener() {
        return listener;
    }

}
