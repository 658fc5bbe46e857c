/*
 * An edit text that groups its content 3-4-4 by putting spaces before the 4th and 8th characters,
 * rewriting the text after each change. When backspace removes exactly one space, the watcher also
 * deletes the character before it, so deleting a separator removes a digit. The formatting flag
 * keeps the rewrite from re-entering the watcher.
 */
package com.valneno.smileback.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.open.qskit.skin.view.QSSkinEditText;

/**
 * 手机号输入框：输入时按 3-4-4 分组显示，例如 "138 0000 0001"。取号码时需去掉空格。
 */
public class PhoneFormatEditText extends QSSkinEditText {

    private boolean formatEnabled = true;

    /**
     * True only while the watcher replaces the text itself.
     */
    private boolean formatting = false;

    public PhoneFormatEditText(Context context) {
        this(context, null);
    }

    public PhoneFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            private int deletedSpaceAt = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the index when a single space is about to be deleted, and -1 for any
                // other edit.
                deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reset at once so a later edit cannot reuse the position.
                int spaceAt = deletedSpaceAt;
                deletedSpaceAt = -1;
                // Also returns early for text set by setFormatEnabled(false), which would
                // otherwise be regrouped.
                if (!formatEnabled || formatting) {
                    return;
                }
                String text = s.toString();
                // Index 0 is excluded. Deleting the space in "138 0000" leaves "1380000" with
                // spaceAt 3. "13" plus "0000" gives "130000", which is formatted as "130 000".
                if (spaceAt > 0 && spaceAt <= text.length()) {
                    text = text.substring(0, spaceAt - 1) + text.substring(spaceAt);
                }
                String formatted = format(text);
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    // This replace runs the watcher again, but formatting makes that pass return
                    // at once.
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /**
     * 邮箱输入时关闭分组
     */
    public void setFormatEnabled(boolean enabled) {
        formatEnabled = enabled;
        String text = getText() == null ? "" : getText().toString();
        // Switching on regroups the existing text, and switching off strips every space.
        setText(enabled ? format(text) : text.replace(" ", ""));
    }

    /**
     * Groups every non-space character, not only digits. "13800000001" becomes "138 0000 0001".
     * Past 11 characters no more spaces are added, so 12 characters give "138 0000 00012".
     */
    static String format(String text) {
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
