/*
 * Loads the AI recommendation questionnaire from the server, attaches a city list to the offline
 * consultation answer, and turns the user's selections back into a request body that is either
 * submitted or saved as a draft. loadQuestion and queryFormAfterLogin both run formData inside
 * execute and hand back a UiStateLiveData. commitAnswer and cacheAnswer both build the body with
 * covertAnswer and then post it. mobileCities is shared state: formData fills it from the filter
 * endpoint only while it is null, so later loads reuse the first non-null result.
 */
package com.valneno.module.ai.answer

import androidx.lifecycle.ViewModel

import com.valneno.module.ai.answer.model.AnswerOption
import com.valneno.module.ai.answer.model.JDAnswerOptionItem
import com.valneno.module.ai.answer.model.JDConstantCommitAnswerEntity
import com.valneno.module.ai.answer.model.JDConstantCommitAnswerInfo
import com.valneno.module.ai.answer.model.JDConstantCommitAnswerOption
import com.valneno.module.ai.answer.model.JDConstantCommitAnswerValues
import com.valneno.module.ai.answer.model.JDConsultFilterData
import com.valneno.module.ai.answer.model.JDConsultFilterItem
import com.valneno.module.ai.answer.model.JDConsultantQuestionData
import com.valneno.module.ai.answer.model.JDConsultantRmdData
import com.valneno.module.ai.answer.model.QuestionAnswerVo
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * View model for the recommendation questionnaire. Network calls run inside execute blocks, and
 * results reach callers through UiStateLiveData.
 */
class JDConsultantRecommendAQVM : ViewModel() {

    /**
     * Retrofit endpoints. Every call is a suspend function returning a JDResponse wrapper, which
     * callers unwrap with response().dataOrNull().
     */
    interface Api {
        @GET("/capi/consultation/consultants/recommend/question")
        suspend fun questionData(
            @Query("questionModule") questionModule: String,
            @Query("needAnswer") needAnswer: Boolean
        ): JDResponse<JDConsultantQuestionData>

        // 筛选集合
        @GET("/capi/consultation/experts/filter?suptEapPrice=true")
        suspend fun filter(): JDResponse<JDConsultFilterData>

        // 用户答题提交
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/capi/consultation/consultants/recommend/answer")
        suspend fun commitAnswer(
            @Body answerInfo: JDConstantCommitAnswerInfo
        ): JDResponse<JDConsultantRmdData>

        // 暂存用户答题
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/capi/consultation/consultants/recommend/answer/temporary")
        suspend fun cacheAnswer(
            @Body answerInfo: JDConstantCommitAnswerInfo
        ): JDResponse<JDConsultantRmdData>
    }

    /**
     * One Api instance per view model, created from JDNetwork.web().
     */
    private val api: Api = JDNetwork.web().create(Api::class.java)

    /**
     * City filter item taken from the filter response. It is kept across formData calls so the
     * filter endpoint is not queried again once it holds a value.
     */
    var mobileCities: JDConsultFilterItem? = null

    // 全量加载问题列表
    fun loadQuestion(): UiStateLiveData<JDConsultantQuestionData> {
        return execute {
            formData()
        }
    }

    /**
     * Same body as loadQuestion; both fetch the whole form again.
     */
    fun queryFormAfterLogin(): UiStateLiveData<JDConsultantQuestionData> {
        return execute {
            formData()
        }
    }

    /**
     * Always asks for the "recommendForAi" module with answers included. The !! throws
     * NullPointerException when the response carries no data.
     */
    suspend fun formData(): JDConsultantQuestionData {
        val response = api.questionData("recommendForAi", true)
        val questionData = response.response().dataOrNull()!!
        // Questions are matched here with typeInt() == 5, while covertAnswer switches on the raw
        // type field. Only the first such question is considered, and within it only the first
        // option whose first item value is "offline".
        questionData.questionAnswerVos?.firstOrNull { it.typeInt() == 5 }?.let { questionAnswerVo ->
            // 线下咨询选项需要附带城市列表
            questionAnswerVo.answerOptions?.firstOrNull { option ->
                option.options?.firstOrNull()?.value == "offline"
            }?.let {
                // If the filter call returns no data, mobileCities stays null. The next load then
                // tries again, and placeInfo is set to null this time.
                if (mobileCities == null) {
                    val filter = api.filter().response().dataOrNull()
                    mobileCities = filter?.mobileCities
                }
                // The city list is stored on the question, not on the matched option.
                questionAnswerVo.placeInfo = mobileCities
            }
        }
        // Runs after placeInfo is attached and before the data is returned.
        questionData.formatData()
        return questionData
    }

    /**
     * Submissions always send a null anchorId. The body is built inside the execute block, so a
     * failure while building it goes to the same place as a failed request.
     */
    fun commitAnswer(data: JDConsultantQuestionData): UiStateLiveData<JDConsultantRmdData> {
        val responseLiveData = execute {
            val answerInfo = covertAnswer(null, data)
            val response = api.commitAnswer(answerInfo)
            response.response().dataOrNull()!!
        }
        return responseLiveData
    }

    /**
     * Draft save; anchorId is passed through unchanged into the request body.
     */
    fun cacheAnswer(
        anchorId: String?,
        data: JDConsultantQuestionData
    ): UiStateLiveData<JDConsultantRmdData> {
        return execute {
            val answerInfo = covertAnswer(anchorId, data)
            val response = api.cacheAnswer(answerInfo)
            response.response().dataOrNull()!!
        }
    }

