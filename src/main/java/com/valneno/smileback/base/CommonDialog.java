/*
 * Dialog base that installs a shared frame with a close button and a content container, then sends
 * every setContentView overload into that container, so subclasses supply only their body. The
 * constructor reads the overridable isShowClose once to wire or hide the close button. A close
 * click dismisses the dialog first and then runs the onCloseClick hook.
 */
package com.valneno.smileback.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneno.module.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class CommonDialog extends BaseDialog {

    public CommonDialog(Context context) {
        super(context);
        // Calls the superclass method directly, because this class's overrides would add into the
        // container, which is still null at this point.
        super.setContentView(R.layout.jd_common_dialog_view);
        View view = findViewById(R.id.close);
        // This runs inside the constructor, so a subclass override executes before that subclass's
        // own fields are initialized and should return a constant.
        if (isShowClose()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    onCloseClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
        // Every setContentView override depends on this field, so the assignment must stay after
        // the frame layout has been installed.
        mContentView = findViewById(R.id.content_view);
    }

    private ViewGroup mContentView;

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(getContext()).inflate(layoutResID, mContentView);
    }

    @Override
    public void setContentView(View view) {
        mContentView.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        mContentView.addView(view, layoutParams);
    }

    protected boolean isShowClose() {
        return true;
    }

    protected void onCloseClick() {

    }
}
