/*
 * Drives the column video publish page. parseIntent reads the resourceId and reviewId extras.
 * loadPageData then fetches the tag list in parallel with one prefill source: an edit resource, a
 * review record or the current draft. It copies the result into the selection fields and an
 * initial snapshot. commitUpload uploads the video and cover only when they differ from the cached
 * remote URLs, sends the form to one of three endpoints, and reports progress through the LiveData
 * it returns. parseIntent must run before loadPageData, because the branch chosen there depends on
 * both IDs.
 */
package com.valneno.consultant.column.publish.video

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valneno.consultant.column.publish.video.model.JDColumnLocalMediaInfo
import com.valneno.consultant.column.publish.video.model.JDColumnVideoDeleteDraftR
import com.valneno.consultant.column.publish.video.model.JDColumnVideoDraftResponse
import com.valneno.consultant.column.publish.video.model.JDColumnVideoEditResponse
import com.valneno.consultant.column.publish.video.model.JDColumnVideoPubInitInfo
import com.valneno.consultant.column.publish.video.model.JDColumnVideoPubTag
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The selected* fields may be replaced by the page between calls. Each lastUploaded*Path pairs
 * with its uploaded*Url to form a one-entry cache per media kind, which lets a commit skip
 * re-uploading unchanged media.
 */
class JDColumnPubVideoVM : ViewModel() {
   // 服务 api
   private val api = JDNetwork.java().create(Api::class.java)
   // 初始化数据请求
   val initData = UiStateLiveData<JDColumnVideoPubInitInfo>()

   // 编辑模式下的资源 ID
   var editResourceId: String? = null
   // 审核记录 ID（从 Intent 传入）
   var reviewId: String? = null

   // 已选视频信息
   var selectedVideo: JDColumnLocalMediaInfo? = null
   // 已选封面路径
   var selectedCover: String? = null
   // 已选标签
   var selectedTag: JDColumnVideoPubTag? = null

   // 初始化快照，用于 hasChange 判断
   var initialSnapshot: JDColumnVideoPubInitInfo? = null

   // 上传缓存：已上传的视频路径，用于避免重复上传
   private var lastUploadedVideoPath: String? = null
   // 上传后的服务端视频地址
   var uploadedVideoUrl: String? = null
   // 上传缓存：已上传的封面路径，用于避免重复上传
   private var lastUploadedCoverPath: String? = null
   // 上传后的服务端封面地址
   var uploadedCoverUrl: String? = null

   // type 参数
   private var type: String = "2"

   /**
    * 解析 Intent 中的参数
    */
   fun parseIntent(intent: Intent) {
      // A missing extra gives null, and with both null loadPageData falls back to the draft
      // request.
      editResourceId = intent.getStringExtra("resourceId")
      reviewId = intent.getStringExtra("reviewId")
   }

