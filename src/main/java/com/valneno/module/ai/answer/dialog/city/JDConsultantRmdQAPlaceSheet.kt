/*
 * Bottom sheet where the user picks a province and then one of its cities for a meeting place, and
 * both choices are handed to confirm. setData fills the province list from question.placeInfo and
 * the city list from the chosen province's children. It preselects any values already saved on the
 * offline answer option. A click on either list updates that adapter's choiceValue and then
 * re-evaluates the submit button, which is enabled only while both lists hold a choice.
 */
package com.valneno.module.ai.answer.dialog.city

import android.content.Context
import com.valneno.module.ai.answer.model.JDConsultFilterValue
import com.valneno.module.ai.answer.model.QuestionAnswerVo
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaPlaceSheetBinding
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.open.qskit.extension.onClick

class JDConsultantRmdQAPlaceSheet(context: Context,
                                  private val question: QuestionAnswerVo,
                                  private val confirm: (JDConsultFilterValue?, JDConsultFilterValue?) -> Unit
): JDBaseBottomSheetDialog(context) {
    private val binding = JdAiAnswerViewRmdQaPlaceSheetBinding.inflate(layoutInflater)
    private val provinceAdapter = JDConsultantQAPlaceAdapter(0)
    private val cityAdapter = JDConsultantQAPlaceAdapter(1)

    init {
        isAllowDrag = false
        addContentView(binding.root, 0.9F)
        useContextSkinManager()
        // 初始化数据
        setData()
        binding.cancelBtn.onClick {
            // 关闭
            dismiss()
        }
        binding.submitBtn.onClick {
            confirm(provinceAdapter.choiceValue, cityAdapter.choiceValue)
            dismiss()
        }
    }

    /**
     * Called after every selection change and once at the end of setData. Both the background
     * colour and the text colour follow the enabled state.
     */
    private fun setConfirmBtnEnable() {
        if (provinceAdapter.choiceValue != null && cityAdapter.choiceValue != null) {
            binding.submitBtn.isEnabled = true
            binding.submitBtn.setSkinBackgroundColor(0xFF171D33L, 0xFFF5B9BEL)
            binding.submitBtn.setSkinTextColor(0xFFFFFFFFL, 0xFF171D33L)
        } else {
            binding.submitBtn.isEnabled = false
            binding.submitBtn.setSkinBackgroundColor(0x66171D33L, 0x66F5B9BEL)
            binding.submitBtn.setSkinTextColor(0x66FAFAFAL, 0x66191919L)
        }
    }

    /**
     * 约见地点数据
     */
    private fun setData() {
        var provinceIdx = -1

        // The saved place is read from the first answer option whose first option value is
        // "offline". Without such an option, the province defaults to the first entry in the list
        // and no city is chosen.
        val option = question.answerOptions?.find { !it.options.isNullOrEmpty() && it.options?.getOrNull(0)?.value == "offline" }
        val choiceProvince = option?.placeInfo?.provinceInfo
        val provinceV = if (choiceProvince != null) {
            // indexOf returns -1 when the saved province is not in the list, and the fallback
            // gives 0 when the list is null, so neither case scrolls. For example, a saved
            // province at the third entry gives 2.
            provinceIdx = question.placeInfo?.values?.indexOf(option?.placeInfo?.provinceInfo) ?: 0

            option?.placeInfo?.provinceInfo
        } else {
            question.placeInfo?.values?.getOrNull(0)
        }

        provinceAdapter.choiceValue = provinceV
        provinceAdapter.submitList(question.placeInfo?.values)
        binding.consultCityProvince.adapter = provinceAdapter

        cityAdapter.choiceValue = option?.placeInfo?.cityInfo
        cityAdapter.submitList(provinceV?.children)
        binding.consultCityCity.adapter = cityAdapter

        //  省份列表点击
        provinceAdapter.setOnItemClickListener { _, _, position ->

            provinceAdapter.getItem(position)?.let {
                provinceAdapter.choiceValue = it
                provinceAdapter.notifyDataSetChanged()

                // Clearing the city choice disables submit until the user clicks a city in the
                // newly chosen province.
                cityAdapter.choiceValue = null
                cityAdapter.submitList(it.children)
            }

            setConfirmBtnEnable()
        }
        // 城市列表点击
        cityAdapter.setOnItemClickListener { _, _, position ->
            cityAdapter.getItem(position)?.let {
                cityAdapter.choiceValue = it
                cityAdapter.notifyDataSetChanged()
            }

            setConfirmBtnEnable()
        }

        if (provinceIdx > 0) {
            // The scroll is posted so that it runs after the list has been laid out.
            binding.consultCityProvince.post {
                binding.consultCityProvince.scrollToPosition(provinceIdx)
            }
        }
        // 更新确认按钮
        setConfirmBtnEnable()
    }
}
