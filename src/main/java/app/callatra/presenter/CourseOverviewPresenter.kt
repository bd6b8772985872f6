/*
 * Drives a course overview screen: it loads the course overview, fetches coupons through a GraphQL
 * query, creates a cart order and then confirms the purchase, handing each result to the attached
 * view. Every request runs on the io scheduler, is observed on the ui scheduler and is held in the
 * shared CompositeDisposable. Each success or error handler first returns if the view is gone,
 * then ends the loading state its caller started. The intended order is createCart, which passes
 * an order id to the view through showOrderId, then purchaseCourse with that id and a payment
 * transaction id. A failed purchase packs all its arguments into a Bundle so that onRetryApi can
 * replay the same call.
 */
package app.callatra.presenter

import android.os.Bundle
import app.data.DataManager
import app.data.network.CourseRepository
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.sansa.opszl.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CourseOverviewPresenter<V : CourseOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), CoursePresenter<V> {

    /**
     * Passes the overview model on together with the storedOverviewStates read from the
     * DataManager at the moment the response arrives.
     */
    private fun onOverviewLoaded(response: GetOverviewModel) {
        if (!isViewAttached) return
        view.onLoadingFinished()
        val overviewStates = dataManager.storedOverviewStates
        view.showOverview(response.overviewModel, overviewStates)
    }

    /**
     * A RetrofitException with code 406 ends silently once loading stops. Any other error goes to
     * handleApiError with the course id bundled under the API_GET_OVERVIEW tag; a throwable that
     * is not a RetrofitException is passed on as null.
     */
    private fun onOverviewError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        view.onLoadingFinished()
        val error = throwable as? RetrofitException
        if (error?.code == 406) return
        val bundle = Bundle()
        bundle.putInt(PARAM_COURSE_ID, courseId)
        handleApiError(error, bundle, API_GET_OVERVIEW)
    }

    /**
     * Used for cart creation failures: it only shows the exception's errorMessage as a toast, and
     * that message is null when the throwable is not a RetrofitException.
     */
    private fun onCoursePriceError(throwable: Throwable) {
        if (!isViewAttached) return
        view.onLoadingFinished()
        val error = throwable as? RetrofitException
        view.showToast(error?.errorMessage)
    }

    private fun onOrderCreated(response: CartResponseModel) {
        if (!isViewAttached) return
        view.onLoadingFinished()
        view.showOrderId(response.data.orderId)
    }

    /**
     * There are three outcomes. A null response, or one whose errors is null, reaches showCoupons,
     * possibly with null. A non-null errors list shows the first entry's message as a toast,
     * unless that message is null or the text "null" in any letter case. The let block evaluates
     * to Unit, so the elvis branch never runs once errors is non-null, and coupons are not shown
     * alongside errors.
     */
    private fun onCouponsLoaded(response: CourseCouponsModel?) {
        if (!isViewAttached) return
        view.onLoadingFinished()
        response?.errors?.let {
            val errorMessage: String = (it[0].message ?: "null")
            if (!errorMessage.equals("null", true)) {
                view.showToast(errorMessage)
            }
        } ?: view.showCoupons(response)
    }

    /**
     * Every coupon failure shows the same generic string resource; the throwable is not inspected.
     */
    private fun onCouponsError(throwable: Throwable) {
        if (!isViewAttached) return
        view.onLoadingFinished()
        view.showMessage(ClassplusApplication.appContext.getString(R.string.something_went_wrong))
    }

    /**
     * The selected state is written to the DataManager as a key/name pair only when
     * commitPreferredState is true. The write happens before showPaymentSuccess, so the pair is
     * already stored when the view reacts.
     */
    private fun onPaymentVerified(
        commitPreferredState: Boolean,
        selectedStateKey: String?,
        selectedStateName: String,
        response: BaseResponseModel?,
    ) {
        if (!isViewAttached) return
        view.onLoadingFinished()
        if (commitPreferredState) {
            dataManager.setStoredStringPair(selectedStateKey, selectedStateName)
        }
        view.showPaymentSuccess()

    }

    /**
     * Every purchaseCourse argument except the throwable is saved under the PARAM_ keys that
     * onRetryApi reads back, so a retry resends the same order, amount, state and coupon data.
     */
    private fun onPaymentError(
        orderId: String,
        transactionId: String,
        amount: Long,
        commitPreferredState: Boolean,
        selectedStateName: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        referenceId: String?,
        couponCode: String?,
        throwable: Throwable,
    ) {

        if (!isViewAttached) return
        view.onLoadingFinished()
        val bundle = Bundle()
        bundle.putString(PARAM_ORDER_ID, orderId)
        bundle.putString(PARAM_TRANSACTION_ID, transactionId)
        bundle.putLong(PARAM_AMOUNT, amount)
        bundle.putBoolean(PARAM_SET_DEF, commitPreferredState)
        bundle.putString(PARAM_SELECTED_STATE_NAME, selectedStateName)
        bundle.putString(PARAM_SELECTED_STATE_KEY, selectedStateKey)
        bundle.putInt(PARAM_IS_COUPON_APPLIED, isCouponApplied)
        bundle.putString(PARAM_REDEMPTION_ID, referenceId)
        bundle.putString(PARAM_COUPON_CODE, couponCode)

        val error = throwable as? RetrofitException
        handleApiError(error, bundle, API_PURCHASE_COURSE)
    }

    // GraphQL query followed by the mapper script the server runs on its result
    var courseOverviewQuery = """query (${'$'}token: String!, ${'$'}courseId:String!, ${'$'}primaryCourseId: String, ${'$'}isBundlingCourse: Boolean) {
 withAuth(token:${'$'}token) {
user {
  coursePrice(courseIds: [${'$'}courseId], primaryCourseId: ${'$'}primaryCourseId, isBundlingCourse: ${'$'}isBundlingCourse){
   id
   handlingFactor
   ifFeeHandledByTutor
   redeemableAmount
   discount
   price
   name
  }
  student{
     hashCoupons : coupons(limit:1,offset: 0){
       id
      }
   }
  redeems(courseIds: [${'$'}courseId], state: CLAIMED){ 
    id
   coupon{
     id
     code
     name
     amount
     discountType
     couponType
     maxAmount
     totalLimit
     userLimit
     startDateTime
     endDateTime
     courseIds
      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)
      redeemCount(notInState: REVERSED,isTotalCount: false)
     isApplicableToAllCourses
    }
   }
 }}}
mapper<safejs-  
const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;
const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;
const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;
data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon);
if (redeemId) {
data.label.redeemId = redeemId ;
data.coupons[0].coupon.redeemId = redeemId }
-js>
"""


    /**
     * The course id is sent as a string in both courseId and primaryCourseId, and bundling is
     * always false. For courseId 42 this gives {"token": authToken, "courseId": "42",
     * "primaryCourseId": "42", "isBundlingCourse": false}, matching the variables declared in
     * courseOverviewQuery.
     */
    fun buildOverviewVariables(courseId: Int): JsonObject {
        val variables = JsonObject()
        variables.addProperty(PARAM_TOKEN, dataManager.authToken)
        variables.addProperty(KEY_COURSE_ID, courseId.toString())
        variables.addProperty(PARAM_PRIMARY_COURSE_ID, courseId.toString())
        variables.addProperty(PARAM_IS_BUNDLING, false)

        return variables
    }

    /**
     * Wraps courseOverviewQuery and the variables into a {"query": ..., "variables": ...} body.
     * The query is read at call time because it is a var. Inside its raw string, ${'$'} yields a
     * literal dollar sign, so the GraphQL variable names survive.
     */
    fun buildOverviewRequest(courseId: Int): JsonObject {
        val graphRequest = JsonObject()
        graphRequest.addProperty(GRAPH_QL, courseOverviewQuery)
        graphRequest.add(GRAPH_VARIABLES, buildOverviewVariables(courseId))

        return graphRequest
    }


    /**
     * Cart body: courseList is the one-element array from buildCourseList. Gson's addProperty
     * stores a null redemptionId, price, couponCode or orderId as JsonNull rather than dropping
     * the key.
     */
    fun buildCartRequest(
        courseId: Int,
        redemptionId: String?,
        price: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
    ): JsonObject {
        val cartRequest = JsonObject()
        cartRequest.add(PARAM_COURSE_LIST, buildCourseList(courseId))
        cartRequest.addProperty(KEY_REDEMPTION_ID, redemptionId)
        cartRequest.addProperty(PARAM_CURRENT_AMOUNT, price)
        cartRequest.addProperty(KEY_COUPON_CODE, couponCode)
        cartRequest.addProperty(PARAM_COUPON_CODE_IS_APPLIED, isCouponApplied)
        cartRequest.addProperty(KEY_ORDER_ID, orderId)

        return cartRequest
    }

    /**
     * Purchase body sent by purchaseCourse. referenceId goes under the same redemptionId key the
     * cart uses, and state carries the selected state name.
     */
    fun buildPurchaseRequest(
        orderId: String,
        paymentTransactionId: String,
        totalAmount: Long,
        state: String,
        isCouponApplied: Int,
        referenceId: String?,
        couponCode: String?,
    ): JsonObject {
        val purchaseRequest = JsonObject()
        purchaseRequest.addProperty(KEY_ORDER_ID, orderId)
        purchaseRequest.addProperty(PARAM_PAYMENT_TRANSACTION_ID, paymentTransactionId)
        purchaseRequest.addProperty(PARAM_TOTAL_AMOUNT, totalAmount)
        purchaseRequest.addProperty(PARAM_STATE, state)
        purchaseRequest.addProperty(PARAM_COUPON_CODE_IS_APPLIED, isCouponApplied)
        purchaseRequest.addProperty(KEY_REDEMPTION_ID, referenceId)
        purchaseRequest.addProperty(KEY_COUPON_CODE, couponCode)

        return purchaseRequest
    }

    /**
     * For courseId 42 this returns the JSON array [42]; the id stays numeric here, unlike its
     * string form in the GraphQL variables.
     */
    fun buildCourseList(courseId: Int): JsonArray {
        val courseList = JsonArray()
        courseList.add(courseId)
        return courseList
    }

    /**
     * Reuses the overview GraphQL request body as the coupons request.
     */
    override fun fetchCourseCoupons(courseId: Int) {
        if (!isViewAttached) return
        view.onLoadingStarted()

        compositeDisposable.add(dataManager.graphCourseCoupons(buildOverviewRequest(courseId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onCouponsLoaded(it) }, { onCouponsError(it) }))
    }

    /**
     * Call only while a view is attached, because view is used before any attachment check. The
     * overview comes from CourseRepository, given the DataManager, auth token, course id and
     * fetchOffer flag.
     */
    override fun fetchCourseOverview(courseId: Int, fetchOffer: Boolean) {
        view.onLoadingStarted()

        compositeDisposable
            .add(CourseRepository.getCourseOverview(
                dataManager,
                dataManager.authToken, courseId, fetchOffer)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onOverviewLoaded(it) }, { onOverviewError(courseId, it) }))
    }

    /**
     * Returns without sending a request if no view is attached. On success the new order id goes
     * to the view; on failure the error is shown as a toast by onCoursePriceError.
     */
    override fun createCart(
        courseId: Int,
        redemptionId: String?,
        price: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
    ) {
        if (!isViewAttached) return
        view.onLoadingStarted()

        compositeDisposable.add(dataManager.addCourseCart(dataManager.authToken,
            buildCartRequest(courseId, redemptionId, price, couponCode, isCouponApplied, orderId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onOrderCreated(it) }, { onCoursePriceError(it) }))
    }

    /**
     * selectedStateKey and commitPreferredState are not sent; they are captured for
     * onPaymentVerified and onPaymentError. Like fetchCourseOverview, this method uses view before
     * any attachment check, so it needs an attached view.
     */
    override fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        totalAmount: Long,
        commitPreferredState: Boolean,
        selectedState: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        referenceId: String?,
        couponCode: String?,
    ) {
        view.onLoadingStarted()

        compositeDisposable.add(dataManager.subscribeCart(dataManager.authToken,
            buildPurchaseRequest(orderId,
                razorpayTransactionId,
                totalAmount,
                selectedState,
                isCouponApplied,
                referenceId,
                couponCode))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onPaymentVerified(commitPreferredState,
                    selectedStateKey,
                    selectedState,
                    it)
            },
                {
                    onPaymentError(orderId,
                        razorpayTransactionId,
                        totalAmount,
                        commitPreferredState,
                        selectedState,
                        selectedStateKey,
                        isCouponApplied,
                        referenceId,
                        couponCode,
                        it)
                }))
    }

    /**
     * Only the API_PURCHASE_COURSE tag is replayed; other tags and a null bundle do nothing.
     * Missing order id, transaction id and state name fall back to empty text, since
     * purchaseCourse needs non-null values. getLong, getBoolean and getInt yield 0, false and 0
     * for missing keys.
     */
    override fun onRetryApi(bundle: Bundle?, tag: String?) {
        when (tag) {
            API_PURCHASE_COURSE -> {
                bundle?.let {
                    val orderId = it.getString(PARAM_ORDER_ID, "")
                    val paymentTransactionId = it.getString(PARAM_TRANSACTION_ID, "")
                    val totalAmount = it.getLong(PARAM_AMOUNT)
                    val commitPreferredState = it.getBoolean(PARAM_SET_DEF)
                    val selectedStateName = it.getString(PARAM_SELECTED_STATE_NAME, "")
                    val selectedStateKey = it.getString(PARAM_SELECTED_STATE_KEY)
                    val isCouponApplied = it.getInt(PARAM_IS_COUPON_APPLIED)
                    val referenceId = it.getString(PARAM_REDEMPTION_ID)
                    val couponCode = it.getString(PARAM_COUPON_CODE)
                    purchaseCourse(orderId,
                        paymentTransactionId,
                        totalAmount,
                        commitPreferredState,
                        selectedStateName,
                        selectedStateKey,
                        isCouponApplied,
                        referenceId,
                        couponCode)
                }
            }
        }
    }

    companion object {
        // keys of the request bodies
        private const val PARAM_COURSE_LIST = "courseList"
        private const val KEY_REDEMPTION_ID = "redemptionId"
        private const val PARAM_CURRENT_AMOUNT = "currentAmount"
        private const val KEY_COUPON_CODE = "couponCode"
        private const val PARAM_TOKEN = "token"
        private const val KEY_COURSE_ID = "courseId"
        private const val PARAM_PRIMARY_COURSE_ID = "primaryCourseId"
        private const val PARAM_IS_BUNDLING = "isBundlingCourse"
        private const val KEY_ORDER_ID = "orderId"
        private const val PARAM_PAYMENT_TRANSACTION_ID = "paymentTransactionId"
        private const val PARAM_TOTAL_AMOUNT = "totalAmount"
        private const val PARAM_STATE = "state"
        private const val PARAM_COUPON_CODE_IS_APPLIED = "isCouponApplied"
        /**
         * Top-level field names of the GraphQL body built by buildOverviewRequest.
         */
        private const val GRAPH_QL = "query"
        private const val GRAPH_VARIABLES = "variables"

        // retry tags and the keys of their bundles
        private const val API_GET_OVERVIEW = "API_GET_OVERVIEW"
        private const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
        /**
         * These bundle keys must match between their writers, onPaymentError and onOverviewError,
         * and their reader, onRetryApi.
         */
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_ORDER_ID = "PARAM_ORDER_ID"
        private const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        private const val PARAM_AMOUNT = "PARAM_AMOUNT"
        private const val PARAM_SET_DEF = "PARAM_SET_DEF"
        private const val PARAM_SELECTED_STATE_NAME = "PARAM_SELECTED_STATE_NAME"
        private const val PARAM_SELECTED_STATE_KEY = "PARAM_SELECTED_STATE_KEY"
        private const val PARAM_IS_COUPON_APPLIED = "PARAM_IS_COUPON_APPLIED"
        private const val PARAM_REDEMPTION_ID = "PARAM_REDEMPTION_ID"
        private const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"

    }


}
