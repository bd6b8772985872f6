/*
 * Drives a paged, searchable content list for a folder or course. It also logs course events,
 * records a course purchase and hands opened items to local storage. Every network call is
 * subscribed on the io scheduler, observed on the ui scheduler and added to the composite
 * disposable, and each callback returns early when the view is no longer attached. The paging
 * fields are shared between loadContent, which reads them, and onBatchContentLoaded, which
 * advances them. On failure the request arguments are packed into a Bundle under a key string, and
 * restoreRetry reads the same keys back to replay the call.
 */
package app.videostore.content.presenter

import android.os.Bundle
import app.data.DataManager
import app.data.db.model.VideoItem
import app.deeplink.AppConstants.ContentType
import app.utils.TimeUtils
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ContentPresenterImpl<V : ContentView> @Inject constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ContentPresenter<V> {

    /**
     * Number of items already requested, sent as the offset of the next page; it only moves
     * forward by a full page, or back to 0 through resetOffset.
     */
    var offset = 0
    /**
     * True from the start of loadContent until its success or error callback runs while the view
     * is attached.
     */
    var loading = false
    val pageSize = 20
    /**
     * Stays true while the last page came back full, and starts true before any page has loaded.
     */
    var hasMore = true
    /**
     * Passed as the search argument on every page request, including when it is null.
     */
    private var searchQuery: String? = null

    /**
     * overridden fns
     */

    override fun loadContent(folderId: Int, courseId: Int?, isFreeContent: Int?) {

        // Set before the request is built; isLoading reports it until a callback clears it.
        loading = true

        view.onLoadingStarted()

        // A folderId of -1 is sent as null, and isFreeContent is sent only when it is exactly 1,
        // so 0 and null both send null. The offset is not reset here, so a new search needs
        // resetOffset first or it starts at the old page.
        compositeDisposable.add(
                dataManager.getBatchContent(dataManager.authToken,
                        folderId = (if (folderId == -1) null else folderId),
                        limit = pageSize,
                        offset = offset,
                        search = searchQuery,
                        courseId = courseId,
                        isFreeContent = (if (isFreeContent == 1) isFreeContent else null))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ onBatchContentLoaded(it) }, { onContentError(folderId, courseId, isFreeContent, it) }))
    }

    override fun openContent(contentBaseModel: ContentBaseModel, position: Int) {
        // Converts the model with toVideoItem, using position as the item's position, before
        // storing it.
        dataManager.addContentItem(contentBaseModel.toVideoItem(position))
    }

    override fun getDownloadStatus(id: String): Int {
        // Returns getContentIndex unchanged; no mapping to a status value is done here.
        return dataManager.getContentIndex(id)
    }

    override fun removeContent(id: String) {
        dataManager.clearContentItem(id)
    }

    override fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int) {

        // No loading indicator is shown for this call, and failures go to
        // handleBackgroundThrowable rather than handleThrowable.
        compositeDisposable.add(
                dataManager.postCourseEvent(dataManager.authToken, courseId, buildCourseEventParams(folderId, contentId, contentType))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ onEventLogged(it) }, { onCourseEventError(courseId, folderId, contentId, contentType, it) }))
    }

    override fun purchaseCourse(orderId: String, paymentTransactionId: String, totalAmount: Long, isSetDefault: Boolean, selectedStateName: String, selectedStateKey: String?) {

        view.onLoadingStarted()

        // selectedStateKey is not part of the request body; it is only used after success to store
        // the chosen state.
        compositeDisposable.add(
                dataManager.subscribeCart(dataManager.authToken, buildPurchaseParams(orderId, paymentTransactionId, totalAmount, selectedStateName))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ onPurchaseSuccess(isSetDefault, selectedStateKey, selectedStateName, it) }, { onPurchaseError(orderId, paymentTransactionId, totalAmount, isSetDefault, selectedStateName, selectedStateKey, it) }))
    }

    /**
     * utils fns
     */

    fun buildCourseEventParams(folderId: Int, contentId: Int, contentType: Int): JsonObject {

        val jsonObject = JsonObject()
        jsonObject.addProperty("folderId", folderId)
        jsonObject.addProperty("contentId", contentId)
        jsonObject.addProperty("contentType", contentType)

        return jsonObject
    }

    fun buildPurchaseParams(orderId: String, paymentTransactionId: String, totalAmount: Long, state: String): JsonObject {

        val jsonObject = JsonObject()
        jsonObject.addProperty("orderId", orderId)
        jsonObject.addProperty("paymentTransactionId", paymentTransactionId)
        jsonObject.addProperty("totalAmount", totalAmount)
        jsonObject.addProperty("state", state)
        // isCouponApplied is always sent as 0 from this builder.
        jsonObject.addProperty("isCouponApplied", 0)

        return jsonObject
    }

    fun ContentBaseModel.toVideoItem(position: Int): VideoItem {
        val contentType = ContentType.VIDEO.value.toString()
        // Parses the text duration into milliseconds; if parsing throws anything, the model's
        // durationInMiliSecond is used instead.
        val duration = try {
            TimeUtils.durationToMillis(duration)
        } catch (e: Exception) {
            durationInMiliSecond
        }

        // A null status becomes -1, as does a null videoCountAvailable below, and the content type
        // is always the VIDEO value as a string.
        val videoItem = VideoItem(id.toString(), name, description,
                status ?: -1, contentType, url, position, vidKey, durationInMiliSecond = duration)
        videoItem.host = host
        videoItem.setLastSeek(lastSeek)
        videoItem.videoCountAvailable = videoCountAvailable ?: -1
        videoItem.videoDurationAvailable = videoDurationAvailable
        videoItem.videoMaxDuration = videoMaxDuration
        videoItem.videoMaxCount = videoMaxCount

        // flags are 0 only when the limit is exactly -1
        videoItem.videoMaxCountFlag = if (videoMaxCount == null || videoMaxCount != -1) 1 else 0
        videoItem.videoMaxDurationFlag = if (videoMaxDuration == null || videoMaxDuration != -1L) 1 else 0
        videoItem.securedDownloads = securedDownloads
        // Download fields start at -1, or "-1" for strings, on every item built here.
        videoItem.downloadStatus = -1
        videoItem.downloadId = -1L
        videoItem.secureKey = "-1"
        videoItem.drmKey = "-1"
        videoItem.setLocalPath("-1")
        videoItem.localFileName = "-1"

        return videoItem
    }

    /**
     * callbacks
     */

    private fun onBatchContentLoaded(getBatchContentModel: GetBatchContentModel) {
        view.run {

            // A response that arrives after the view detached is dropped before any paging state
            // changes.
            if (!isAttached) return

            loading = false

            onLoadingFinished()

            // A full page means more may follow: 20 items gives hasMore true and moves offset from
            // 0 to 20, while 7 items gives false and leaves offset at 0.
            hasMore = getBatchContentModel.batchContentModel?.contentList?.size!! >= pageSize

            if (hasMore) {
                offset += pageSize
            }

            showBatchContent(getBatchContentModel.batchContentModel)
        }
    }

    private fun onPurchaseSuccess(isSetDefault: Boolean, selectedStateKey: String?, selectedStateName: String, baseResponseModel: BaseResponseModel) {
        view.run {
            if (!isAttached) return

            onLoadingFinished()

            // The state pair is stored only on success and only when isSetDefault is set.
            if (isSetDefault) dataManager.setStoredStringPair(selectedStateKey, selectedStateName)
            showPaymentSuccess()
        }
    }

    private fun onEventLogged(model: BaseResponseModel) {
        view.run {
            if (!isAttached) return
        }
    }

    private fun onContentError(folderId: Int, courseId: Int?, isFreeContent: Int?, throwable: Throwable) {
        view.run {
            if (!isAttached) return

            loading = false

            onLoadingFinished()
            val retrofitException = throwable as? RetrofitException
            // A 406 shows the server's message directly and is not offered for retry. Any other
            // failure goes to handleThrowable, which receives null when the throwable is not a
            // RetrofitException.
            if (retrofitException != null && retrofitException.code == 406) {
                showErrorMessage(retrofitException.errorMessage)
            } else {
                val bundle = Bundle()
                bundle.putInt("PARAM_FOLDER_ID", folderId)
                // Course id and free flag are stored only when non-null, so restoreRetry can use
                // containsKey to rebuild the nulls.
                courseId?.let { bundle.putInt("PARAM_COURSE_ID", it) }
                isFreeContent?.let { bundle.putInt("PARAM_IS_FREE_CONTENT", it) }
                handleThrowable(retrofitException, bundle, "API_GET_CONTENT")
            }
        }
    }

    private fun onPurchaseError(orderId: String, paymentTransactionId: String, totalAmount: Long, isSetDefault: Boolean, selectedStateName: String, selectedStateKey: String?, throwable: Throwable) {

        view.run {

            if (!isAttached) return

            onLoadingFinished()

            // Every purchase argument is saved, including selectedStateKey, so restoreRetry can
            // rerun purchaseCourse with the same values.
            val bundle = Bundle()
            bundle.putString("PARAM_ORDER_ID", orderId)
            bundle.putString("PARAM_TRANSACTION_ID", paymentTransactionId)
            bundle.putLong("PARAM_AMOUNT", totalAmount)
            bundle.putBoolean("PARAM_SET_DEF", isSetDefault)
            bundle.putString("PARAM_SELECTED_STATE_NAME", selectedStateName)
            bundle.putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)

            handleThrowable(throwable as? RetrofitException, bundle, "API_PURCHASE_COURSE")
        }
    }

    private fun onCourseEventError(courseId: Int, folderId: Int, contentId: Int, contentType: Int, throwable: Throwable) {

        view.run {

            if (!isAttached) return

            // Keys match those read in the API_POST_COURSE_EVENT branch of restoreRetry, where
            // postCourseEvent takes contentId before contentType and folderId last.
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putInt("PARAM_FOLDER_ID", folderId)
            bundle.putInt("PARAM_CONTENT_ID", contentId)
            bundle.putInt("PARAM_CONTENT_TYPE", contentType)

            handleBackgroundThrowable(throwable as? RetrofitException, bundle, "API_POST_COURSE_EVENT")
        }
    }

    /**
     * class members fns
     */

    override fun setSearchQuery(query: String?) {
        // Takes effect on the next loadContent call; the offset is not changed here.
        searchQuery = query
    }

    override fun resetOffset() {
        offset = 0
    }

    override fun getSearchQuery(): String? {
        return searchQuery
    }

    override fun isMoreAvailable(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun restoreRetry(bundle: Bundle?, id: String?) {
        id?.let {
            // Each key matches one passed to handleThrowable or handleBackgroundThrowable by an
            // error callback, and an unknown key or a null id does nothing.
            when (it) {

                "API_GET_CONTENT" -> loadContent(
                        bundle!!.getInt("PARAM_FOLDER_ID"),
                        if (bundle.containsKey("PARAM_COURSE_ID")) bundle.getInt("PARAM_COURSE_ID") else null,
                        if (bundle.containsKey("PARAM_IS_FREE_CONTENT")) bundle.getInt("PARAM_IS_FREE_CONTENT") else null
                )

                "API_POST_COURSE_EVENT" -> {
                    bundle?.let { postCourseEvent(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_CONTENT_ID"), bundle.getInt("PARAM_CONTENT_TYPE"), bundle.getInt("PARAM_FOLDER_ID")) }
                }

                "API_PURCHASE_COURSE" -> {
                    bundle?.let {
                        // Missing strings fall back to empty, except selectedStateKey, which may
                        // come back null.
                        val orderId = bundle.getString("PARAM_ORDER_ID", "")
                        val paymentTransactionId = bundle.getString("PARAM_TRANSACTION_ID", "")
                        val totalAmount = bundle.getLong("PARAM_AMOUNT")
                        val isSetDefault = bundle.getBoolean("PARAM_SET_DEF")
                        val selectedStateName = bundle.getString("PARAM_SELECTED_STATE_NAME", "")
                        val selectedStateKey = bundle.getString("PARAM_SELECTED_STATE_KEY")
                        purchaseCourse(orderId, paymentTransactionId, totalAmount, isSetDefault, selectedStateName, selectedStateKey)
                    }

                }

            }
        }

    }
}
