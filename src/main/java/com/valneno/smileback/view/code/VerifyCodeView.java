/*
 * A six-cell verification code input. An invisible CodeEditText stretched over a row of CodeView
 * cells captures keystrokes. afterTextChanged moves each typed character into the next free cell
 * and empties the edit text. Backspace, routed through MyInputConnection to onBackspace, clears
 * the last filled cell. mCurrentIndex is the shared state: it is both the count of filled cells
 * and the index of the next one. The listener hears about each change and gets the full code when
 * the sixth cell fills.
 */
package com.valneno.smileback.view.code;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 验证码输入控件。
 */
public class VerifyCodeView extends FrameLayout implements TextWatcher, CodeEditText.OnBackspaceListener {
    /*
     *  验证码的个数
     */
    private static final int mCodeCount = 6;
    /*
     * 每个验证码的间距，
     */
    private int mCodePadding;
    /*
     * 当前验证码输入个数。
     */
    private int mCurrentIndex;

    private LinearLayout mCodeContent;

    private CodeEditText mEditText;

    private OnCodeInputListener mOnCodeInputListener;

    /**
     * Delegates to the attrs constructor, which builds the cells and the edit text.
     */
    public VerifyCodeView(Context context) {
        this(context, null);
    }

    /**
     * The content row is added before the edit text, so the edit text sits on top in the
     * FrameLayout and receives touches. mCodePadding must be set before addCodeView reads it.
     */
    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCodeContentView(context);
        addEditTextView(context);
        mCodePadding = SizeUtils.dp2px(20);
        addCodeView();
    }

    private void addCodeContentView(Context context) {
        mCodeContent = new LinearLayout(context);
        addView(mCodeContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addEditTextView(Context context) {
        mEditText = new CodeEditText(context);
        mEditText.addTextChangedListener(this);
        mEditText.setOnBackspaceListener(this);
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // 添加验证码视图
    private void addCodeView() {
        mCodeContent.removeAllViews();
        for (int i = 0; i < mCodeCount; i++) {
            CodeView codeView = new CodeView(getContext());
            // Width 0 with weight 1 splits the space left after margins equally. In a 400dp row,
            // five 20dp gaps leave 300dp, so each cell is 50dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            if (i != 0) {
                layoutParams.leftMargin = mCodePadding;
            }
            mCodeContent.addView(codeView, layoutParams);
        }
    }

    //EdiText包含的文字被改变之前呼叫
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //EdiText包含的文字改变过程中呼叫
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //EdiText包含的文字被改变完成时呼叫
    @Override
    public void afterTextChanged(Editable s) {
        final int length = s.length();
        // The guard stops recursion: setText("") below fires afterTextChanged again with length 0.
        // Pasting "1234567" calls addCode seven times, and the seventh call is ignored.
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                addCode(s.charAt(i));
            }
            mEditText.setText("");
        }
    }

    // 添加一位验证码，已满时忽略
    private void addCode(char code) {
        // Trace: with five cells filled, index 5 takes the character and mCurrentIndex becomes 6.
        // onInputChanged(true) fires, then onInputComplete receives all six characters.
        if (mCurrentIndex < mCodeCount) {
            CodeView codeView = (CodeView) mCodeContent.getChildAt(mCurrentIndex);
            String text = String.valueOf(code);
            codeView.setText(text);
            mCurrentIndex++;
            if (mOnCodeInputListener != null){
                boolean isComplete = (mCurrentIndex >= mCodeCount);
                mOnCodeInputListener.onInputChanged(isComplete);
                if (isComplete){
                    mOnCodeInputListener.onInputComplete(getInputCode());
                }
            }
        }
    }

    // 删除验证码
    private void removeCode() {
        // At zero nothing happens, so backspace on an empty row sends no callback.
        if (mCurrentIndex > 0) {
            mCurrentIndex--;
            CodeView codeView = (CodeView) mCodeContent.getChildAt(mCurrentIndex);
            codeView.setText("");
            if (mOnCodeInputListener != null){
                mOnCodeInputListener.onInputChanged(false);
            }
        }
    }

    // 获取输入的验证码
    public String getInputCode() {
        // Cells are filled in order and empty ones add nothing, so the result length equals
        // mCurrentIndex. For example, it is "123" after three digits.
        StringBuilder code = new StringBuilder();
        for (int index = 0; index < mCodeCount; index++) {
            CodeView codeView = (CodeView) mCodeContent.getChildAt(index);
            code.append(codeView.getText());
        }
        return code.toString();
    }

    // 清空输入的验证码（开放方法）
    public void clearCode() {
        // The listener is notified only when something was filled, so clearing an empty row stays
        // silent.
        final  boolean  needNotify = mCurrentIndex != 0;
        mCurrentIndex = 0;
        for (int index = 0; index < mCodeCount; index++) {
            CodeView codeView = (CodeView) mCodeContent.getChildAt(index);
            codeView.setText("");
        }

        if (needNotify && mOnCodeInputListener != null){
            mOnCodeInputListener.onInputChanged(false);
        }
    }

    // 显示软件盘
    public void showSoftInput(){
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. Focus and the keyboard are requested 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        }, 100);
    }

    // 回删监听
    @Override
    public boolean onBackspace() {
        removeCode();
        // Returning false lets the delete still reach the wrapped connection. The edit text is
        // emptied after every change, so it holds no text to delete.
        return false;
    }

    public void setOnCodeInputListener(OnCodeInputListener listener) {
        mOnCodeInputListener = listener;
    }
}
