/*
 * Binds visitor rows showing name, ID, booking count, avatar and an optional channel label;
 * tapping a row routes to that visitor's detail page by id. When keyword is non-empty, it is
 * matched case-insensitively in the name and in the "ID:" text, and each match is colored and
 * bolded. Assigning keyword does not rebind rows by itself, so the new value shows only on the
 * next bind.
 */
package com.valneno.consultant.record.visitors

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.valneno.consultant.databinding.JdProcessRecordVisitorsItemBinding
import com.valneno.consultant.record.visitors.model.JDProcessRecordVisitorsItem
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.router.QSRouters

class JDProcessRecordVisitorsAdapter(val firstTopPadding: Int = 0) : BaseSingleTypeAdapter<JDProcessRecordVisitorsItem, JdProcessRecordVisitorsItemBinding>() {
    var keyword: String = ""
    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdProcessRecordVisitorsItemBinding
    ) {
        // The listener is attached once per created holder, and bindClick passes in the currently
        // bound item, so a recycled row still routes with its own id.
        bindClick(holder) { view, data, _ ->
            QSRouters.build(view.context).navigation("/visit_record/visit-details?id=${data.id}")
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdProcessRecordVisitorsItemBinding,
        data: JDProcessRecordVisitorsItem,
        position: Int
    ) {
        // Only position 0 uses firstTopPadding; every later row gets 10. Both values are in dp and
        // converted, so firstTopPadding 16 gives a 16dp top margin on the first row.
        binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (if (position > 0) 10 else firstTopPadding).dp2px()
        }


        binding.tvUserName.text = highlightText(data.userName ?: "",keyword)
        // The "ID:" prefix is part of the searched text, so a keyword such as "id:4" can also
        // match.
        binding.tvUserId.text = highlightText("ID:" + data.userId,keyword)

        binding.tvTimes.text = "已预约 ${data.times} 次"
        binding.ivAvatar.loadImage(data.userAvatar)

        // Both branches set visibility, so a recycled row never keeps a label left over from a row
        // that had a channel.
        if (!data.channelName.isNullOrEmpty()) {
            binding.tvEapChannelName.visibility = View.VISIBLE
            binding.tvEapChannelName.text = "${data.channelName}员工"
        } else {
            binding.tvEapChannelName.visibility = View.GONE
        }
    }

    private fun highlightText(source: String, keyword: String): SpannableString {
        val spannableString = SpannableString(source)
        // Besides skipping work, this return matters: with an empty keyword, indexOf would find
        // index startIndex each time and startIndex would never advance.
        if (keyword.isEmpty() || source.isEmpty()) return spannableString

        // Indices come from the lowercased copy but are applied to the original string, so
        // matching ignores case while the displayed text keeps its own case.
        val lowerSource = source.lowercase()
        val lowerKeyword = keyword.lowercase()

        var startIndex = 0
        while (startIndex < lowerSource.length) {
            val index = lowerSource.indexOf(lowerKeyword, startIndex)
            if (index == -1) break

            spannableString.setSpan(
                ForegroundColorSpan(-0x9FA259), // 高亮颜色
                index,
                index + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置加粗
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                index + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The search resumes after the end of each match, so overlapping matches are not
            // marked: keyword "aa" in "aaa" highlights only indices 0 to 2.
            startIndex = index + keyword.length
        }
        return spannableString
    }
}
