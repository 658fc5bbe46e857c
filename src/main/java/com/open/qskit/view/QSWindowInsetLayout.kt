/*
 * Extends the QMUI window-inset layout so an optional callback sees each inset dispatch before the
 * parent class handles it.
 */
package com.open.qskit.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout

class QSWindowInsetLayout (context: Context, attributeSet: AttributeSet? = null) : QMUIWindowInsetLayout(context, attributeSet)  {
    var onApplySystemWindowInsets21: ((WindowInsetsCompat?)->Unit)? = null
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // The callback gets a compat wrapper tied to this view and runs first; the original insets
        // then go to super, whose result is returned.
        onApplySystemWindowInsets21?.invoke(WindowInsetsCompat.toWindowInsetsCompat(insets, this))
        return super.onApplyWindowInsets(insets)
    }
}