    /**
     * Builds one answer entity per answered question. The branch is chosen by question type, and
     * types outside 1 to 6 add nothing.
     */
    fun covertAnswer(
        anchorId: String?,
        data: JDConsultantQuestionData
    ): JDConstantCommitAnswerInfo {
        val answerInfo = JDConstantCommitAnswerInfo(
            questionModule = data.questionModule,
            anchorId = anchorId
        )

        data.questionAnswerVos?.let { answerVos ->
            for (questionAnswerVo: QuestionAnswerVo in answerVos) {
                when (questionAnswerVo.type) {
                    // Every checked option becomes an option answer carrying all of its items as
                    // values. For example, if A is checked with two items and B is unchecked, the
                    // result is one option answer with two values.
                    1, 3, 6 -> {
                        val answerEntity = JDConstantCommitAnswerEntity(questionAnswerVo.id, ArrayList())
                        questionAnswerVo.answerOptions?.let { options ->
                            for (selectOption: AnswerOption in options) {
                                if (selectOption.isChecked) {
                                    val optionAnswer = JDConstantCommitAnswerOption(
                                        selectOption.optionId,
                                        selectOption.tagIds,
                                        ArrayList()
                                    )
                                    // The option answer is added before its values are filled.
                                    // This works because later adds go into the same object.
                                    answerEntity.optionAnswers?.add(optionAnswer)
                                    if (!selectOption.options.isNullOrEmpty()) {
                                        for (option: JDAnswerOptionItem in selectOption.options!!) {
                                            optionAnswer.values?.add(
                                                JDConstantCommitAnswerValues(
                                                    value = option.value,
                                                    id = option.id
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Questions with no checked option are left out of the request.
                        if (!answerEntity.optionAnswers.isNullOrEmpty()) {
                            answerInfo.answers.add(answerEntity)
                        }
                    }

                    // Only the first checked option counts. Unlike the other branches, the entity
                    // is added whenever such an option exists, even if it has no items and so no
                    // option answers.
                    2, 5 -> {
                        questionAnswerVo.answerOptions?.firstOrNull { it.isChecked }?.let { selectOption ->
                            val entity = JDConstantCommitAnswerEntity(questionAnswerVo.id, ArrayList())
                            if (!selectOption.options.isNullOrEmpty()) {
                                val optionAnswer = JDConstantCommitAnswerOption(
                                    selectOption.optionId,
                                    selectOption.tagIds,
                                    ArrayList()
                                )
                                // Only the first item of the selected option is sent.
                                val option = selectOption.options!![0]
                                // Only an offline answer under the consultationType classification
                                // carries a place remark. Every other case sends just the value
                                // and id.
                                if (questionAnswerVo.classification == "consultationType") {
                                    if (option.value == "offline") {
                                        // 线下咨询
                                        val provinceName =
                                            selectOption.placeInfo?.provinceInfo?.value
                                                ?: selectOption.placeInfo?.provinceInfo?.name
                                        val cityName = selectOption.placeInfo?.cityInfo?.value
                                            ?: selectOption.placeInfo?.cityInfo?.name
                                        // Place is province, then "|city". For example, P and C
                                        // give "P|C", city C alone gives "|C", and neither gives
                                        // an empty remark.
                                        val place = StringBuilder()
                                        if (!provinceName.isNullOrEmpty()) {
                                            place.append(provinceName)
                                        }
                                        if (!cityName.isNullOrEmpty()) {
                                            place.append("|").append(cityName)
                                        }
                                        val entityValue = JDConstantCommitAnswerValues(
                                            remark = place.toString(),
                                            value = option.value,
                                            id = option.id
                                        )
                                        optionAnswer.values?.add(entityValue)
                                    } else {
                                        val entityValue = JDConstantCommitAnswerValues(
                                            value = option.value,
                                            id = option.id
                                        )
                                        optionAnswer.values?.add(entityValue)
                                    }
                                } else {
                                    val entityValue = JDConstantCommitAnswerValues(
                                        value = option.value,
                                        id = option.id
                                    )
                                    optionAnswer.values?.add(entityValue)
                                }
                                // Added after its single value is set.
                                entity.optionAnswers?.add(optionAnswer)
                            }
                            answerInfo.answers.add(entity)
                        }
                    }

                    // This type reads checkedOptions rather than isChecked. Each option
                    // contributes only its checked items, and options with none are skipped.
                    4 -> {
                        val answerEntity = JDConstantCommitAnswerEntity(questionAnswerVo.id, ArrayList())
                        questionAnswerVo.answerOptions?.let { options ->
                            for (selectOption: AnswerOption in options) {
                                if (!selectOption.checkedOptions.isNullOrEmpty()) {
                                    val optionAnswer = JDConstantCommitAnswerOption(
                                        selectOption.optionId,
                                        selectOption.tagIds,
                                        ArrayList()
                                    )
                                    selectOption.checkedOptions?.let { checkedOptions ->
                                        for (option: JDAnswerOptionItem in checkedOptions) {
                                            optionAnswer.values?.add(
                                                JDConstantCommitAnswerValues(
                                                    value = option.value,
                                                    id = option.id
                                                )
                                            )
                                        }
                                    }
                                    answerEntity.optionAnswers?.add(optionAnswer)
                                }
                            }
                        }
                        // As with types 1, 3 and 6, a question with nothing checked is omitted.
                        if (!answerEntity.optionAnswers.isNullOrEmpty()) {
                            answerInfo.answers.add(answerEntity)
                        }
                    }
                }
            }
        }
        // answers holds entries in question order, with skipped questions absent.
        return answerInfo
    }
}
