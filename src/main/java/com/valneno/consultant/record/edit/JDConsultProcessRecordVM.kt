/*
 * Backs a consultation process-record form screen: it loads the form and any saved answers from
 * the server, merges in a locally cached draft, and writes those answers into the form's fields so
 * the UI can show them in preview or edit mode. Results flow through formLiveData, and every other
 * method reads its current value, so validation, payload building, auto-caching and clearing the
 * draft all depend on a successful loadForm. While editing, a 30-second Rx interval stores the
 * current answers as JSON keyed by the record id, and loadForm prefers that draft when its uptTime
 * is newer than the server's. The same API also supplies an AI summary and a speech token, and
 * createCacheFile exports text to a Markdown file.
 */
package com.valneno.consultant.record.edit

import android.content.Context
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.valneno.consultant.record.edit.model.JDAudioInputParseToken
import com.valneno.consultant.record.edit.model.JDConsultProcessFormSubmitData
import com.valneno.consultant.record.edit.model.JDConsultProcessFormSubmitData.JDConsultProcessFormSubmitVo
import com.valneno.consultant.record.edit.model.JDConsultProcessFormSubmitData.JDConsultProcessFormValueArray
import com.valneno.consultant.record.edit.model.JDConsultProcessFormSubmitData.JDConsultProcessFormValueVo
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.extension.io
import com.open.qskit.extension.main
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.response
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.concurrent.TimeUnit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class JDConsultProcessRecordVM : ViewModel() {

    /**
     * Created on the first draft read or write.
     */
    private val cacheSp by lazy { JDConsultProcessSp() }

    /**
     * Every call is a suspend function, and its result is unwrapped with response().dataOrNull().
     */
    private val api = JDNetwork.java().create(Api::class.java)

    interface Api {
        @GET("/mapi/p/counseling/record/process")
        suspend fun loadForm(@Query("keyInfo") keyInfo: String?): JDResponse<JDConsultProcessRecordData>

        @GET("/mapi/p/counseling/record/getProcessAiSummarize")
        suspend fun getProcessAiSummarize(@Query("id") id: String?): JDResponse<JDConsultProcessRecordData>

        @POST("/mapi/common/form/submit")
        suspend fun formSubmit(@Body info: JDConsultProcessFormSubmitData): JDResponse<Any>

        @GET("/papi/speech/api/tencentSpeechTmpToken")
        suspend fun tencentSpeechTmpToken(): JDResponse<JDAudioInputParseToken>
    }

    /**
     * Sent as keyInfo by loadForm when no initData is given, so it must be set before that call.
     */
    var id: String? = null
    var isShowKeyboard: Boolean = false
    /**
     * Selects the page of formData that checkError validates; changeEditOrPreviewState resets it
     * to 0.
     */
    var currentFormPageIndex: Int = 0
    /**
     * Non-null only while the auto-cache timer runs; judgeStartAutoCache uses it to avoid starting
     * a second timer.
     */
    private var autoCacheDisposable: Disposable? = null
    val formLiveData = UiStateLiveData<JDConsultProcessRecordData>()

    /**
     * When initData is given, the network call is skipped and that object is merged and returned
     * instead.
     */
    fun loadForm(initData: JDConsultProcessRecordData? = null) {
        execute(formLiveData) {
            val repose = initData ?: api.loadForm(id).response().dataOrNull()!!
            // Preview starts on only for source 1 with a non-empty server result; any other source
            // opens for editing.
            repose.initPreview = (repose.source == 1 && repose.form?.result?.isNotEmpty() == true)
            var formResultData: List<JDConsultProcessFormSubmitVo>? = repose.form?.result
            //  本地有缓存，Preview模式要使用
            val localCaches = getLocalCache(repose.id)
            // A missing server uptTime counts as 0, so any cached draft with a positive uptTime
            // wins.
            val lastUptTime = repose.form?.uptTime ?: 0L
            val list = if (localCaches != null) {
                /**
                 *  本地有缓存数据，要处理如下逻辑：
                 *  1. 表单有结果数据时，缓存数据updtime > 表单数据updTime，使用缓存数据并强制编辑
                 *  2. 表单没有结果数据时，直接使用缓存数据并强制编辑
                 */
                if (formResultData?.isNotEmpty() == true) {
                    // Example: server uptTime 1000 and cache 1500 means the cache is used and
                    // editing is forced; with cache 900 the server result and preview flag are
                    // kept.
                    if ((localCaches.uptTime ?: 0L) > lastUptTime) {
                        repose.initPreview = false
                        formResultData = localCaches.result
                    }
                } else {
                    repose.initPreview = false
                    formResultData = localCaches.result
                }
                formResultData
            } else {
                formResultData
            }

            // Builds nb, keyed by "module_key", for example module "A" and key "b" give "A_b".
            // Entries with an empty key, no values, or only empty values are dropped.
            if (list?.isNotEmpty() == true) {
                val nb = mutableMapOf<String, MutableList<JDConsultProcessFormValueVo>?>()
                list.forEach {
                    it.values?.forEach { array ->
                        val key = array.key
                        if (!key.isNullOrEmpty()) {
                            val value = array.value
                            if (!value.isNullOrEmpty()) {
                                val valueList = mutableListOf<JDConsultProcessFormValueVo>()
                                value.forEach { valueVo ->
                                    val vv = valueVo.value
                                    if (!vv.isNullOrEmpty()) {
                                        valueList.add(valueVo)
                                    }
                                }

                                if (valueList.isNotEmpty()) {
                                    nb[it.module + "_" + array.key.orEmpty()] = valueList
                                }
                            }
                        }
                    }
                }

                if (nb.isNotEmpty()) {
                    repose.form?.formData?.let { nodes ->
                        for (node in nodes) {
                            node.fields?.let { forms ->
                                for (form in forms) {
                                    // Looks up the same composite key from the node's module and
                                    // the field's key.
                                    val checks = nb[node.module + "_" + form.key]
                                    if (!checks.isNullOrEmpty()) {
                                        // Only these field types get restored answers; other types
                                        // keep what the server sent.
                                        when (form.type) {
                                            "radio", "textarea_checkbox" -> {
                                                // Each saved value is matched against the first
                                                // option's selections. A matching selection gets the
                                                // saved text in inputText and is added to a fresh
                                                // selectedVos, and unmatched values are ignored.
                                                form.options?.firstOrNull()?.let { optionFiled ->
                                                    optionFiled.selections?.let { selects ->
                                                        form.selectedVos = mutableListOf()
                                                        for (check in checks) {
                                                            selects.find { it.value == check.value }?.let {
                                                                it.inputText = check.text
                                                                form.selectedVos?.add(it)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            "large_textarea", "textarea" -> {
                                                // Text fields take only the first saved value.
                                                form.inputText = checks.first().value
                                            }
                                            else -> {

                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

            }
            // Execute publishes the mutated object as formLiveData's value.
            repose
        }
    }

    /**
     * Uses the id of the loaded record rather than the id field.
     */
    fun queryMentorAiSummarize() = execute {
        api.getProcessAiSummarize(formLiveData.getValue()?.id).response().dataOrNull()
    }

    //    Preview Or Edit switch
    fun changeEditOrPreviewState(isEdit: Boolean) {
        // Does nothing when no form is loaded. Otherwise it re-emits the same object with the new
        // mode so observers rebuild from the first page with the keyboard hidden.
        val currentData = formLiveData.getValue() ?: return
        execute(formLiveData) {
            isShowKeyboard = false
            currentFormPageIndex = 0
            currentData.initPreview = !isEdit
            currentData
        }
    }

    fun uploadForm(info: JDConsultProcessFormSubmitData) = execute<Any> {
        api.formSubmit(info).response().dataOrNull()!!
    }

    /**
     * Checks only the page at currentFormPageIndex and returns the index of its first invalid
     * field, or -1. The error hints are set here but never cleared. Example: fields [valid radio,
     * empty required large_textarea, empty required large_textarea] return 1 and flag both.
     */
    fun checkError(): Int {
        var errorPosition = -1

        formLiveData.getValue()?.form?.formData?.get(currentFormPageIndex)?.fields?.forEachIndexed { index, it ->
            val type = it.type
            if (type == "large_textarea") {
                if (it.required == true) {
                    if (it.inputText.isNullOrEmpty()) {
                        it.showCheckErrorHint = true
                        if (errorPosition < 0) errorPosition = index
                    }
                }
            } else if (type == "radio" || type == "textarea_checkbox") {
                // A selected option fails only when it has a text area marked requiredText and its
                // inputText is empty.
                it.selectedVos?.forEach { jSelect ->
                    if (jSelect.textarea == true && jSelect.requiredText == true) {
                        if (jSelect.inputText.isNullOrEmpty()) {
                            jSelect.showCheckErrorHint = true
                            if (errorPosition < 0) errorPosition = index
                        }
                    }
                }
            }
        }
        return errorPosition
    }

    /**
     * Converts every page of the form back into the submit format used for both upload and the
     * local draft. A field with selections is sent as its selections; otherwise its inputText is
     * sent if non-blank after trimming, though the untrimmed text is what goes out.
     */
    fun getUploadInfo(): JDConsultProcessFormSubmitData? {
        val submitValues = mutableListOf<JDConsultProcessFormSubmitVo>()
        formLiveData.getValue()?.form?.formData?.let { formDataList ->
            for (formData in formDataList) {
                val values = mutableListOf<JDConsultProcessFormValueArray>()
                formData.fields?.forEach { field ->
                    if (field.selectedVos != null && field.selectedVos!!.isNotEmpty()) {

                        val vos = mutableListOf<JDConsultProcessFormValueVo>()
                        field.selectedVos?.forEach { select ->
                            vos.add(
                                JDConsultProcessFormValueVo(
                                    value = select.value,
                                    text = select.inputText,
                                )
                            )
                        }
                        if (vos.isNotEmpty()) {
                            val valueVos = JDConsultProcessFormValueArray(
                                key = field.key,
                                value = vos,
                            )
                            values.add(valueVos)
                        }
                    } else if (field.inputText?.trim()?.isNotEmpty() == true) {
                        val valueVos = JDConsultProcessFormValueArray(
                            key = field.key,
                            value = listOf(
                                JDConsultProcessFormValueVo(
                                    value = field.inputText,
                                    text = null,
                                )
                            ),
                        )
                        values.add(valueVos)
                    }
                }
                // Modules with no answered field are left out.
                if (values.isNotEmpty()) {
                    val submitVo = JDConsultProcessFormSubmitVo(
                        module = formData.module,
                        values = values,
                    )
                    submitValues.add(submitVo)
                }
            }
        }

        // Returns null when nothing is answered, so neither an upload payload nor a draft is
        // produced.
        return if (submitValues.isNotEmpty()) {
            JDConsultProcessFormSubmitData(
                formId = formLiveData.getValue()?.form?.formId,
                result = submitValues,
                keyInfo = formLiveData.getValue()?.id,
            )
        } else {
            null
        }
    }

    fun getSpeechToken() = execute<JDAudioInputParseToken> {
        api.tencentSpeechTmpToken().response().dataOrNull()!!
    }

    /**
     * Writes content to process_record/<fileName>.md under the app's external files dir, or the
     * cache dir when that is null, and emits the absolute path.
     */
    fun createCacheFile(
        context: Context,
        fileName: String,
        content: String
    ): UiStateLiveData<String> {
        return execute {
            val fullFileName = "$fileName.md"
            val relativePath = (context.getExternalFilesDir(null) ?: context.cacheDir).path
            var file = File("$relativePath/process_record")
            if (!file.exists()) {
                // Creates a single directory level under a base directory that the platform
                // provides.
                file.mkdir()
            }
            file = File(file, fullFileName)
            // Deleting first means a new export replaces any earlier file of the same name.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            BufferedWriter(FileWriter(file)).use { bw ->
                bw.write(content)
                bw.flush()
            }
            file.absolutePath
        }
    }

    /**
     * The timer starts only after a successful load, in edit mode, when none is running. In every
     * other case the running timer stops without a final save, so calling this after switching to
     * preview ends auto-caching.
     */
    fun judgeStartAutoCache() {
        if (this.formLiveData.isSuccess() && this.formLiveData.getValue()?.initPreview != true && autoCacheDisposable == null) {
            val observable: Observable<Long> =
                Observable.interval(30, TimeUnit.SECONDS).io().main()
            autoCacheDisposable = observable.subscribe { cacheContentToLocal() }
        } else {
            stopAutoCache(false)
        }
    }

    /**
     * Acts only while a timer runs, so with cache true a final save happens only if auto-caching
     * was active; it saves after disposing.
     */
    fun stopAutoCache(cache: Boolean) {
        if (autoCacheDisposable != null) {
            autoCacheDisposable?.dispose()
            autoCacheDisposable = null
            if (cache) {
                cacheContentToLocal()
            }
        }
    }

    /**
     * Disposing here keeps the interval from firing after the ViewModel is cleared.
     */
    override fun onCleared() {
        stopAutoCache(false)
        super.onCleared()
    }

    /**
     * Returns null for an empty id, a missing entry or JSON that fails to parse; parse errors are
     * printed and swallowed.
     */
    fun getLocalCache(id: String?): JDConsultProcessFormSubmitData? {
        if (id.isNullOrEmpty()) {
            return null
        }
        try {
            val json = cacheSp.getLocalCache(id)
            if (!json.isNullOrEmpty()) {
                return GsonUtils.fromJson(json, JDConsultProcessFormSubmitData::class.java)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Removes the draft of the loaded record by storing null; nothing happens when no form is
     * loaded.
     */
    fun clearLocalCache() {
        val id = this.formLiveData.getValue()?.id ?: return
        try {
            cacheSp.setLocalCache(id, null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stamps the payload with the current time so loadForm's uptTime comparison can prefer it.
     * Nothing is written when getUploadInfo returns null, so clearing all answers leaves the
     * previous draft stored.
     */
    private fun cacheContentToLocal() {
        val id = this.formLiveData.getValue()?.id ?: return
        try {
            this.getUploadInfo()?.apply {
                this.uptTime = System.currentTimeMillis()
                cacheSp.setLocalCache(id, GsonUtils.toJson(this))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
