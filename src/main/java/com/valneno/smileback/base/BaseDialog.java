package com.valneno.smileback.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 对话框基类：没有标题和系统背景，内容由子类的布局绘制
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // 必须在 setContentView 之前调用
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
