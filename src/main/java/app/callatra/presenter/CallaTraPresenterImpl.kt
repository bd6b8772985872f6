/*
 * Runs course-management and course-purchase requests through DataManager on the io scheduler and
 * hands the results to the attached view on the ui scheduler. Most actions build a Gson JSON body,
 * add their subscription to the shared CompositeDisposable and send the outcome to a private
 * success or error handler. Most error handlers pack the call's arguments into a Bundle under an
 * identifier for handleApiError, and retryFailedApi reads that Bundle back to repeat the same
 * action. So the keys written in an error handler must match the keys read in retryFailedApi.
 * Every handler checks isViewAttached before it touches mvpView.
 */
package app.callatra.presenter

import android.content.Context
import android.os.Bundle
import app.data.DataManager
import app.deeplink.DeeplinkRouter
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The view type V is generic, so any CallaTraView implementation can be attached. The injected
 * dataManager, schedulerProvider and compositeDisposable are handed to BasePresenter, and the
 * methods below reach them from there.
 */
class CallaTraPresenterImpl<V: CallaTraView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CallaTraPresenter<V> {

    /**
     * Does nothing when no view is attached. On failure the courseId is kept so that
     * retryFailedApi can repeat the fetch under "API_GET_BATCH_TAB".
     */
    override fun fetchBatchTabs(courseId: Int) {
        if(!isViewAttached()) return

        // Like every request in this class, the value from getCachedStringQ is passed as the first
        // argument.
        compositeDisposable.add(dataManager.getBatchCourseTabs(dataManager.getCachedStringQ(), courseId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onBatchTabsFetched(it) }) { onBatchTabsError(courseId,it) })
    }

    /**
     * Sends a body built by buildCourseStatusRequest. For example, courseId 12 and status 1 give
     * {"courseId":12,"status":1}.
     */
    override fun updateCourseStatus(courseId: Int, status: Int) {
        if(!isViewAttached()) return
        mvpView.onLoadingStarted()

        compositeDisposable.add(dataManager.updatePublishStatus(dataManager.getCachedStringQ(), buildCourseStatusRequest(courseId,status))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onUpdateCourseStatusSuccess(it) }) {
                    onUpdateCourseStatusError(courseId,status,it)
            })
    }

    /**
     * Unlike the other actions, this one neither checks isViewAttached nor calls onLoadingStarted
     * before the request. It reuses buildCourseStatusRequest, so isFeatured goes to the server
     * under the key "status".
     */
    override fun markCourseFeatured(courseId: Int, isFeatured: Int) {
        compositeDisposable.add(dataManager.updateCourseFeatureStatus(dataManager.getCachedStringQ(), buildCourseStatusRequest(courseId, isFeatured))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onMarkFeaturedSuccess(it) }) {onMarkFeaturedError(courseId, isFeatured, it) })
    }

    /**
     * The success handler tells the view through onCourseDeleted. A failure keeps courseId for a
     * retry under "API_DEL_COURSE".
     */
    override fun deleteCourse(courseId: Int) {
        if(!isViewAttached()) return
        mvpView.onLoadingStarted()

        compositeDisposable.add(dataManager.deleteCourse(dataManager.getCachedStringQ(), courseId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onDeleteCourseSuccess(it)
            }) {
                    onDeleteCourseError(courseId, it)
            })
    }

    /**
     * The nullable arguments go into the body as they are, and Gson stores a null value as JSON
     * null. A failure here only shows a toast and is never offered for retry.
     */
    override fun createOrder(
        courseId: Int,
        redemptionId: String?,
        amount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?
    ) {
        if(!isViewAttached()) return
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.addCourseCart(dataManager.getCachedStringQ(), buildCreateOrderRequest(courseId, redemptionId, amount, couponCode, isCouponApplied, orderId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onOrderCreated(it)
            }) {
                onOrderCreateError(it)
            })
    }

    /**
     * This method calls mvpView.onLoadingStarted without checking isViewAttached first. setDef and
     * selectedStateKey are left out of the request body and are carried only to onPurchaseSuccess.
     * Every argument is carried to onPurchaseError so the whole purchase can be rebuilt.
     */
    override fun purchaseCourse(
        orderId: String, razorpayTransactionId: String, amount: Long, setDef: Boolean,
        selectedState: String, selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?
    ) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.subscribeCart(dataManager.getCachedStringQ(), buildPurchaseRequest(orderId, razorpayTransactionId, amount, selectedState, isCouponApplied, redemptionId, couponCode))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onPurchaseSuccess(setDef, selectedStateKey, selectedState, it)
            }) {
                onPurchaseError(orderId, razorpayTransactionId, amount, setDef, selectedState, selectedStateKey, isCouponApplied, redemptionId, couponCode, it)
            })
    }

    /**
     * The permission list is sent as a flat JSON object built by buildSharedPermRequest. On
     * failure the same list is kept as a parcelable list for a retry.
     */
    override fun updateSharedPermissions(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>) {
        if(!isViewAttached()) return
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.updateSharedPermissions(dataManager.getCachedStringQ(), courseId, buildSharedPermRequest(sharedPermissions))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onSharedPermUpdated(it)
            }) {
                onSharedPermError(courseId, sharedPermissions, it)
            })
    }

    /**
     * Does nothing when the bundle or the identifier is null, or when the identifier matches no
     * branch. Each branch reads the keys that the matching error handler wrote.
     */
    override fun retryFailedApi(bundle: Bundle?, identifier: String?) {
        if(bundle != null && identifier != null) {
            when(identifier) {
                "API_PURCHASE_COURSE" -> {
                    // A missing string key falls back to "". A missing long, int or boolean key
                    // falls back to 0 or false.
                    val orderId = bundle.getString("PARAM_ORDER_ID", "")
                    val razorPayTransactionId = bundle.getString("PARAM_TRANSACTION_ID", "")
                    val amount = bundle.getLong("PARAM_AMOUNT")
                    val setDef = bundle.getBoolean("PARAM_SET_DEF")
                    val selectedStateName = bundle.getString("PARAM_SELECTED_STATE_NAME", "")
                    // This read has no default, so the state key may come back null, as it may
                    // have been stored.
                    val selectedStateKey = bundle.getString("PARAM_SELECTED_STATE_KEY")
                    val isCouponApplied = bundle.getInt("PARAM_IS_COUPON_APPLIED")
                    val redemptionId = bundle.getString("PARAM_REDEMPTION_ID")
                    val couponCode = bundle.getString("PARAM_COUPON_CODE")
                    purchaseCourse(orderId, razorPayTransactionId, amount, setDef, selectedStateName, selectedStateKey, isCouponApplied, redemptionId, couponCode)
                }

                "API_DEL_COURSE" -> {
                    val courseId = bundle.getInt("PARAM_COURSE_ID")
                    deleteCourse(courseId)
                }

                "API_UPDATE_COURSE_STATUS" -> {
                    val courseId = bundle.getInt("PARAM_COURSE_ID")
                    val status = bundle.getInt("PARAM_STATUS")
                    updateCourseStatus(courseId, status)
                }

                "API_GET_BATCH_TAB" -> {
                    val coursId = bundle.getInt("PARAM_COURSE_ID")
                    fetchBatchTabs(coursId)
                }

                "API_MARK_FEATURED" -> {
                    val courseId = bundle.getInt("PARAM_COURSE_ID")
                    val status = bundle.getInt("PARAM_STATUS")
                    markCourseFeatured(courseId, status)
                }

                "API_UPDATE_SHARED_PERM" -> {
                    val courseId = bundle.getInt("PARAM_COURSE_ID")
                    // The list must be present: the !! throws if "PARAM_SHARED_PERM" is missing.
                    val sharedPermissions = bundle.getParcelableArrayList<ResellPermissionModel>("PARAM_SHARED_PERM")!!
                    updateSharedPermissions(courseId, sharedPermissions)
                }

                "API_GET_BATCH_TAB_ORDER" -> {
                    val bathcCode = bundle.getString("PARAM_BATCH_CODE", "")
                    fetchBatchTabOrder(bathcCode)
                }
            }
        }
    }

    /**
     * Public but not part of CallaTraPresenter. In this class it is called only from the
     * "API_GET_BATCH_TAB_ORDER" retry branch.
     */
    fun fetchBatchTabOrder(batchCode: String) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.getBatchTabsOrder(dataManager.getCachedStringQ(), batchCode)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onBatchTabOrderFetched(it) }) { onBatchTabOrderError(batchCode, it) })
    }


    /**
     * Asks for a survey or deeplink for the fixed screen "COURSE_DETAILS" and the given
     * screenParam. The org code comes from getOrganizationDetails through a safe call, so it may
     * be null.
     */
    override fun loadSurveyMonkeyHash(context: Context,screenParam: String) {
        compositeDisposable.add(dataManager.getSurveyMonkeyHash(
            dataManager.getCachedStringQ(), getOrganizationDetails()?.orgCode,
            "COURSE_DETAILS",screenParam)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                if (it.data != null) {
                    try {
                        // A type above 0 means a deeplink, a type of exactly 0 means a survey, and
                        // a negative type does nothing.
                        if (it.data.type > 0) { // deeplink is there
                            // ClassplusApplication.canOpenSurveyDeeplink is cleared before routing, so only the first
                            // response that reaches here opens a deeplink.
                            if (ClassplusApplication.canOpenSurveyDeeplink) {
                                // The flag is cleared before the duplicate check, so a response
                                // that then returns early still blocks later responses from
                                // routing.
                                ClassplusApplication.canOpenSurveyDeeplink = false
                                // a type 1 deeplink whose hash is already stored is not opened again
                                if (it.data.type == 1 && dataManager.getCachedStringForIndex(3).equals(it.data.deeplinkHash)) {
                                    return@subscribe
                                }
                                // The hash is stored at index 3 before routing. A later type-1
                                // response with the same hash then stops at the check above.
                                dataManager.setStoredStringAndInt(it.data.deeplinkHash, 3)
                                DeeplinkRouter.handleDeeplink(context,it.data.deeplink, dataManager.getPreferenceIntN())
                            }

                        } else if (it.data!!.type == 0) // If deeplink is not there and the survey is there, then show the survey
                            mvpView.openSurvey(it.data.surveyHash)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, {
                // Survey lookup failures are ignored apart from the attach check. Nothing is shown
                // and no retry is offered.
                if(!isViewAttached()) return@subscribe
            })
        )
    }

    /**
     * Hides the loading indicator and then hands the tab order settings to the view.
     */
    private fun onBatchTabOrderFetched(batchTabsOrderSettings: BatchTabsOrderSettings) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.showBatchTabOrder(batchTabsOrderSettings)
    }

    private fun onBatchTabsFetched(batchTabsOrderSettings: BatchTabsOrderSettings) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.showBatchTabs(batchTabsOrderSettings)
    }

    /**
     * If the throwable is not a RetrofitException, e is null and e?.statusCode is null, which is
     * not 406. In that case handleApiError is still called, with a null exception. Only a
     * RetrofitException with status 406 is dropped.
     */
    private fun onBatchTabOrderError(batchCode: String, throwable: Throwable) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        val e = throwable as? RetrofitException
        if(e?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putString("PARAM_BATCH_CODE", batchCode)
            handleApiError(e, bundle, "API_GET_BATCH_TAB_ORDER")
        }
    }

    /**
     * Shows the server message and then calls onActionComplete, the same completion callback used
     * by status and permission updates.
     */
    private fun onMarkFeaturedSuccess(response: BaseResponseModel) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.showToast(response.message)
        mvpView.onActionComplete()
    }

    /**
     * Keeps the featured flag under "PARAM_STATUS", which the "API_MARK_FEATURED" branch passes
     * back to markCourseFeatured.
     */
    private fun onMarkFeaturedError(courseId: Int, isFeatured: Int, throwable: Throwable) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        val e = throwable as? RetrofitException
        if(e?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putInt("PARAM_STATUS", isFeatured)
            handleApiError(e, bundle, "API_MARK_FEATURED")
        }
    }

    /**
     * Unlike the other error handlers, this one has no 406 check. Every purchase failure builds
     * the retry Bundle and goes to handleApiError.
     */
    private fun onPurchaseError(
        orderId: String, razorpayTransactionId: String, amount: Long, setDef: Boolean, selectedState: String?,
        selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, throwable: Throwable) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        val e= throwable as? RetrofitException
        val bundle = Bundle()
        bundle.putString("PARAM_ORDER_ID", orderId)
        bundle.putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
        bundle.putLong("PARAM_AMOUNT", amount)
        bundle.putBoolean("PARAM_SET_DEF", setDef)
        bundle.putString("PARAM_SELECTED_STATE_NAME", selectedState)
        bundle.putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)
        bundle.putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
        bundle.putString("PARAM_REDEMPTION_ID", redemptionId)
        bundle.putString("PARAM_COUPON_CODE", couponCode)
        handleApiError(e, bundle, "API_PURCHASE_COURSE")
    }

    /**
     * The selected state pair is stored only when setDef is true, and then the view is told that
     * the purchase is complete.
     */
    private fun onPurchaseSuccess(
        setDef: Boolean, selectedStateKey: String?, selectedState: String, response: BaseResponseModel) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        if(setDef)
            dataManager.setStoredStringPair(selectedStateKey, selectedState)
        mvpView.onPurchaseComplete()
    }

    /**
     * Keeps only the courseId, which is all that deleteCourse needs to run again.
     */
    private fun onDeleteCourseError(courseId: Int, throwable: Throwable) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        val e = throwable as? RetrofitException
        if(e?.statusCode != 406) {
            val failedApiBundle = Bundle()
            failedApiBundle.putInt("PARAM_COURSE_ID", courseId)
            handleApiError(e, failedApiBundle, "API_DEL_COURSE")
        }
    }

    private fun onDeleteCourseSuccess(response: BaseResponseModel) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.showToast(response.message)
        mvpView.onCourseDeleted()
    }

    /**
     * A null publishUnpublishModel ends the action. Otherwise the view receives isOpenModal
     * instead of onActionComplete.
     */
    private fun onUpdateCourseStatusSuccess(response: PublishUnpublishResponseModel) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.showToast(response.message)
        if(response.publishUnpublishModel == null)
            mvpView.onActionComplete()
        else
            mvpView.showOpenModal(response.publishUnpublishModel.isOpenModal)
    }

    private fun onSharedPermUpdated(response: BaseResponseModel) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.showToast(response.message)
        mvpView.onActionComplete()
    }

    /**
     * Hands the orderId from response.data to the view.
     */
    private fun onOrderCreated(response: CartResponseModel) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.onOrderIdReceived(response.data.orderId)
    }

    /**
     * There is no retry Bundle here. A throwable that is not a RetrofitException gives a null
     * message to showToast.
     */
    private fun onOrderCreateError(throwable: Throwable) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        val e = throwable as? RetrofitException
        mvpView.showToast(e?.errorMessage)
    }

    /**
     * Keeps both courseId and status, the two values that updateCourseStatus needs to run again.
     */
    private fun onUpdateCourseStatusError(courseId: Int, status: Int, throwable: Throwable) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        val e = throwable as? RetrofitException
        if(e?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putInt("PARAM_STATUS", status)
            handleApiError(e, bundle, "API_UPDATE_COURSE_STATUS")
        }
    }

    /**
     * Keeps the courseId under "PARAM_COURSE_ID", as the "API_GET_BATCH_TAB" branch expects.
     */
    private fun onBatchTabsError(courseId: Int, throwable: Throwable) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        val e = throwable as? RetrofitException
        if(e?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            handleApiError(e, bundle, "API_GET_BATCH_TAB")
        }
    }

    /**
     * The list is stored with putParcelableArrayList, so the retry branch must read it back with
     * getParcelableArrayList under the same key.
     */
    private fun onSharedPermError(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>, throwable: Throwable) {
        if(!isViewAttached()) return
        mvpView.onLoadingFinished()
        val e= throwable as? RetrofitException
        if(e?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putParcelableArrayList("PARAM_SHARED_PERM", sharedPermissions)
            handleApiError(e, bundle, "API_UPDATE_SHARED_PERM")
        }
    }

    /**
     * Adds one property per permission, keyed by its key. For example, keys "a" with status 1 and
     * "b" with status 0 give {"a":1,"b":0}. A repeated key keeps the last status, and an empty
     * list gives {}.
     */
    fun buildSharedPermRequest(sharedPermissions: ArrayList<ResellPermissionModel>): JsonObject {
        val request = JsonObject()
        for(permission in sharedPermissions) {
            request.addProperty(permission.key, permission.status)
        }
        return request
    }


    /**
     * The transaction id is sent as "paymentTransactionId" and the amount as "totalAmount". A null
     * redemptionId or couponCode becomes JSON null.
     */
    fun buildPurchaseRequest(orderId: String, razorpayTransactionId: String,
                                      amount: Long, selectedState: String, isCouponApplied: Int,
                                      redemptionId: String?, couponCode: String?): JsonObject {
        val request = JsonObject()
        request.addProperty("orderId", orderId)
        request.addProperty("paymentTransactionId", razorpayTransactionId)
        request.addProperty("totalAmount", amount)
        request.addProperty("state", selectedState)
        request.addProperty("isCouponApplied", isCouponApplied)
        request.addProperty("redemptionId", redemptionId)
        request.addProperty("couponCode", couponCode)
        return request
    }

    /**
     * The single course goes inside a "courseList" array, and the amount goes under
     * "currentAmount". A null amount or orderId becomes JSON null.
     */
    fun buildCreateOrderRequest(courseId: Int, redemptionId: String?, amount: Long?, couponCode: String?,
                                         isCouponApplied: Int, orderId: String?): JsonObject {
        val request = JsonObject()
        request.add("courseList", buildCourseListRequest(courseId))
        request.addProperty("redemptionId", redemptionId)
        request.addProperty("currentAmount", amount)
        request.addProperty("couponCode", couponCode)
        request.addProperty("isCouponApplied", isCouponApplied)
        request.addProperty("orderId", orderId)
        return request
    }

    /**
     * Always makes an array with one entry. For example, courseId 42 gives [42].
     */
    fun buildCourseListRequest(courseId: Int): JsonArray {
        val courseList = JsonArray()
        courseList.add(courseId)
        return courseList
    }

    companion object {
        /**
         * Kept in the companion object so it can be called without an instance. Both
         * updateCourseStatus and markCourseFeatured build their bodies with it.
         */
        fun buildCourseStatusRequest(courseId: Int, status: Int): JsonObject {
            val request = JsonObject()
            request.addProperty("courseId", courseId)
            request.addProperty("status", status)
            return request
        }
    }
}
