/*
 * Shows the content-management screen: after the base class sets up the view it sets the title,
 * and the view binding is created lazily on first access.
 */
package com.valneno.consultant.column.publish.manage

import android.view.View
import com.valneno.consultant.databinding.JdColumnPubManageActivityBinding
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.lazyCreateBinding

class JDColumnPubManageActivity : JDBaseActivity() {

    private val binding by lazyCreateBinding(JdColumnPubManageActivityBinding::class.java, this)

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        setTitle("内容管理")
    }
}
