/*
 * Lists stored QSEnv entries and switches which one is current. Tapping a non-current row, or
 * confirming the add dialog, goes through changeEnv. That method updates the current flags,
 * inserting a new env when needed, inside one transaction, then shows a warning that cannot be
 * cancelled and whose only action exits the app. QSEnvDialogBuilder builds the add form as a
 * vertical list of label and edit-text pairs, each edit text tagged with its label's text.
 * showAddDialog finds that list through the builder's viewId and maps each tag to the name, the
 * description or a URL entry.
 */
package com.open.qskit.ui

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.open.qskit.QSApplication
import com.open.qskit.R
import com.open.qskit.db.QSDatabase
import com.open.qskit.model.QSEnv
import com.open.qskit.model.QSUrl
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class QSEnvActivity : QSListActivity<QSEnv>() {

    /**
     * Query handle used both for the list query and for the write transactions.
     */
    private val realm = QSDatabase.query()
    override val adapter = QSEnvAdapter()
    override val pullRefresh = false

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        title = getString(R.string.qs_env_title)
        topBar?.addRightTextButton(R.string.qs_add, View.generateViewId())?.setOnClickListener {
            showAddDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun changeEnv(env: QSEnv) {
        // indexOf relies on QSEnv equality to decide whether env is already listed.
        val index = adapter.data.indexOf(env)
        realm.executeTransaction {
            if (index >= 0) {
                // Flags exactly the chosen env as current; e.g. with A current and B chosen, A
                // becomes false and B true.
                adapter.data.map { it.current = env == it }
            } else {
                // A new env is inserted as the only one flagged current.
                adapter.data.forEach { it.current = false }
                env.current = true
                it.insert(env)
            }
        }
        // The dialog cannot be cancelled and its only action exits the app, so after any env
        // change the user can only leave the app.
        val action = QMUIDialogAction(getString(R.string.qs_enter)) { _, _ ->
            AppUtils.exitApp()
        }
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setCancelable(false)
        builder.setMessage(R.string.qs_env_warn)
        builder.addAction(action)
        builder.create().show()
    }

    private fun showAddDialog() {
        val builder = QSEnvDialogBuilder()
        // Read before create so the confirm handler can find the field container by this id.
        val viewId = builder.viewId
        builder.addAction(R.string.qs_cancel) { d, _ ->
            d.dismiss()
        }
        builder.addAction(R.string.qs_enter) { d, _ ->
            d.dismiss()
            var env = QSEnv()
            var container = d.findViewById<LinearLayout>(viewId)!!
            for (index in 0 until container.childCount) {
                val child = container.getChildAt(index)
                // Only edit texts are read; the label text views between them are skipped.
                if (child is AppCompatEditText) {
                    val text = child.text.toString()
                    // Every field is required, URL fields included; return@addAction leaves only
                    // this handler, so changeEnv is not reached.
                    if (text.isEmpty()) {
                        ToastUtils.showShort(R.string.qs_env_null)
                        return@addAction
                    }
                    // Each field's tag is its label text, set in onBuildContent, and it decides
                    // where the text goes.
                    val key = child.tag as String
                    when (key) {
                        "name" -> {
                            env.name = text
                            env.label = env.name
                        }
                        "des" -> {
                            env.des = text
                        }
                        else -> {
                            // Any other tag is a URL key; e.g. tag api with typed text t becomes a
                            // QSUrl with key api and value t.
                            val u = QSUrl()
                            u.key = key
                            u.value = text
                            env.urls.add(u)
                        }
                    }
                }
            }
            env.release = false
            changeEnv(env)
        }
        builder.create().show()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.data[position]
        // Tapping the current env does nothing, so no warning dialog appears.
        if (item.current) {
            return
        }
        changeEnv(item)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // endRefresh runs once right away with the async results and again each time the listener
        // reports a change; each onRefresh call adds one more listener.
        val results = realm.where(QSEnv::class.java).findAllAsync()
        results.addChangeListener {
            endRefresh(it)
        }
        endRefresh(results)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    inner class QSEnvAdapter : BaseQuickAdapter<QSEnv, BaseViewHolder>(R.layout.qs_env_item) {

        override fun convert(helper: BaseViewHolder, item: QSEnv) {
            val view = helper.getView<QMUICommonListItemView>(R.id.qs_env_item)
            view.text = item.name
            view.detailText = item.des
            // Only the current env shows the chevron accessory.
            view.setAccessoryType(
                if (item.current) QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                else QMUICommonListItemView.ACCESSORY_TYPE_NONE
            )
        }

    }

    inner class QSEnvDialogBuilder : QMUIDialog.AutoResizeDialogBuilder(this@QSEnvActivity) {

        /**
         * Generated once per builder and assigned to the container, linking onBuildContent with
         * the confirm handler in showAddDialog.
         */
        val viewId = View.generateViewId()

        override fun onBuildContent(dialog: QMUIDialog, context: Context): View {
            val resources = this@QSEnvActivity.resources
            val padding = resources.getDimensionPixelOffset(R.dimen.qs_padding_middle)
            val margin = resources.getDimensionPixelOffset(R.dimen.qs_padding_tiny)
            // Fixed 44dp height shared by every edit text.
            val lineHeight = ConvertUtils.dp2px(44F)
            val app = Utils.getApp() as QSApplication
            // Map from label title to URL taken from the application's appUrls; when appUrls is
            // null, no URL fields are added.
            val urls = app.appUrls?.keys ?: mapOf<String, String>()
            val container = LinearLayout(this@QSEnvActivity)
            container.id = viewId
            container.orientation = LinearLayout.VERTICAL
            val label = AppCompatTextView(this@QSEnvActivity)
            label.text = getString(R.string.qs_env_title)
            label.textSize = 16F
            label.setPadding(padding, margin, padding, margin)
            container.addView(
                label,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            val nameLabel = AppCompatTextView(dialog.context)
            nameLabel.text = "name"
            nameLabel.textSize = 14F
            nameLabel.setPadding(padding, margin, padding, margin)
            container.addView(
                nameLabel,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            val nameLayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    lineHeight
                )
            nameLayoutParams.marginStart = padding
            nameLayoutParams.marginEnd = padding
            nameLayoutParams.topMargin = margin
            nameLayoutParams.bottomMargin = margin
            val nameText = AppCompatEditText(dialog.context)
            // The tag is the label text "name", which matches the name branch in showAddDialog.
            nameText.tag = nameLabel.text.toString()
            nameText.hint = getString(R.string.qs_env_name)
            nameText.textSize = 14F
            nameText.layoutParams = nameLayoutParams
            container.addView(nameText)
            val desLabel = AppCompatTextView(dialog.context)
            desLabel.text = "des"
            desLabel.textSize = 14F
            desLabel.setPadding(padding, margin, padding, margin)
            container.addView(
                desLabel,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            val desLayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    lineHeight
                )
            desLayoutParams.marginStart = padding
            desLayoutParams.marginEnd = padding
            desLayoutParams.topMargin = margin
            desLayoutParams.bottomMargin = margin
            val desText = AppCompatEditText(dialog.context)
            // The tag "des" matches the des branch in showAddDialog.
            desText.tag = desLabel.text.toString()
            desText.hint = getString(R.string.qs_env_des)
            desText.textSize = 14F
            desText.setPadding(padding, margin, padding, margin)
            desText.layoutParams = desLayoutParams
            container.addView(desText)
            // One label and one edit text per URL entry; a title equal to name or des would be
            // read as that field instead of a URL.
            for (entry in urls.entries) {
                val title = entry.key
                val url = entry.value
                val label = AppCompatTextView(dialog.context)
                label.text = title
                label.textSize = 14F
                label.setPadding(padding, margin, padding, margin)
                container.addView(
                    label,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                val layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        lineHeight
                    )
                layoutParams.marginStart = padding
                layoutParams.marginEnd = padding
                layoutParams.topMargin = margin
                layoutParams.bottomMargin = margin
                val editText = AppCompatEditText(dialog.context)
                editText.tag = title
                // The existing URL is shown only as a hint, so the field starts empty and must be
                // typed in full.
                editText.hint = url
                editText.textSize = 14F
                // Only the URL fields use the URI input type.
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                container.addView(editText, layoutParams)
            }
            return container
        }
    }

}
