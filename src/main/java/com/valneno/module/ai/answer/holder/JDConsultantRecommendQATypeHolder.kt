/*
 * Shows one single-choice question of the consultant-recommendation Q&A flow: a title, an optional
 * top image, and a list of answers where picking one clears the others. After a pick, the
 * next-button state is refreshed and, unless the pick is "offline" or this is the last question, a
 * one-shot timer moves on to the next question after 300 ms. Picking "offline" instead reveals a
 * city row: the city is first guessed from an IP lookup, can be changed in a place sheet, and each
 * chosen place is checked for available consultants. All of this state lives on the "offline"
 * AnswerOption's placeInfo, and every change is shown by redrawing the answer list.
 */
package com.valneno.module.ai.answer.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.valneno.module.ai.answer.JDLocationUtil
import com.valneno.module.ai.answer.dialog.city.JDConsultantRmdQAPlaceSheet
import com.valneno.module.ai.answer.model.AnswerOption
import com.valneno.module.ai.answer.model.JDConstantAnswerPlaceInfo
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaItemAnswerListTypeBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaListBinding
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.task
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * 咨询师推荐 - 用户问答 - 类型视图
 */
class JDConsultantRecommendQATypeHolder(context: Context) :
    JDConsultantRecommendQABaseHolder(context) {

    /**
     * Inflated into the base holder's container with attachToParent true, so the layout is added
     * as soon as the holder is built.
     */
    val binding: JdAiAnswerViewRmdQaListBinding

    private val locationUtil = JDLocationUtil()

    /**
     * Pending auto-next timer; disposed before a new one starts and on detach, so a stale timer
     * cannot advance the flow.
     */
    private var disposable: Disposable? = null

    init {
        binding = JdAiAnswerViewRmdQaListBinding.inflate(
            LayoutInflater.from(context), itemBinding.container, true
        )
    }

    override fun onChildBind() {
        // 标题数据
        binding.questionView.setTitle(mData?.question, false, mData?.heartwarmingTips)

        // `let` receives whether the picture is missing, so `it` true hides the image and skips
        // loading.
        mData?.topPicture.isNullOrEmpty().let {
            binding.imgQuestion.isVisible = !it
            if (!it)
                binding.imgQuestion.loadImage(JDNetwork.getImageURL(mData?.topPicture))
        }

        (binding.rvAnswerList.adapter as? TypeAdapter)?.submitList(mData?.answerOptions)
            ?: let { binding.rvAnswerList.adapter = TypeAdapter(mData?.answerOptions) }
        // Runs on every bind so a holder reused for another question never keeps the previous
        // question's button state.
        judgeNextEnable()
        mData?.answerOptions?.find { it.isChecked }?.let {
            // Restores the city row for an "offline" answer that was already checked, such as when
            // coming back to this question.
            if (it.options?.firstOrNull()?.value == "offline") {
                judgeLocation()
                checkSelectCityHasConsultant()
            }
        }
    }

    /**
     * 处理按钮是否可点击
     */
    private fun judgeNextEnable() {
        // A null required value, or any value other than 1, leaves the button enabled; only 1
        // needs a checked answer.
        mData?.required?.toInt()?.let { required ->
            if (required == 1) {
                // 必填
                setNextBtnEnable(mData?.answerOptions?.find { it.isChecked } != null)
            } else {
                setNextBtnEnable(true)
            }
        } ?: let {
            setNextBtnEnable(true)
        }
    }

    /**
     * 开始自动触发下一步
     */
    private fun judgeStartAutoNext() {
        disposable?.dispose()
        mData?.answerOptions?.find { it.isChecked }?.let {
            if (it.options?.firstOrNull()?.value != "offline")
                // `take(1)` turns the interval into a single tick 300 ms later.
                disposable = Observable.interval(300, TimeUnit.MILLISECONDS).take(1).task {
                    // Reads the selection again when the timer fires, because the user may have
                    // switched to "offline" during the delay.
                    mData?.answerOptions?.find { it.isChecked }?.let {
                        if (it.options?.firstOrNull()?.value != "offline") {
                            // With 5 questions, position 4 is the last and never auto-advances.
                            // When mQuestions is null the limit is -2, which no position matches,
                            // so it always advances.
                            if (mPosition != (mQuestions?.size ?: -1) - 1) {
                                onNextClick?.invoke(binding.root, mData, mPosition)
                            }
                        }
                    }
                }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        super.onViewDetachedFromWindow(v)
        disposable?.dispose()
    }

    // 类型列表适配器
    inner class TypeAdapter(data: List<AnswerOption>?) :
        BaseSingleTypeAdapter<AnswerOption, JdAiAnswerViewRmdQaItemAnswerListTypeBinding>(data) {
        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerListTypeBinding
        ) {
            // Single choice: other checked items are cleared and the tapped one is set, each
            // refreshed only at its own row. Tapping an already-checked item keeps it checked.
            bindClick(holder, binding.answerView) { _, data: AnswerOption, position: Int ->
                for ((index, item) in items.withIndex()) {
                    if (index != position && item.isChecked) {
                        item.isChecked = false
                        notifyItemChanged(index)
                    } else if (index == position) {
                        data.isChecked = true
                        notifyItemChanged(position)
                        if (data.options?.getOrNull(0)?.value == "offline")
                            // Locating starts as soon as "offline" is picked, so the city is ready
                            // while the row is visible.
                            judgeLocation()
                    }
                }
                judgeNextEnable()
                // Runs after the check flags change, because the auto-next timer reads them when
                // it fires.
                judgeStartAutoNext()
            }

            // Every row binds the city click, but the city layout is only visible on a checked
            // "offline" row.
            bindClick(holder, binding.layoutSelectCity) { _, _: AnswerOption, _: Int ->
                showCitySelector()
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerListTypeBinding,
            data: AnswerOption,
            position: Int
        ) {
            binding.answerView.setText(data.options?.getOrNull(0)?.title)
            (binding.answerView).isSelected = data.isChecked
            // Only a checked "offline" row shows the city area; every other row hides both it and
            // the tip.
            if (data.isChecked && data.options?.getOrNull(0)?.value == "offline") {
                binding.layoutCity.isVisible = true
                if (data.placeInfo?.locationing == true)
                    binding.textLocal.text = "定位中..."
                else {
                    val city = data.placeInfo?.cityInfo
                    val province = data.placeInfo?.provinceInfo
                    if (city != null && province != null) {
                        binding.textLocal.text =
                            if (!data.placeInfo?.cityInfo?.value.isNullOrEmpty()) {
                                data.placeInfo?.cityInfo?.name
                            } else {
                                data.placeInfo?.provinceInfo?.name
                            }
                    } else
                        binding.textLocal.text = "请选择城市"
                }
                // The no-consultant tip shows whenever hasConsultant is not true, including when
                // it is null.
                binding.textTips.isVisible = data.placeInfo?.hasConsultant != true
            } else {
                binding.layoutCity.isVisible = false
                binding.textTips.isVisible = false
            }
        }
    }

    /**
     * 定位
     */
    private fun judgeLocation() {
        // Finds the "offline" option whether or not it is checked, so locating can also run from
        // bind.
        val location = mData?.answerOptions?.find { it.options?.isNotEmpty() == true && it.options?.getOrNull(0)?.value == "offline" }
        if (location != null) {
            if (location.placeInfo == null) {
                location.placeInfo = JDConstantAnswerPlaceInfo()
            }

            // A province that is already set, from an earlier lookup or from the user, is never
            // overwritten by a new lookup.
            if (location.placeInfo?.provinceInfo != null) {
                return
            }

            location.placeInfo?.locationing = true
            // Set to true before locating so the no-consultant tip stays hidden until a real check
            // answers.
            location.placeInfo?.hasConsultant = true

            // 是线下，走定位
            if (location.isChecked)
                // Only redraws when the row is visible; the state is still stored for later binds.
                binding.rvAnswerList.adapter?.notifyDataSetChanged()
            locationUtil.ipLocalInfo { success, info, _ ->
                location.placeInfo?.locationing = false
                // 成功获取定位信息后处理
                if (success && info != null && !info.country.isNullOrEmpty()) {
                    // 非中国的统一归为海外，国家作为第二级
                    val province = if (info.country == "中国") info.regionName else "海外"
                    // Outside China, "海外" is the province and the country is the city, matching
                    // how the place list groups foreign places.
                    val city = if (info.country == "中国") info.city else info.country
                    if (!province.isNullOrEmpty() && !city.isNullOrEmpty()) {
                        // 第一级为 province，第二级为 city
                        val provinceGroup = mData?.placeInfo?.values?.find {
                            // Matching uses substring containment, so a place value that contains
                            // the located name counts as a match.
                            it.value?.contains(
                                province
                            ) == true
                        }
                        // 匹配城市
                        val cityGroup = provinceGroup?.children?.find {
                            it.value?.contains(city) == true
                        }
                        // 省市都匹配到才做设置
                        if (provinceGroup != null && cityGroup != null) {
                            // Both levels must match before anything is stored; otherwise the row
                            // shows "请选择城市" once locating ends.
                            location.placeInfo?.provinceInfo = provinceGroup
                            location.placeInfo?.cityInfo = cityGroup
                            // After a match, the consultant check runs from inside the location
                            // callback.
                            checkSelectCityHasConsultant()
                        }
                    }
                }
                if (location.isChecked)
                    binding.rvAnswerList.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 显示城市选择
     */
    private fun showCitySelector() {
        binding.root.context?.let { context ->
            mData?.let {
                // The sheet gets the whole question data; its callback returns the chosen province
                // and city.
                JDConsultantRmdQAPlaceSheet(context, it) { provinceInfo, cityInfo ->
                    val location = mData?.answerOptions?.find { answer ->
                        answer.options?.isNotEmpty() == true && answer.options?.getOrNull(
                            0
                        )?.value == "offline"
                    }
                    // If the option's placeInfo is still null, these assignments do nothing and
                    // the choice is dropped.
                    location?.placeInfo?.provinceInfo = provinceInfo
                    location?.placeInfo?.cityInfo = cityInfo
                    // Tip is hidden until the consultant check below replaces this value.
                    location?.placeInfo?.hasConsultant = true
                    binding.rvAnswerList.adapter?.notifyDataSetChanged()
                    checkSelectCityHasConsultant()
                }.show()
            }
        }
    }

    /**
     * Builds query params from the chosen place, asks whether any consultant serves it, and stores
     * the answer in hasConsultant for the row to show.
     */
    private fun checkSelectCityHasConsultant() {
        // 校验选择地点是否有对应的咨询师
        val location = mData?.answerOptions?.find { answer ->
            answer.options?.isNotEmpty() == true &&
                    answer.options?.getOrNull(0)?.value == "offline"
        }
        val provinceInfo = location?.placeInfo?.provinceInfo
        val cityInfo = location?.placeInfo?.cityInfo
        // 必须省份市都存在情况才去请求顾问是否有数据
        if (provinceInfo != null && cityInfo != null) {
            val params = mutableMapOf<String, String>()
            // A place with no key falls back to the fixed parameter name; otherwise the key,
            // turned into camel case, names the parameter.
            if (provinceInfo.key.isNullOrEmpty()) {
                params["provinceName"] = provinceInfo.value.orEmpty()
            } else {
                params[lineToHump(provinceInfo.key.orEmpty())] = provinceInfo.value.orEmpty()
            }
            // A city with a blank value is left out, so only the province is sent.
            if (!cityInfo.value.isNullOrEmpty()) {
                if (cityInfo.key.isNullOrEmpty()) {
                    params["cityName"] = cityInfo.value.orEmpty()
                } else {
                    params[lineToHump(cityInfo.key.orEmpty())] = cityInfo.value.orEmpty()
                }
            }
            locationUtil.checkParamHaveConsultant(params) {
                // Redraws unconditionally, because the result changes whether the tip is visible.
                location?.placeInfo?.hasConsultant = it
                binding.rvAnswerList.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 下划线转驼峰
     */
    fun lineToHump(old: String): String {
        // Example: "PROVINCE_NAME" is lowercased to "province_name", and "_n" is replaced by "N",
        // giving "provinceName". Any exception returns the input unchanged.
        return try {
            val str = old.lowercase();
            Pattern.compile("_(\\w)").matcher(str).let {
                var sb = StringBuffer()
                while (it.find()) {
                    // appendReplacement copies the text before each match and replaces "_x" with
                    // the uppercase letter; appendTail then adds the rest.
                    it.appendReplacement(
                        sb,
                        it.group(1)?.uppercase() ?: ""
                    )
                }
                it.appendTail(sb)
                sb.toString()
            }
        } catch (e: Exception) {
            old
        }
    }
}
