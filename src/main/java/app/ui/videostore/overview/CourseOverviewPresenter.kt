/*
 * Presenter for a course overview screen that loads the course overview, coupon lists, course
 * price, upcoming live sessions and like status through DataManager, and reports results to the
 * attached view. Each request follows the same path: the body is built from the helper builders,
 * the work is subscribed on the io scheduler, results are observed on the ui scheduler, the
 * disposable is added to the shared CompositeDisposable, and every callback returns early once the
 * view has detached. Coupon and upcoming-live paging share one offset and one has-more flag, so a
 * reset load should come before follow-up loads. Some failures are handed to handleError with a
 * Bundle and a retry tag, and retryPendingRequest replays the matching call from those values.
 */
package app.ui.videostore.overview

import android.os.Bundle
import app.data.DataManager
import app.data.database.model.VideoItem
import app.deeplink.ViewUtils
import app.deeplink.AppConstants
import app.utils.TimeUtils
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.sansa.opszl.R
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Generic over the view type so that any CouponOverviewView implementation can be driven;
 * dependencies arrive by constructor injection and go straight to BasePresenter.
 */
class CourseOverviewPresenter<V : CouponOverviewView>
@Inject
constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OverviewContract<V> {


    /**
     * Offset of the next page, shared by the coupon and upcoming-live loads; it grows by pageSize
     * only after a full page arrives.
     */
    private var pageOffset: Int = 0
    /**
     * Used both as the page limit sent to the server and as the step added to pageOffset.
     */
    private var pageSize: Int = 20
    /**
     * Set to true when a paged load starts; only setLoading clears it, so the caller must reset it
     * after a page is handled.
     */
    private var loading = false
    /**
     * Set to false once a page comes back shorter than pageSize, and set back to true by
     * resetPagination or by a full page.
     */
    private var moreAvailable = true

    /**
     * Replays a failed call from the Bundle that the error path stored. For these three tags the
     * bundle must not be null, and a tag that matches none of them does nothing.
     */
    override fun retryPendingRequest(bundle: Bundle?, retryTag: String?) {
        when (retryTag) {
            // Only PARAM_COURSE_ID is written on the overview error path, so the store-event flag
            // read here falls back to its default of false.
            RETRY_TAG_API_GET_OVERVIEW -> loadOverview(
                bundle!!.getInt(PARAM_COURSE_ID),
                bundle.getBoolean(PARAM_TO_STORE_EVENT, false)
            )

            RETRY_TAG_API_ADD_COURSE_TO_LIBRARY -> addCourseToLibrary(
                bundle!!.getInt(PARAM_COURSE_ID)
            )

            // Both session values were stored by the session error paths, so the preview flag
            // comes back as it was passed originally.
            RETRY_TAG_GET_AGORA_SESSION -> fetchAgoraSession(
                bundle!!.getInt(PARAM_SESSION_ID),
                bundle.getBoolean(PARAM_SESSION_SCD)
            )
        }
    }

    /**
     * Shows the loader before the request and hides it on both outcomes. On success the stored
     * overview states from dataManager are passed along with the model. On failure, status 406
     * shows the server message directly, and any other error goes to handleError with the course
     * id so the call can be retried.
     */
    override fun loadOverview(courseId: Int, toStoreEvent: Boolean,rating : Int?) {
        if (!isViewAttached()) return
        mvpView().showLoading()
        compositeDisposable.add(
                dataManager.getOverview(dataManager.getAccessToken(), courseId,toStoreEvent,rating)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            // The response can arrive after the view has detached, so the callback
                            // stops before mvpView() is touched.
                            if (!isViewAttached()) return@subscribe
                            mvpView().hideLoading()
                            // The stored overview states are read only after the network result
                            // arrives, so the view gets both in a single call.
                            val storedOverviewStates=dataManager.getStoredOverviewStates()
                            mvpView().onOverviewLoaded(it.overviewModel, storedOverviewStates)
                        }, {
                            if (!isViewAttached()) return@subscribe
                            mvpView().hideLoading()
                            // The safe cast yields null for errors that are not a
                            // RetrofitException; the status check then fails and handleError
                            // receives null.
                            val retrofitException = it as? RetrofitException
                            // A 406 goes to onError with the server message and skips the retry
                            // bundle, so the call is not offered for retry.
                            if (retrofitException?.getStatusCode() == 406) {
                                mvpView().onError(retrofitException?.getErrorMessage())
                                return@subscribe
                            }
                            // The bundle carries only the course id, which is the key
                            // retryPendingRequest reads for this tag.
                            val bundle = Bundle()
                            bundle.putInt(PARAM_COURSE_ID, courseId)

                            handleError(retrofitException, bundle, RETRY_TAG_API_GET_OVERVIEW)
                        }))
    }

    /**
     * Loads one page of coupons for the course. On a full page the offset advances and more pages
     * stay available; on a short page paging stops. GraphQL errors in the response are shown as a
     * toast, and transport failures show a generic message.
     */
    override fun loadCoupons(reset: Boolean, courseId: Int) {
        if (!isViewAttached()) return
        loading = true
        // The reset has to happen before buildCouponsQuery runs, because the variables read
        // pageOffset and moreAvailable at build time.
        if (reset) resetPagination()
        compositeDisposable.add(
                dataManager.graphCourseCoupons(buildCouponsQuery(courseId))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached()) return@subscribe
                            // A response carrying an errors list is treated as a failure even
                            // though the request succeeded, so onCouponsLoaded is not called.
                            if (it?.errors != null) {
                                // Only the first error is shown. A missing message becomes the
                                // text "null", which the next check suppresses, so the user never
                                // sees an empty or "null" toast.
                                var errorMessage = it.errors!![0]!!.getMessage() ?: "null"
                                if (errorMessage.equals("null", true).not()) {
                                    mvpView().showToast(errorMessage)
                                }
                            } else {
                                // Paging example with pageSize 20: a first page of 20 coupons
                                // moves the offset from 0 to 20 and keeps more available; a next
                                // page of 7 sets moreAvailable to false and leaves the offset at
                                // 20. A null list changes nothing.
                                it?.data?.couponsList?.let { list ->
                                    if (list.size < pageSize)
                                        setMoreAvailable(false)
                                    else {
                                        setMoreAvailable(true)
                                        pageOffset += pageSize
                                    }
                                }
                                // Called even when the coupons list is null, so the view must
                                // handle a response without data.
                                mvpView().onCouponsLoaded(reset, it)
                            }
                        }, {
                            if (!isViewAttached()) return@subscribe
                            // The throwable is not inspected here, so every transport error shows
                            // the same localized message.
                            mvpView().showErrorMessage(ClassplusApplication.context.getString(R.string.something_went_wrong))
                        }))
    }

    /**
     * Pages upcoming live sessions using the same pageSize, pageOffset and moreAvailable as
     * loadCoupons, so a reset here also resets coupon paging state.
     */
    override fun loadUpcomingLives(reset: Boolean, courseId: Int, isApplied: Boolean?) {
        if (!isViewAttached()) return
        loading = true
        if (reset) resetPagination()
        compositeDisposable.add(
            dataManager.getUpcomingLive(dataManager.getAccessToken(), courseId, ViewUtils.orFalse(isApplied), pageSize, pageOffset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    // When the response has no list, neither the paging state nor the view is
                    // updated.
                    it?.upcomingDataModel?.upcomingLiveModelList?.let { list ->
                        if (list.size < pageSize) setMoreAvailable(false)
                        else {
                            setMoreAvailable(true)
                            pageOffset += pageSize
                        }
                        mvpView().onUpcomingLivesLoaded(
                            reset, list
                        )
                    }
                }, {
                    if (!isViewAttached()) return@subscribe
                    mvpView().showErrorMessage(ClassplusApplication.context.getString(R.string.something_went_wrong))
                })
        )
    }

    /**
     * Fetches the course price and any claimed coupon. It uses the same GraphQL endpoint as
     * loadCoupons but sends coursePriceQuery, and it does not touch paging state.
     */
    override fun fetchCourseCoupons(courseId: Int) {
        if (!isViewAttached()) return
        compositeDisposable.add(
                dataManager.graphCourseCoupons(buildCoursePriceQuery(courseId))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached()) return@subscribe
                            if (it?.errors != null) {
                                var errorMessage = it.errors!![0]!!.getMessage() ?: "null"
                                if (errorMessage.equals("null", true).not()) {
                                    mvpView().showToast(errorMessage)
                                }
                            } else {
                                // Reached only when the response has no errors list; the whole
                                // response is passed on.
                                mvpView().onCoursePriceLoaded(it)
                            }
                        }, {
                            if (!isViewAttached()) return@subscribe
                            // Non-Retrofit errors cast to null, so the toast gets whatever
                            // getErrorMessage returns through a null receiver, which is null.
                            val retrofitException = it as? RetrofitException
                            mvpView().showToast(retrofitException?.getErrorMessage())
                        }))
    }

    /**
     * Redeems a coupon code for the course, with the loader shown for the duration. A blank or
     * null redeemId is left out of the variables by buildApplyCouponVariables.
     */
    override fun applyCoupon(code: String, courseId: Int, redeemId: String?) {
        if (!isViewAttached()) return
        mvpView().showLoading()
        compositeDisposable.add(
                dataManager.graphCourseCouponApply(buildApplyCouponQuery(courseId, code, redeemId))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached()) return@subscribe
                            mvpView().hideLoading()
                            if (it?.errors != null) {
                                // Unlike the list loads, no "null" filter is applied here, so a
                                // missing message reaches showToast as null.
                                var errorMessage = it.errors!![0]!!.getMessage()

                                mvpView().showToast(errorMessage)
                            } else {
                                // The id comes from the redeem object that the mutation's mapper
                                // puts in data, and is null when the coupon was not found.
                                mvpView().onCouponApplied(code, it?.data?.id)
                            }
                        }, {
                            if (!isViewAttached()) return@subscribe
                            mvpView().hideLoading()
                            val retrofitException = it as? RetrofitException
                            mvpView().showToast(retrofitException?.getErrorMessage())
                        }))
    }

    /**
     * Reverses an existing redemption through reverseCouponMutation, which is sent to the same
     * endpoint used for applying coupons.
     */
    override fun redeemCoupon(code: String, redeemId: String) {
        if (!isViewAttached()) return
        mvpView().showLoading()
        compositeDisposable.add(
                dataManager.graphCourseCouponApply(buildReverseRedeemQuery(redeemId, code))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached()) return@subscribe
                            mvpView().hideLoading()
                            if (it?.errors != null) {
                                var errorMessage = it.errors!![0]!!.getMessage()

                                mvpView().showToast(errorMessage)
                            } else {
                                // The view gets the original code back so it can clear that
                                // coupon, along with the reversed redemption id.
                                mvpView().onCouponRemoved(code, it?.data?.id)
                            }
                        }, {
                            if (!isViewAttached()) return@subscribe
                            mvpView().hideLoading()
                            val retrofitException = it as? RetrofitException
                            mvpView().showToast(retrofitException?.getErrorMessage())
                        }))
    }

    /**
     * Sends a course like or status change and shows the server message on every success; failures
     * produce no view feedback.
     */
    override fun fetchCourseListByStatus(courseId: Int, status: Int) {
        if (!isViewAttached()) return
        compositeDisposable.add(
                dataManager.updateCourseLike(dataManager.getAccessToken(), buildCourseStatusParams(courseId, status))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached()) return@subscribe

                            // The toast is shown before the status check, so the message appears
                            // even when data is null.
                            mvpView().showToast(it.message)
                            it.data?.let { likeData ->
                                mvpView().onLikeStatusUpdated(
                                    likeData.status
                                )
                            }
                        }, {
                            if (!isViewAttached()) return@subscribe
                        }))
    }

    /**
     * The branch is chosen by the user's role: students request a student live class, and everyone
     * else goes through the tutor live-session schedule call.
     */
    override fun fetchAgoraSession(sessionId: Int, isPreviewVideo: Boolean) {
        if (isStudent()) fetchStudentAgoraSession(sessionId, isPreviewVideo) else fetchTutorAgoraSession(sessionId, isPreviewVideo)
    }

    /**
     * Posts the session id to the schedule endpoint. A 406 shows the message; other errors store
     * the session id and preview flag for a retry.
     */
    private fun fetchTutorAgoraSession(sessionId: Int, isPreviewVideo: Boolean) {
        compositeDisposable.add(
            dataManager.createLiveSessionSchedule(dataManager.getAccessToken(), buildLiveSessionParams(sessionId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    it.data?.let { responseModel ->
                        mvpView().onLiveSessionFetched(responseModel, isPreviewVideo)
                    }
                }, {
                    if (!isViewAttached()) return@subscribe
                    val retrofitException = it as? RetrofitException
                    if (retrofitException?.getStatusCode() == 406) {
                        mvpView().onError(retrofitException?.getErrorMessage())
                        return@subscribe
                    }
                    val bundle = Bundle()
                    bundle.putInt(PARAM_SESSION_ID, sessionId)
                    bundle.putBoolean(PARAM_SESSION_SCD, isPreviewVideo)
                    handleError(retrofitException, bundle, RETRY_TAG_GET_AGORA_SESSION)
                })
        )

    }
    /**
     * Mirrors the tutor path with the student live-class endpoint; the result and error handling
     * are identical.
     */
    private fun fetchStudentAgoraSession(sessionId: Int, isPreviewVideo: Boolean) {
        compositeDisposable.add(
            dataManager.createStudentLiveClass(dataManager.getAccessToken(), buildLiveSessionParams(sessionId))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        if (!isViewAttached()) return@subscribe
                        it.data?.let { responseModel ->
                            mvpView().onLiveSessionFetched(responseModel, isPreviewVideo)
                        }
                    }, {
                        if (!isViewAttached()) return@subscribe
                        val retrofitException = it as? RetrofitException
                        if (retrofitException?.getStatusCode() == 406) {
                            mvpView().onError(retrofitException?.getErrorMessage())
                            return@subscribe
                        }
                        val bundle = Bundle()
                        bundle.putInt(PARAM_SESSION_ID, sessionId)
                        bundle.putBoolean(PARAM_SESSION_SCD, isPreviewVideo)
                        handleError(retrofitException, bundle, RETRY_TAG_GET_AGORA_SESSION)
                    })
        )
    }

    /**
     * Loads the course list from the given url and passes the result to the view keyed by
     * courseId; errors are ignored.
     */
    override fun updateCourseThumbnail(courseId: Int, url: String) {
        compositeDisposable.add(
                dataManager.getCourseListUrl(dataManager.getAccessToken(), url)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached()) return@subscribe
                            mvpView().onCourseListLoaded(courseId, it.courseList)
                        }, {}))
    }

    /**
     * Converts the content to a VideoItem at the given position and stores it through dataManager.
     */
    override fun addContent(contentBaseModel: ContentBaseModel, position: Int) {
        dataManager.addContentItem(mapContentToVideo(contentBaseModel, position))
    }

    override fun removeContent(id: String) {
        dataManager.clearContentItem(id)
    }

    /**
     * The returned index comes directly from dataManager for the given content id.
     */
    override fun getContentPosition(id: String): Int {
        return dataManager.getContentIndex(id)
    }

    /**
     * Adds the course to the user's library. On failure the loader is hidden and the course id is
     * stored under the library retry tag.
     */
    override fun addCourseToLibrary(courseId: Int) {
        compositeDisposable.add(
                dataManager.addCourseToLibrary(dataManager.getAccessToken(), buildCourseIdParams(courseId))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            if (!isViewAttached()) return@subscribe
                            mvpView().onCourseAddedToLibrary()
                        }, {
                            if (!isViewAttached()) return@subscribe
                            mvpView().hideLoading()
                            val bundle = Bundle()
                            bundle.putInt(PARAM_COURSE_ID, courseId)
                            // Non-Retrofit throwables reach handleError as null through the safe
                            // cast.
                            handleError(it as? RetrofitException, bundle, RETRY_TAG_API_ADD_COURSE_TO_LIBRARY)
                        }))
    }

    override fun isMoreAvailable(): Boolean {
        return this.moreAvailable
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setLoading(value: Boolean) {
        loading = value
    }

    /**
     * Starts paging from the first page; it must run before the next query is built.
     */
    fun resetPagination() {
        pageOffset = 0
        setMoreAvailable(true)
    }

    fun setMoreAvailable(value: Boolean) {
        this.moreAvailable = value
    }

    //GraphQL Queries
    fun buildApplyCouponQuery(courseId: Int, code: String, redeemId: String?): JsonObject {
        // The body has the GraphQL text under "query" and the variables object under "variables".
        var couponBody = JsonObject()
        couponBody.addProperty("query", redeemCouponMutation)
        couponBody.add("variables", buildApplyCouponVariables(courseId, code, redeemId))
        return couponBody
    }

    fun buildApplyCouponVariables(courseId: Int, code: String, redeemId: String?): JsonObject {
        var variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        variables.addProperty("courseId", courseId.toString())
        variables.addProperty("code", code)
        // redeemId is sent only when it is non-null and not blank after trimming: "  " is left
        // out, while "r1" is sent untrimmed.
        if (redeemId?.trim()?.isBlank() == false)
            variables.addProperty("redeemId", redeemId)
        return variables
    }


    /**
     * Picks the coupon query by role: tutors get tutorCouponsQuery and students get
     * studentCouponsQuery. If the user is neither, no "query" property is added.
     */
    fun buildCouponsQuery(courseId: Int): JsonObject {
        var couponBody = JsonObject()
        if (isTutor()) couponBody.addProperty("query", tutorCouponsQuery) else if (isStudent()) couponBody.addProperty("query", studentCouponsQuery)
        couponBody.add("variables", buildCouponsVariables(courseId))
        return couponBody
    }

    fun buildCouponsVariables(courseId: Int): JsonObject {
        var variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        // limit and offset come from the shared paging fields, so after one full page the next
        // request sends limit 20 and offset 20.
        variables.addProperty("limit", pageSize)
        variables.addProperty("offset", pageOffset)
        // The course id is sent as a string because the queries declare courseId as String.
        variables.addProperty("courseId", courseId.toString())
        return variables
    }


    fun buildReverseRedeemQuery(redeemId: String, code: String): JsonObject {
        var couponBody = JsonObject()
        couponBody.addProperty("query", reverseCouponMutation)
        couponBody.add("variables", buildReverseRedeemVariables(redeemId, code))
        return couponBody
    }

    fun buildReverseRedeemVariables(redeemId: String, code: String): JsonObject {
        var variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        // The variable name matches $redemptionId in reverseCouponMutation.
        variables.addProperty("redemptionId", redeemId)
        variables.addProperty("code", code)
        return variables
    }

    fun buildCoursePriceQuery(courseId: Int): JsonObject {
        var couponBody = JsonObject()
        couponBody.addProperty("query", coursePriceQuery)
        couponBody.add("variables", buildCoursePriceVariables(courseId))
        return couponBody
    }

    fun buildCoursePriceVariables(courseId: Int): JsonObject {
        var variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        variables.addProperty("courseId", courseId.toString())
        // The same id is sent as both courseId and primaryCourseId, with bundling turned off.
        variables.addProperty("primaryCourseId", courseId.toString())
        variables.addProperty("isBundlingCourse", false)
        return variables
    }

    /**
     * Used as the body for the add-to-library request.
     */
    fun buildCourseIdParams(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("courseId", courseId)
        }
    }

    /**
     * Used as the body for both live-session requests.
     */
    fun buildLiveSessionParams(liveSessionId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("liveSessionId", liveSessionId)
        }
    }

    /**
     * Builds a VideoItem from course content, using the content's own duration, status and view
     * limits. The download-related fields are filled with -1 values.
     */
    fun mapContentToVideo(contentBase: ContentBaseModel, position: Int): VideoItem {

        var duration: Long
        try {
            // The duration text is parsed first. If parsing throws for any reason, the millisecond
            // duration field on the content is used instead.
            duration = TimeUtils.parseDurationToMillis(contentBase.duration)
        } catch (e: Exception) {
            duration = contentBase.durationInMiliSecond
        }
        // A null status becomes -1. The content type is always the VIDEO constant, whatever type
        // the content has.
        var videoItem = VideoItem(contentBase.id.toString(), contentBase.name, contentBase.description, contentBase.status
                ?: -1,
                AppConstants.ContentType.VIDEO.value.toString(), contentBase.url, position, contentBase.vidKey, duration)

        videoItem.setHost(contentBase.host)
        videoItem.setLastSeek(contentBase.lastSeek)
        // A null available count becomes -1.
        videoItem.setVideoCountAvailable(contentBase.videoCountAvailable ?: -1)
        videoItem.setVideoDurationAvailable(contentBase.videoDurationAvailable)
        videoItem.setVideoMaxDuration(contentBase.videoMaxDuration)
        videoItem.setVideoMaxCount(contentBase.videoMaxCount)
        // a max of -1 means the content has no limit
        videoItem.setCountLimited(if (contentBase.videoMaxCount == -1) 0 else 1)
        // Same rule for duration: a max of -1L gives 0 (not limited), and any other value gives 1.
        videoItem.setDurationLimited(if (contentBase.videoMaxDuration == -1L) 0 else 1)
        videoItem.setSecuredDownloads(contentBase.securedDownloads)
        // Download status and id are -1, and the path, thumbnail, folder and batch fields are the
        // string "-1".
        videoItem.setDownloadStatus(-1)
        videoItem.setDownloadId(-1L)
        videoItem.setLocalPath("-1")
        videoItem.setThumbnailPath("-1")
        videoItem.setFolderId("-1")
        videoItem.setBatchId("-1")
        return videoItem
    }

    /**
     * Used as the body of the like or status update, with courseId and status as numbers.
     */
    fun buildCourseStatusParams(courseId: Int, status: Int): JsonObject {
        return JsonObject().apply {
            addProperty("courseId", courseId)
            addProperty("status", status)
        }
    }

    /**
     * Tutor coupon query. The hashCoupons alias fetches at most one coupon to check whether any
     * exist. Course price is requested with an empty primaryCourseId and no bundling. redeemCount
     * is requested twice, with totalRedeem holding the total count. The mapper<safejs- … -js> part
     * reads the total from the key "tutor_<id>_coupons_total" and replaces data with the
     * courseOverview result.
     */
    var tutorCouponsQuery = "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String!) {\n" +
            " withAuth(token:\$token) {\n" +
            "user {\n" +
            "  coursePrice(courseIds : [\$courseId], primaryCourseId:\"\", isBundlingCourse: false){\n" +
            "   name\n" +
            "   id\n" +
            "   ifFeeHandledByTutor\n" +
            "   handlingFactor\n" +
            "   redeemableAmount\n" +
            "   discount\n" +
            "   price\n" +
            "  }\n" +
            "  tutor {\n" +
            "   id\n" +
            "   hashCoupons : coupons(limit:1, offset:0){\n" +
            "    id \n" +
            "   }\n" +
            "   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     userLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "     isApplicableToAllCourses\n" +
            "      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
            "      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
            "}}}}}\n" +
            "mapper<safejs-  \n" +
            "if (data) {\n" +
            "const hashCoupon = data.withAuth.user.tutor.hashCoupons.length > 0;\n" +
            "const totalCount = data[\"tutor_\"+data.withAuth.user.tutor.id+\"_coupons_total\"]\n" +
            "data = courseOverview(data.withAuth.user.tutor.coupons, data.withAuth.user.coursePrice, totalCount, false, hashCoupon,\"primaryCourseId\");\n" +
            "if (data) {\n" +
            "data.totalCount = totalCount; }}\n" +
            "-js>\n"

    /**
     * Student coupon query. Here courseId is an optional String. It also fetches the count of
     * invisible coupons and the CLAIMED redeems. The mapper uses the first redeem, or one with
     * null coupon and id when there are none, and passes it to couponApplyAndRemove along with the
     * total count.
     */
    var studentCouponsQuery = "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String) {\n" +
            " withAuth(token:\$token) {\n" +
            "user {\n" +
            "  id\n" +
            "  student {\n" +
            "   id\n" +
            "   inVisibleCouponCount(courseId: \$courseId)\n" +
            "   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "     isApplicableToAllCourses\n" +
            "}}\n" +
            "  redeems(courseIds:[\$courseId], state: CLAIMED){ \n" +
            "   id\n" +
            "   coupon{\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "     isApplicableToAllCourses\n" +
            "    }\n" +
            "}}}}\n" +
            "mapper<safejs-  \n" +
            "const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\n" +
            "const redeems = data.withAuth.user.redeems &&  data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0] : {coupon: null, id: null};\n" +
            "const totalCount = data[\"student_\"+data.withAuth.user.student.id+\"_coupons_total\"];\n" +
            "data = couponApplyAndRemove(data.withAuth.user.student.coupons, redeems.coupon, redeems.id, totalCount);\n" +
            "if (data) {\n" +
            "data.totalCount = totalCount;data.inVisibleCouponCount = inVisibleCouponCount; }\n" +
            "-js>\n"

    /**
     * Course price query for students. It checks whether any coupon exists and fetches the
     * invisible count and the CLAIMED redeems. When a redeem exists, the mapper copies its id onto
     * data.label and onto the first coupon entry.
     */
    var coursePriceQuery = "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n" +
            " withAuth(token:\$token) {\n" +
            "user {\n" +
            "  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
            "   id\n" +
            "   handlingFactor\n" +
            "   ifFeeHandledByTutor\n" +
            "   redeemableAmount\n" +
            "   discount\n" +
            "   price\n" +
            "   name\n" +
            "  }\n" +
            "  student{\n" +
            "     hashCoupons : coupons(limit:1,offset: 0){\n" +
            "       id\n" +
            "      }\n" +
            "      inVisibleCouponCount(courseId: \$courseId)\n" +
            "   }\n" +
            "  redeems(courseIds: [\$courseId], state: CLAIMED){ \n" +
            "    id\n" +
            "   coupon{\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     userLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
            "      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
            "     isApplicableToAllCourses\n" +
            "    }\n" +
            "   }\n" +
            " }}}\n" +
            "mapper<safejs-  \n" +
            "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
            "const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\n" +
            "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
            "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
            "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, inVisibleCouponCount);\n" +
            "if (redeemId) {\n" +
            "data.label.redeemId = redeemId ;\n" +
            "data.coupons[0].coupon.redeemId = redeemId }\n" +
            "-js>\n"

    /**
     * Redeem mutation for the given code, course and optional redemption id, with bundling off.
     * The mapper sets data to the redeem result, or to null when the coupon lookup returns
     * nothing.
     */
    var redeemCouponMutation = "mutation(\$token: String!,\$code: String!, \$courseId: String, \$redeemId: String){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update{\n" +
            "      coupon(code:\$code){\n" +
            "        redeem(courseIds:[\$courseId],redemptionId: \$redeemId, isBundlingCourse: false){\n" +
            "        id\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.redeem : null  ;\n" +
            "-js>"

    /**
     * Reverse mutation with a fixed reason text. The mapper sets data to the reverse result, which
     * holds the id and state, or to null when there is no coupon.
     */
    var reverseCouponMutation = "mutation(\$token: String!,\$code: String!,\$redemptionId: String){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update {\n" +
            "      coupon(code:\$code){\n" +
            "        reverse(reason: \"Reverse by Android user\", redemptionId :\$redemptionId) {\n" +
            "        id\n" +
            "        state\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.reverse : null  ;\n" +
            "-js>"

    /**
     * PARAM keys name the Bundle entries written on the error paths. RETRY_TAG values are the tags
     * that retryPendingRequest matches to replay a call.
     */
    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_TO_STORE_EVENT = "PARAM_TO_STORE_EVENT"
        const val PARAM_SESSION_ID = "PARAM_SESSION_ID"
        const val PARAM_SESSION_SCD = "PARAM_SESSION_SCD"
        const val RETRY_TAG_API_GET_OVERVIEW = "API_GET_OVERVIEW"
        const val RETRY_TAG_API_ADD_COURSE_TO_LIBRARY = "API_ADD_COURSE_TO_LIBRARY"
        const val RETRY_TAG_GET_AGORA_SESSION = "GET_AGORA_SESSION"
    }
}
