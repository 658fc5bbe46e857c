// TEMP placeholder (ai worker, not committed)
package com.valneno.module.common.dialog.sheet;

import android.content.Context;
import android.view.View;
import androidx.appcompat.app.AppCompatDialog;

public class JDBaseBottomSheetDialog extends AppCompatDialog {
    private boolean allowDrag = true;
    public JDBaseBottomSheetDialog(Context context) { super(context); }
    public boolean isAllowDrag() { return allowDrag; }
    public void setAllowDrag(boolean allow) { allowDrag = allow; }
    public void useContextSkinManager() {}
    public void addContentView(View view, float heightRatio) { int h = (int) (getContext().getResources().getDisplayMetrics().heightPixels * heightRatio); setContentView(view, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, h)); }
}
