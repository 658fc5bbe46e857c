/*
 * Prepares a questionnaire for display and finds where to resume it. formatData walks
 * questionAnswerVos once, in order. It drops type-0 entries, adjusts options by question type,
 * restores earlier selections from answers, and links each hidden question to the kept question
 * before it. Removals are collected during the walk and applied only after it. The restored
 * isChecked and checkedOptions flags are what findFirstNoAnswerPosition reads, and both lookups
 * index the list as it stands, so after formatData they give positions in the filtered list.
 */
package com.valneno.module.ai.answer.model

/**
 * Only cnt must be supplied and every other field defaults to null. A null questionAnswerVos makes
 * formatData do nothing and both lookups return -1.
 */
data class JDConsultantQuestionData(
    val description: String? = null,
    val questionModule: String? = null,
    val questionAnswerVos: MutableList<QuestionAnswerVo>? = null,
    val cnt: Int,
    val answers: List<JDConstantCommitAnswerEntity>? = null,
    val temporarySave: Boolean? = null,
    val todaySubmit: Boolean? = null,
    val anchorId: String? = null
){
    fun formatData(){
        // Questions to drop are collected here and removed after the walk, so the list is not
        // changed while forEach is iterating over it.
        val deleteIndexHolder = mutableListOf<QuestionAnswerVo>()
        // 没有 id 的记录不参与回显
        val entityMap = answers?.filter { it.id != null }?.associateBy {
            it.id
        }
        // Holds the last question the walk kept. A type-0 entry never becomes it, but a question
        // queued for removal by the hide rule still does.
        var prevQuestionAnswerVo : QuestionAnswerVo? = null
        questionAnswerVos?.forEach { vo ->
            vo.type = vo.typeInt()
            // type is recomputed from typeInt() on every call, before any branch reads it.
            if (vo.type == 0) {
                //直接移除，无需展示
                deleteIndexHolder.add(vo)
            }else{
                if (vo.type == 4){
                    // Each item gets a back-reference to the option group that holds it.
                    vo.answerOptions?.forEach { option ->
                        option.options?.forEach { item ->
                            item.parent = option
                        }
                    }
                } else if (vo.type == 3 && vo.classification == "scope"){
                    if (vo.answerOptions?.size ?: 0 > 0) {
                        // The "space" filler is added only when the count is even, so the final
                        // count is always even. For example, 4 options become 5 with the filler
                        // and 6 with "none of the above", while 3 options go straight to 4. A
                        // question with no options is left unchanged.
                        if ((vo.answerOptions?.size ?: 0) % 2 == 0) {
                            vo.answerOptions?.add(
                                AnswerOption(optionType = "space")
                            )
                        }
                        vo.answerOptions?.add(
                            AnswerOption(
                                options = mutableListOf(
                                    JDAnswerOptionItem(
                                        title = "以上都没有",
                                        value = "",
                                    )
                                )
                            )
                        )
                    }
                } else if (vo.questionType == "pictureDiamonds"){
                    //选出图片顶部显示
                    val imgList = vo.questionImage
                    if (imgList != null && imgList.isNotEmpty()){
                        // Math.random() is in [0,1), so the floored product is always a valid
                        // index. With 3 images, 0.7 gives 2.1, which is index 2. A different image
                        // may be picked on each call.
                        val randomIndex = (Math.random() * imgList.size).toInt()
                        vo.topPicture = imgList[randomIndex]
                    }
                }

                //历史记录回显处理
                if (!entityMap.isNullOrEmpty()){
                    // Restoring happens only when vo.id matches a submitted answer that has option
                    // answers. Otherwise the options keep their current flags.
                    val commitAnswer = entityMap[vo.id]
                    val commitOptions = commitAnswer?.optionAnswers
                    if (!commitOptions.isNullOrEmpty()){
                        //有历史数据显示
                        vo.hideSlideTips = true
                        if (vo.type != 4){
                            //单选题 以及 选图题
                            val historyAnswersHolder = mutableMapOf<String , JDConstantCommitAnswerOption>()
                            commitOptions.forEach { option ->
                                var value = ""
                                val values = option.values
                                if (!values.isNullOrEmpty()){
                                    value = values.firstOrNull()?.value ?: ""
                                }
                                // The key joins optionId with the first submitted value, so
                                // optionId "7" and value "x" give "7-x". An answer with no values
                                // gives "7-", which matches an option whose first item has a null
                                // or empty value.
                                historyAnswersHolder["${option.optionId}-${value}"] = option
                            }

                            vo.answerOptions?.forEach { option ->
                                val optionValue = option.options?.firstOrNull()
                                val value = optionValue?.value ?: ""
                                val id = option.optionId
                                val history = historyAnswersHolder["$id-$value"]
                                // Every option ends up either checked or unchecked here, so
                                // earlier flags on these options are overwritten.
                                if (history != null) {
                                    //选中
                                    option.isChecked = true
                                    if (vo.type == 5 && value == "offline"){
                                        val remark = history.values?.firstOrNull()?.remark
                                        //remark 格式是 ”北京|北京市“
                                        val remarkPlaceInfoList = remark?.split("|")
                                        if (!remarkPlaceInfoList.isNullOrEmpty()){
                                            val province = remarkPlaceInfoList.getOrNull(0)
                                            val city = remarkPlaceInfoList.getOrNull(1)
                                            //备选城市信息
                                            val provinceInfo = vo.placeInfo?.values?.find {
                                                it.value == province || it.name == province
                                            }
                                            val cityInfo = provinceInfo?.children?.find {
                                                it.value == city || it.name == city
                                            }
                                            // The place is filled only when both province and city
                                            // are found. An existing placeInfo object is reused
                                            // rather than replaced.
                                            if (provinceInfo != null && cityInfo != null){
                                                if (option.placeInfo == null) {
                                                    option.placeInfo = JDConstantAnswerPlaceInfo()
                                                }
                                                option.placeInfo?.provinceInfo = provinceInfo
                                                option.placeInfo?.cityInfo = cityInfo
                                            }
                                        }
                                    }
                                }else{
                                    option.isChecked = false
                                }
                            }

                        }else{
                            // 多选题, answerOptions 结构不同, 特殊处理
                            val historyAnswersHolder = mutableMapOf<String , MutableMap<String? , JDConstantCommitAnswerValues>>()
                            commitOptions.forEach forEachCommit@ { option ->
                                val questionId = option.optionId
                                if (questionId.isNullOrEmpty()){
                                    return@forEachCommit
                                }
                                //多选题历史记录回显
                                val commitValues = option.values
                                if (commitValues.isNullOrEmpty()){
                                    return@forEachCommit
                                }

                                // Several submitted entries with the same optionId merge into one
                                // map. A repeated value keeps the last entry.
                                val optionMap = historyAnswersHolder.getOrPut(questionId){
                                    mutableMapOf()
                                }

                                commitValues.forEach forEachCommitValue@{ value ->
                                    val valueValue = value.value
                                    if (valueValue.isNullOrEmpty()){
                                        return@forEachCommitValue
                                    }
                                    optionMap[valueValue] = value
                                }
                            }
                            //处理显示
                            vo.answerOptions?.forEach forEachOption@ { option ->
                                val questionId = option.optionId
                                if (questionId.isNullOrEmpty()){
                                    return@forEachOption
                                }
                                // Options without an id, or without submitted values, are skipped.
                                // Unlike the branch above, existing checkedOptions are not cleared
                                // here.
                                val commitValues = historyAnswersHolder[questionId]
                                if (commitValues.isNullOrEmpty()){
                                    return@forEachOption
                                }

                                option.options?.forEach { item ->
                                    val commitValue = commitValues[item.value]
                                    if (commitValue != null){
                                        if (option.checkedOptions == null){
                                            option.checkedOptions = arrayListOf()
                                        }
                                        // An item already present, for example from an earlier
                                        // call, is not added twice. return@forEach skips only this
                                        // item.
                                        if (option.checkedOptions?.contains(item) == true){
                                            //已经添加过不再添加
                                            return@forEach
                                        }
                                        option.checkedOptions?.add(item)
                                    }
                                }
                            }
                        }
                    }
                }

                //处理题目隐藏逻辑
                if (vo.hideQuestion && prevQuestionAnswerVo != null){
                    // The previous kept question records this hidden one. The hidden question is
                    // dropped unless the previous question's first checked option has a
                    // nextQuestion on its first item, so it is also dropped when nothing before it
                    // is checked.
                    prevQuestionAnswerVo?.hideQuestionVo = vo
                    val prevSelectedOption = prevQuestionAnswerVo?.answerOptions?.find { it.isChecked }
                    val prevNextQuestion = prevSelectedOption?.options?.getOrNull(0)?.nextQuestion
                    //如果存在逻辑, 按逻辑查找题, 不处理
                    if (prevNextQuestion.isNullOrEmpty()){
                        deleteIndexHolder.add(vo)
                    }
                }

                // Runs for every non-type-0 question, including one just queued for removal, so
                // the next hidden question links to that one.
                prevQuestionAnswerVo = vo
            }
        }
        if (deleteIndexHolder.isNotEmpty()){
            // removeAll matches entries using equals.
            questionAnswerVos?.removeAll(deleteIndexHolder)
        }
    }


    /**
     * Returns the index of the first question with no option checked in either way. A question
     * with no options counts as unanswered. Returns -1 when every question is answered or the list
     * is null.
     */
    fun findFirstNoAnswerPosition(): Int {
        questionAnswerVos?.forEachIndexed { index, questionAnswerVo ->
            val selected = questionAnswerVo.answerOptions?.firstOrNull {
                it.isChecked || !it.checkedOptions.isNullOrEmpty()
            }
            //该题没有选中项,就是要展示的问题
            if (selected == null){
                return index
            }
        }
        return -1
    }

    fun findFirstAnchorIdPosition(): Int{
        // A missing anchor gives -1. Otherwise the first question whose id equals anchorId wins,
        // and no match also gives -1.
        if (anchorId.isNullOrEmpty()){
            return -1
        }
        questionAnswerVos?.forEachIndexed { index, it ->
            if (it.id == anchorId){
                return index
            }
        }
        return -1
    }
}
