/*
 * A compound input for either a phone number with an area code or an email address. Text edits,
 * clearing and area changes all end in notifyChanged, which tells the single registered listener
 * to re-check the input. setAccountType switches the area views, the phone grouping of the edit
 * text, the input type and the hint together. isInputComplete validates against the current type
 * and area code, which starts as 86 and changes through the selection dialog, setAreaCode or
 * setCode.
 */
package com.valneno.smileback.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.RegexUtils;
import com.valneno.module.user.databinding.JdUserAuthViewAccountBinding;
import com.valneno.smileback.user.login.dialog.AreaCodeSelectDialog;
import com.valneno.smileback.user.login.model.AreaCode;

import kotlin.Unit;

/**
 * 账号输入框：手机号（带国际区号，点击区号选择）或邮箱
 */
public class AccountEditView extends FrameLayout {

    /**
     * Fires with no arguments after every text change and every accepted area change. Read the
     * state back through getAccount and getAreaCode.
     */
    public interface OnAccountListener {
        void onAccountChanged();
    }

    /**
     * 手机号
     */
    private static final int TYPE_PHONE = 1;

    /**
     * 邮箱
     */
    private static final int TYPE_EMAIL = 2;

    private final JdUserAuthViewAccountBinding binding;

    private OnAccountListener listener;

    private int accountType = TYPE_PHONE;

    /**
     * Default area used until one is picked or set.
     */
    private AreaCode areaCode = new AreaCode("86", "中国大陆");

    public AccountEditView(Context context) {
        this(context, null);
    }

    public AccountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as parent attaches the layout directly to the view.
        binding = JdUserAuthViewAccountBinding.inflate(LayoutInflater.from(context), this);
        binding.accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text.
                binding.accountClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                notifyChanged();
            }
        });
        // Setting empty text runs afterTextChanged, which hides the button and notifies the
        // listener.
        binding.accountClear.setOnClickListener(v -> binding.accountEdit.setText(""));
        // The area code text and the arrow share this handler. The dialog receives the current
        // code, and the chosen one goes through setAreaCode.
        OnClickListener selectArea = v -> AreaCodeSelectDialog.Companion.show(areaCode, (view, code) -> {
            setAreaCode(code);
            // Java must return Unit.INSTANCE to satisfy the Kotlin lambda type.
            return Unit.INSTANCE;
        });
        binding.accountArea.setOnClickListener(selectArea);
        binding.areaArrowView.setOnClickListener(selectArea);
        // Shows "+86" before any selection.
        showAreaCode();
        // Applies the phone layout so the views match the accountType default.
        setAccountType(TYPE_PHONE);
    }

    public void setOnAccountListener(OnAccountListener listener) {
        this.listener = listener;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onAccountChanged();
        }
    }

    /**
     * @param type 1 手机号，2 邮箱
     */
    public void setAccountType(int type) {
        // Only TYPE_PHONE shows the area views; any other value sets up the email layout.
        accountType = type;
        boolean phone = type == TYPE_PHONE;
        binding.accountArea.setVisibility(phone ? View.VISIBLE : View.GONE);
        binding.areaArrowView.setVisibility(phone ? View.VISIBLE : View.GONE);
        // Enabling grouping reformats the current text with spaces, and disabling it strips them.
        binding.accountEdit.setFormatEnabled(phone);
        binding.accountEdit.setInputType(phone ? InputType.TYPE_CLASS_PHONE
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        binding.accountEdit.setHint(phone ? "请输入手机号" : "请输入邮箱");
    }

    public void setVisibilityUserImage(boolean visible) {
        binding.accountImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAccount(String account) {
        binding.accountEdit.setText(account);
        // Puts the cursor after the last character.
        binding.accountEdit.setSelection(binding.accountEdit.length());
    }

    /**
     * 手机号时去掉分组的空格
     */
    public String getAccount() {
        Editable text = binding.accountEdit.getText();
        // Grouped phone text such as "138 0000 0001" comes back as "13800000001". Null text gives
        // "".
        return text == null ? "" : text.toString().replace(" ", "").trim();
    }

    public void setAreaCode(AreaCode areaCode) {
        // Null is ignored and nobody is notified.
        if (areaCode == null) {
            return;
        }
        this.areaCode = areaCode;
        showAreaCode();
        notifyChanged();
    }

    /**
     * 只知道区号（不带 "+"）时设置区号
     */
    public void setCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Builds an AreaCode with no name, so the field shows the code only, e.g. "852" becomes
        // "+852". The listener is notified.
        setAreaCode(new AreaCode(code, null));
    }

    public AreaCode getAreaCode() {
        return areaCode;
    }

    private void showAreaCode() {
        binding.accountArea.setText("+" + areaCode.code);
    }

    /**
     * 中国大陆手机号 11 位，其它地区至少 5 位；邮箱需符合邮箱格式
     */
    public boolean isInputComplete() {
        String account = getAccount();
        if (accountType == TYPE_EMAIL) {
            return RegexUtils.isEmail(account);
        }
        // An empty account passes isDigitsOnly but then fails both length checks below.
        if (!TextUtils.isDigitsOnly(account)) {
            return false;
        }
        // With code 86, "13800000001" (11 digits) passes and 10 digits fail. With code 852,
        // "12345" passes and "1234" fails.
        return "86".equals(areaCode.code) ? account.length() == 11 : account.length() >= 5;
    }

    public View getAreaView() {
        return binding.accountArea;
    }

    public View getEditView() {
        return binding.accountEdit;
    }

    /**
     * 盖在输入框上的透明按钮，账号不可修改时显示
     */
    public View getAlphaView() {
        return binding.accountAlpha;
    }
}