   /**
    * 请求页面初始化数据，把分支判断（编辑/审核/草稿）全部收敛到这里，
    * 返回值用于刷新 UI。
    */
   fun loadPageData() {
      execute(initData) {
         // 1. 获取文章（视频）标签列表
         val tagsDeferred = async { api.getArticleTags().response().dataOrNull() }
         // 2. 根据类型发起对应接口请求
         val isEdit = !editResourceId.isNullOrEmpty()
         // Edit mode wins. When resourceId is set, the review request is skipped even if reviewId
         // is also present.
         val isReview = !reviewId.isNullOrEmpty()
         val resourceJob = if (isEdit) async {
            api.resource(mapOf("objectId" to editResourceId, "type" to "2")).response().dataOrNull()
         } else null
         // Review and draft failures are swallowed into null by runCatching, while failures of the
         // tag or resource requests propagate out of the block.
         val draftJob = if (isEdit) null else if (isReview) async {
            runCatching {
               api.getReview(reviewId, type).response().dataOrNull()
            }.getOrNull()
         } else async {
            runCatching {
               api.getDraft(type).response().dataOrNull()
            }.getOrNull()
         }

         // 3. 汇总结果
         val tags = tagsDeferred.await()
         // Null both when the request was not started and when it returned no data.
         val resource = resourceJob?.await()
         val draft = draftJob?.await()

         // 4. 回填数据
         JDColumnVideoPubInitInfo().apply {
            // 标签
            this.tags = tags
            // Both branches seed the selection and the upload cache with the same remote address.
            // An unchanged video or cover therefore hits the cache in ensureVideoUploaded and is
            // not uploaded again.
            if (isEdit) {
               if (resource != null && !resource.fileOriginalAddress.isNullOrEmpty()) {
                  // The orientation from the server is kept because commitUpload sends
                  // video.orientation back with the form.
                  selectedVideo = JDColumnLocalMediaInfo(
                     uri = resource.fileOriginalAddress,
                     mimeType = getMediaTypeByUrl(resource.fileOriginalAddress),
                     orientation = resource.orientation
                  )
                  lastUploadedVideoPath = resource.fileOriginalAddress
                  uploadedVideoUrl = resource.fileOriginalAddress
               }
               if (resource != null && !resource.cover.isNullOrEmpty()) {
                  selectedCover = resource.cover
                  uploadedCoverUrl = resource.cover
                  lastUploadedCoverPath = resource.cover
               }
               // 选中封面
               this@JDColumnPubVideoVM.selectedCover = resource?.cover
               // 记录初始视频地址
               this.sourceAddress = resource?.fileOriginalAddress
               // 记录初始封面地址
               this.sourceCover = resource?.cover
               // 回填标题
               this.title = resource?.title
               // 回填描述
               this.subTitle = resource?.subTitle
               // 选中第一个标签
               val firstTag = resource?.tags?.firstOrNull()
               // If the resource has no tags, selectedTag keeps whatever value it already held.
               if (!firstTag.isNullOrEmpty()) {
                  // In edit mode the tag is matched by name; in draft mode it is matched by ID. No
                  // match gives null.
                  selectedTag = tags?.find { it.tagName == firstTag }
               }
            } else if (draft != null) {
               // 选中视频、封面
               if (!draft.sourceAddress.isNullOrEmpty()) {
                  selectedVideo = JDColumnLocalMediaInfo(
                     uri = draft.sourceAddress,
                     mimeType = getMediaTypeByUrl(draft.sourceAddress),
                     orientation = draft.orientation
                  )
                  lastUploadedVideoPath = draft.sourceAddress
                  uploadedVideoUrl = draft.sourceAddress
               }
               if (!draft.sourceCover.isNullOrEmpty()) {
                  selectedCover = draft.sourceCover
                  uploadedCoverUrl = draft.sourceCover
                  lastUploadedCoverPath = draft.sourceCover
               }
               // 记录初始视频地址
               this.sourceAddress = draft.sourceAddress
               // 记录初始封面地址
               this.sourceCover = draft.sourceCover
               // 回填标题
               this.title = draft.title
               // 回填描述
               this.subTitle = draft.subtitle
               // 选中第一个标签
               if (!draft.tagIds.isNullOrEmpty()) {
                  // tagIds is comma-separated, and only the first entry is used: "12,7" selects
                  // tag "12". Splitting a non-empty string always yields at least one element.
                  val firstTagId = draft.tagIds.split(",").firstOrNull()
                  selectedTag = tags?.find { it.tagId == firstTagId }
               }
               // 通过 review 方式发布，不算在草稿箱中
               if (!reviewId.isNullOrEmpty()) {
                  // A draft loaded through a review record never counts as a draft-box entry.
                  isHaveDraft = false
               } else {
                  // 视频、封面、标题、描述、分类标签任意一项有值即视为存在草稿
                  val haveDraft1 = draft.sourceAddress.isNullOrEmpty() == false
                        || draft.sourceCover.isNullOrEmpty() == false
                        || draft.title.isNullOrEmpty() == false
                        || draft.subtitle.isNullOrEmpty() == false
                        || selectedTag != null
                  // For example, a draft holding only the title "abc" gives true. An all-empty
                  // draft whose tag found no match gives false.
                  isHaveDraft = haveDraft1
               }
            }
            //选中标签
            this.selectTag = this@JDColumnPubVideoVM.selectedTag
            // 保存初始快照，供返回判断使用
            this@JDColumnPubVideoVM.initialSnapshot = copy()
         }
      }
   }

   /**
    * 清除已选视频
    */
   fun clearVideo() {
      // Clearing the cache together with the selection makes the next commit upload whatever video
      // is chosen afterwards.
      selectedVideo = null
      lastUploadedVideoPath = null
      uploadedVideoUrl = null
   }

   /**
    * 清除已选封面
    */
   fun clearCover() {
      // Same pairing as clearVideo, so a newly picked local cover is uploaded on the next commit.
      selectedCover = null
      lastUploadedCoverPath = null
      uploadedCoverUrl = null
   }

