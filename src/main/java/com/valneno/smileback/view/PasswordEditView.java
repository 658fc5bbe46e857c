/*
 * A password field that starts masked, with a clear button and an eye toggle that switches between
 * masked and plain text. Each text change updates the clear button and notifies the listener.
 * isInputComplete needs at least MIN_LENGTH characters.
 */
package com.valneno.smileback.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valneno.module.user.databinding.JdUserAuthViewPasswordBinding;

/**
 * 密码输入框，可切换明文显示
 */
public class PasswordEditView extends FrameLayout {

    public interface OnPasswordListener {
        void onPasswordChanged();
    }

    /**
     * 密码最少位数
     */
    private static final int MIN_LENGTH = 6;

    private final JdUserAuthViewPasswordBinding binding;

    private OnPasswordListener listener;

    /**
     * False while masked, matching the transformation set in the constructor.
     */
    private boolean seen = false;

    public PasswordEditView(Context context) {
        this(context, null);
    }

    public PasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = JdUserAuthViewPasswordBinding.inflate(LayoutInflater.from(context), this);
        binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        binding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text.
                binding.passwordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (listener != null) {
                    listener.onPasswordChanged();
                }
            }
        });
        // Clearing runs the watcher, so the button hides and the listener hears of it.
        binding.passwordClear.setOnClickListener(v -> binding.passwordEdit.setText(""));
        binding.passwordSeen.setOnClickListener(v -> {
            seen = !seen;
            // HideReturnsTransformationMethod shows the characters as typed, and
            // PasswordTransformationMethod masks them.
            binding.passwordEdit.setTransformationMethod(seen
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // The toggle is marked selected while the text is visible.
            binding.passwordSeen.setSelected(seen);
            // Puts the cursor back at the end after the switch.
            binding.passwordEdit.setSelection(binding.passwordEdit.length());
        });
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.listener = listener;
    }

    public String getPassword() {
        Editable text = binding.passwordEdit.getText();
        // No trimming, so spaces count toward the length.
        return text == null ? "" : text.toString();
    }

    public boolean isInputComplete() {
        // "abc12" (5 characters) fails, while "abc123" (6) passes.
        return getPassword().length() >= MIN_LENGTH;
    }
}
