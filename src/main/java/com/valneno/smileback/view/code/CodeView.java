/*
 * One cell of a code input: a centred text view filling the frame, with a 0.5dp line along the
 * bottom edge. Both use skin-aware views, and each skin setter gets two colours. setText and
 * getText go straight to the inner text view.
 */
package com.valneno.smileback.view.code;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.open.qskit.skin.view.QSSkinTextView;
import com.open.qskit.skin.view.QSSkinView;

public class CodeView extends FrameLayout {

    private QSSkinTextView textView;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both children receive the same attrs as the cell. The size of 24 uses TextView's default
        // unit, scaled pixels.
        textView = new QSSkinTextView(context, attrs);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(24);
        textView.setSkinTextColor(0xFF191919, 0xFFFAFAFA);
        addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        QSSkinView skinView = new QSSkinView(context, attrs);
        skinView.setSkinBackgroundColor(0xFF808080, 0xFF999999);
        // The line is added after the text, so it draws over it. Its height is 0.5dp converted to
        // pixels, and it is pinned to the bottom edge.
        addView(skinView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(0.5f), Gravity.BOTTOM));
    }

    public void setText(String value) {
        textView.setText(value);
    }

    public CharSequence getText() {
        return textView.getText();
    }


}