   /**
    * 发布 / 保存草稿。上传、提交、草稿快照刷新等内部细节收敛到这里。
    * 返回的 LiveData 用来驱动上传进度和提交结果的 UI。
    */
   fun commitUpload(
      context: Context,
      isDraft: Boolean,
      video: JDColumnLocalMediaInfo?,
      coverFilePath: String?,
      title: String?,
      description: String?,
      tagId: String?
   ): MutableLiveData<JDColumnSubmitState> {
      // Each call creates a new LiveData, so the caller must observe the returned instance.
      val submitState = MutableLiveData<JDColumnSubmitState>()
      // The application context keeps the launched coroutine and the upload callbacks from holding
      // the caller's context.
      val appContext = context.applicationContext
      viewModelScope.launch {
         // The service is started before any upload and stopped in finally, on success and on
         // failure alike.
         JDColumnUploadService.startUpload(appContext, "准备上传...")
         try {
            // With no video, sourceAddress is sent as null, whereas a missing cover is sent as "".
            val videoUrl = video?.let { ensureVideoUploaded(appContext, submitState, it) }
            val coverUrl = ensureCoverUploaded(appContext, coverFilePath, submitState)
            // Steps run in order: video, then cover, then submit. A failed video upload throws
            // before the cover is touched.
            submitState.value = JDColumnSubmitState.Submitting
            JDColumnUploadService.updateText(appContext, "正在提交...")
            // tagIds is always a one-element list; a null tagId becomes [""].
            val params = mapOf(
               "id" to reviewId,
               "title" to title,
               "subtitle" to description,
               "tagIds" to listOf(tagId ?: ""),
               "sourceAddress" to videoUrl,
               "sourceCover" to (coverUrl ?: ""),
               "type" to type,
               "orientation" to video?.orientation?.toString()
            )
            // isDraft selects the draft endpoint. Otherwise, no reviewId means a new review and a
            // reviewId means updateReview. The returned data is ignored here; only an exception
            // leads to Failed.
            if (isDraft) api.draft(params).response().dataOrNull()
            else if (reviewId.isNullOrEmpty()) api.commitReview(params).response().dataOrNull()
            else api.updateReview(params).response().dataOrNull()
            // 保存草稿后更新初始快照
            if (isDraft) {
               // The snapshot takes the just-saved values, so a later comparison sees no unsaved
               // change. Video and cover come from the selected* fields rather than the arguments,
               // with null stored as "".
               initialSnapshot?.let {
                  it.title = title
                  it.subTitle = description
                  it.selectTag = selectedTag
                  it.sourceAddress = selectedVideo?.uri ?: ""
                  it.sourceCover = selectedCover ?: ""
               }
            }
            submitState.value = JDColumnSubmitState.Success
         } catch (e: Exception) {
            // An exception without a message still produces a readable failure text.
            submitState.value = JDColumnSubmitState.Failed(e.message ?: "提交失败")
         } finally {
            JDColumnUploadService.stopUpload(appContext)
         }
      }
      // This is returned at once, before any upload has started, and the coroutine fills it in
      // afterwards.
      return submitState
   }

   /**
    * 删除草稿。最多请求三次，前两次未成功时重试，最后一次的结果直接返回。
    */
   fun deleteDraft(): UiStateLiveData<JDColumnVideoDeleteDraftR?> = execute {
      // There are three attempts, 0 to 2. The !! turns null data into an exception, which
      // runCatching maps to null.
      for (attempt in 0..2) {
         val result = runCatching {
            api.deleteDraft().response().dataOrNull()!!
         }.getOrNull()
         // A successful result returns early. The third attempt returns its result even when it is
         // null or unsuccessful.
         if (attempt == 2 || result?.isSuccess == true) return@execute result
      }
      throw RuntimeException()
   }

   // 确保视频已上传到服务端，返回远程 URL；已上传则返回缓存，换了本地视频则重新上传
   private suspend fun ensureVideoUploaded(
      context: Context,
      submitState: MutableLiveData<JDColumnSubmitState>,
      video: JDColumnLocalMediaInfo
   ): String {
      // A cache hit needs the same URI and a non-empty URL. A URI prefilled from the server
      // matches its own cached URL.
      if (video.uri == lastUploadedVideoPath && uploadedVideoUrl?.isNotEmpty() == true) {
         return uploadedVideoUrl!!
      }
      // Progress updates from the IO callback use postValue, since they do not run on the main
      // thread.
      submitState.value = JDColumnSubmitState.UploadingVideo(0f)
      JDColumnUploadService.updateProgress(context, 0f, "正在上传视频")
      val url = withContext(Dispatchers.IO) {
         JDColumnVideoUploadHelper.uploadVideo(context, Uri.parse(video.uri), video.mimeType, video.size) { progress ->
            submitState.postValue(JDColumnSubmitState.UploadingVideo(progress))
            JDColumnUploadService.updateProgress(context, progress, "正在上传视频")
         }
      }
      // The cache is updated only after a successful upload, so a thrown upload leaves the
      // previous cache in place.
      lastUploadedVideoPath = video.uri
      uploadedVideoUrl = url
      return url
   }

