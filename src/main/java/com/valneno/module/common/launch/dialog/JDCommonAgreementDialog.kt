/*
 * Shows a non-cancelable agreement prompt whose body comes from one of two string resources,
 * picked by the update flag, with the app name filled in. Inside that text, the service phrase and
 * the privacy phrase are each turned into a touchable span that opens JDCommonPrivacyWebActivity
 * with a fixed title and a URL from JDCommonConstants. Both buttons dismiss the dialog first and
 * then call their listener. A missing disagree listener just closes the dialog.
 */
package com.valneno.module.common.launch.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.valneno.module.common.JDCommonConstants
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonLaunchDialogAgreementBinding
import com.valneno.module.common.launch.JDCommonPrivacyWebActivity
import com.valneno.smileback.base.BaseDialog
import com.open.qskit.extension.onClick
import com.qmuiteam.qmui.span.QMUITouchableSpan

class JDCommonAgreementDialog(
    context: Context,
    update: Boolean = false,
    disagreeListener: (() -> Unit)? = null,
    agreeListener: () -> Unit
) : BaseDialog(context) {

    private val binding: JdCommonLaunchDialogAgreementBinding =
        JdCommonLaunchDialogAgreementBinding.inflate(
            LayoutInflater.from(context)
        )

    init {
        setContentView(binding.root)
        // With cancelling turned off, the back key does not close the dialog, so the user has to
        // pick one of the two buttons below.
        setCancelable(false)

        // The update flag changes only the template. Both templates take the app name as their
        // single format argument.
        var text = if (update) {
            StringUtils.getString(R.string.jd_common_launch_agreement_update_text, AppUtils.getAppName())
        } else {
            StringUtils.getString(R.string.jd_common_launch_agreement_text, AppUtils.getAppName())
        }
        binding.jdCommonLaunchAgreeTextView.text = SpannableString(text).apply {
            val color = Color.parseColor("#5EA4D4")

            val serviceText = context.getString(R.string.jd_common_launch_agreement_service)
            // indexOf returns only the first match. If the phrase appears twice, only the first
            // one becomes a link. If a translated template lacks the phrase, -1 skips the span and
            // the text stays plain.
            val serviceStart = text.indexOf(serviceText)
            if (serviceStart != -1) {
                // The span covers exactly the phrase. For example, a 6-character phrase found at
                // index 10 spans 10 to 16. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // out of the link.
                setSpan(
                    object : QMUITouchableSpan(color, color, 0, 0) {
                        override fun onSpanClick(widget: View?) {
                            JDCommonPrivacyWebActivity.start(
                                context,
                                "用户服务协议",
                                JDCommonConstants.serviceAgreementUrl()
                            )
                        }
                    },
                    serviceStart,
                    serviceStart + serviceText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val privacyText = context.getString(R.string.jd_common_launch_agreement_privacy)
            // This search runs on its own, separate from the service one. So each link is added or
            // skipped independently.
            val privacyStart = text.indexOf(privacyText)
            if (privacyStart != -1) {
                setSpan(
                    object : QMUITouchableSpan(color, color, 0, 0) {
                        override fun onSpanClick(widget: View?) {
                            JDCommonPrivacyWebActivity.start(
                                context,
                                "隐私政策",
                                JDCommonConstants.applePrivacyUrl()
                            )
                        }
                    },
                    privacyStart,
                    privacyStart + privacyText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // The dialog is dismissed before the listener runs, so the callback always finds it
        // closed.
        binding.jdCommonLaunchDisagreeView.onClick {
            dismiss()
            disagreeListener?.invoke()
        }
        binding.jdCommonLaunchAgreeView.onClick {
            dismiss()
            agreeListener.invoke()
        }
    }
}