   // 确保封面已上传到服务端，返回远程 URL；已上传则返回缓存，换了本地封面则重新上传
   private suspend fun ensureCoverUploaded(
      context: Context,
      coverPath: String?,
      submitState: MutableLiveData<JDColumnSubmitState>
   ): String? {
      // No cover yields null, which commitUpload sends as "".
      if (coverPath.isNullOrEmpty()) return null
      // 远程封面无需上传，直接回传给后端草稿/提交接口
      if (coverPath.startsWith("http")) return coverPath
      // The cache check compares the selectedCover field, not the coverPath argument, with the
      // last uploaded path.
      if (selectedCover == lastUploadedCoverPath && uploadedCoverUrl?.isNotEmpty() == true) {
         return uploadedCoverUrl
      }
      submitState.value = JDColumnSubmitState.UploadingCover(0f)
      JDColumnUploadService.updateProgress(context, 0f, "正在上传封面")
      val url = withContext(Dispatchers.IO) {
         JDColumnVideoUploadHelper.uploadCover(coverPath) { progress ->
            submitState.postValue(JDColumnSubmitState.UploadingCover(progress))
            JDColumnUploadService.updateProgress(context, progress, "正在上传封面")
         }
      }
      // The cache is keyed by the path that was actually uploaded.
      lastUploadedCoverPath = coverPath
      uploadedCoverUrl = url
      return url
   }

   /**
    * The MIME type is chosen from the URL's extension. An unknown extension returns null.
    */
   fun getMediaTypeByUrl(url: String): String? {
      val ext = url.split("?").first().lowercase()
      return when {
         // .m4s segments are reported as video/mp4 as well.
         ext.endsWith(".mp4") || ext.endsWith(".m4s") -> "video/mp4"
         ext.endsWith(".flv") -> "video/x-flv"
         ext.endsWith(".avi") -> "video/x-msvideo"
         ext.endsWith(".ts") -> "video/mp2t"
         ext.endsWith(".m3u8") -> "application/x-mpegURL"
         ext.endsWith(".mpd") -> "application/dash+xml"
         ext.endsWith(".mov") -> "video/quicktime"
         ext.endsWith(".mkv") -> "video/x-matroska"
         else -> null
      }
   }

   // Map<String, Any?> parameters must reach Retrofit without wildcards.
   @JvmSuppressWildcards
   private interface Api {
      // 文章标签列表
      @GET("/xapi/posts/api/consultantResource/articleTags")
      suspend fun getArticleTags(): JDResponse<List<JDColumnVideoPubTag>>

      // 编辑：发布视频回填源
      @POST("/xapi/posts/api/detail/resource")
      suspend fun resource(@Body map: Map<String, String?>): JDResponse<JDColumnVideoEditResponse>

      // 草稿箱：发布视频回填源
      @GET("/xapi/posts/api/consultantVideoReview/getDraft/{type}")
      suspend fun getDraft(@Path("type") type: String): JDResponse<JDColumnVideoDraftResponse>

      // 审核记录：发布视频回填源
      @GET("/xapi/posts/api/consultantVideoReview/getReview/{reviewId}")
      suspend fun getReview(@Path("reviewId") reviewId: String?, @Query("type") type: String): JDResponse<JDColumnVideoDraftResponse>

      // 新增：保存草稿
      @POST("/xapi/posts/api/consultantVideoReview/draft")
      suspend fun draft(@Body map: Map<String, Any?>): JDResponse<Any>

      // 新增：保存发布视频
      @POST("/xapi/posts/api/consultantVideoReview/review")
      suspend fun commitReview(@Body map: Map<String, Any?>): JDResponse<Any>

      // 编辑：保存发布视频
      @POST("/xapi/posts/api/consultantVideoReview/updateReview")
      suspend fun updateReview(@Body map: Map<String, Any?>): JDResponse<Any>

      // 草稿箱：删除草稿
      @POST("/xapi/posts/api/consultantVideoReview/deleteDraft")
      suspend fun deleteDraft(): JDResponse<JDColumnVideoDeleteDraftR>
   }

}
