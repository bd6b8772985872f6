/*
 * Drives a course purchase screen through CallaTraView. It loads stored overview states, fetches
 * course prices and claimed coupons with a GraphQL request, fetches recommended bundles, creates a
 * cart order and submits payment for it. Each network call runs on the io scheduler, delivers on
 * the ui scheduler and is kept in compositeDisposable, and the loading indicator is toggled around
 * it. createOrder reports an order id through showOrderCreated, and purchaseCourse takes an order
 * id plus a payment transaction id. When a purchase or bundle call fails, its arguments are saved
 * in a Bundle with an api tag for handleApiError, and onRetry reads them back to repeat the call.
 */
package app.ui.callatra

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CallaTraPresenter<V : CallaTraView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ResultCallback2<V> {

    /**
     * Keys for the retry Bundle built in onPaymentError and read in onRetry; FETCH_BUNDLE_COURSE
     * is both a Bundle key and an api tag.
     */
    companion object {
        const val FETCH_BUNDLE_COURSE = "FETCH_BUNDLE_COURSE"
        const val PARAM_ORDER_ID = "PARAM_ORDER_ID"
        const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
        const val PARAM_SELECTED_STATE_NAME = "PARAM_SELECTED_STATE_NAME"
        const val PARAM_REDEMPTION_ID = "PARAM_REDEMPTION_ID"
        const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"
        const val PARAM_IS_COUPON_APPLIED = "PARAM_IS_COUPON_APPLIED"

    }

    // GraphQL query for course prices and claimed coupons; the JS mapper shapes the result into a course overview
    private val coursePriceQuery = "query (\$token: String!, \$courseIds:[String], \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n" +
            " withAuth(token:\$token) {\n" +
            "user {\n" +
            "  coursePrice(courseIds: \$courseIds , primaryCourseId:\$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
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
            "   }\n" +
            "  redeems(courseIds: \$courseIds, state: CLAIMED){ \n"+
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
            "     totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
            "     redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
            "     isApplicableToAllCourses\n" +
            "    }\n" +
            "   }\n" +
            " }}}\n" +
            "mapper<safejs-  \n" +
            "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
            "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
            "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
            "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon);\n" +
            "if (redeemId) {\n" +
            "data.label.redeemId = redeemId ;\n" +
            "data.coupons[0].coupon.redeemId = redeemId }\n" +
            "-js>\n"


    /**
     * Wraps the fixed query and its variables into the {query, variables} body that
     * graphCourseCoupons sends.
     */
    fun buildCoursePriceRequest(selectedStateName: String?, selectedCourseList: HashSet<Int>?): JsonObject = JsonObject().apply {
        addProperty("query", coursePriceQuery)
        add("variables", buildVariables(selectedStateName, selectedCourseList))
    }

    /**
     * Needs no network call: it hands the states stored in dataManager straight to the view.
     */
    override fun loadOverview() {
        view.showOverview(dataManager.getStoredOverviewStates())
    }

    /**
     * The value passed as selectedStateName goes first in courseIds and is also sent as
     * primaryCourseId, followed by the selected ids as strings. For example, "42" with {7, 9}
     * gives courseIds ["42","7","9"]; the order of 7 and 9 follows the HashSet's iteration.
     */
    private fun buildVariables(selectedStateName: String?, selectedCourseList: HashSet<Int>?): JsonObject?  = JsonObject().apply {
        addProperty("token", dataManager.getToken())
        addProperty("primaryCourseId", selectedStateName)
        addProperty("isBundlingCourse",true)
        val courseArray = JsonArray()
        courseArray.add(selectedStateName)
        selectedCourseList?.forEach {
            if (it!=null) {
                courseArray.add(it.toString())
            }
        }
        add("courseIds", courseArray)

    }

    /**
     * Builds the addCourseCart body; Gson stores any null argument here as a JSON null member
     * rather than leaving it out.
     */
    private fun buildPurchaseRequest(courseList: HashSet<Int>,orderId:String?,redemptionId:String?=null,amount:Long?=null,couponCode:String?=null,isCouponApplied: Int):JsonObject?  = JsonObject().apply {
        add("courseList",buildCourseList(courseList))
        addProperty("redemptionId",redemptionId)
        addProperty("currentAmount",amount)
        addProperty("couponCode",couponCode)
        addProperty("isCouponApplied",isCouponApplied)
        addProperty("orderId",orderId)
    }

    /**
     * Adds the ids as JSON numbers, whereas buildVariables adds them as strings.
     */
    private fun buildCourseList(courseList: HashSet<Int>): JsonArray? = JsonArray().also {
        courseList.forEach { course ->
            if(course!=null) it.add(course)
            }
    }

    /**
     * Builds the subscribeCart body, renaming transactionId to paymentTransactionId, amount to
     * totalAmount and selectedStateName to state.
     */
    private fun buildOrderRequest(orderId: String?,transactionId:String,amount:Long,selectedStateName:String?,isCouponApplied: Int,redemptionId: String?=null,couponCode: String?=null):JsonObject?  = JsonObject().apply {
        addProperty("orderId",orderId)
        addProperty("state",selectedStateName)
        addProperty("paymentTransactionId",transactionId)
        addProperty("totalAmount",amount)
        addProperty("isCouponApplied",isCouponApplied)
        addProperty("redemptionId",redemptionId)
        addProperty("couponCode",couponCode)
    }



    /**
     * Returns at once if no view is attached, so the loading indicator is never started without a
     * view to stop it.
     */
    override fun createOrder(courseId: HashSet<Int>,orderId:String?,redemptionId:String?,amount:Long?,couponCode:String?,isCouponApplied: Int) {
        if (!isViewAttached()) return
        view.onLoadingStarted()
        compositeDisposable.add(dataManager.addCourseCart(dataManager.getToken(), buildPurchaseRequest(courseId,orderId,redemptionId,amount,couponCode,isCouponApplied))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { response -> onCartSuccess(response) },
                        { throwable -> onCartError(throwable) }))
    }

   /**
    * courseId becomes the primary course and the first courseIds entry of the price query, and
    * selectedCourseList adds the bundled courses.
    */
   override fun fetchCourseCoupons(courseId: String, selectedCourseList: HashSet<Int>?)  {
        if (!isViewAttached()) return
        view.onLoadingStarted()
        compositeDisposable.add(dataManager.graphCourseCoupons(buildCoursePriceRequest(courseId,selectedCourseList))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { response -> onCouponsFetched(response) },
                        { throwable -> onCouponsFetchError(throwable) }))
    }
    
    /**
     * A null response only hides the loader; otherwise the order id and status go to the view,
     * which starts payment with them.
     */
    private fun onCartSuccess(response: CartResponseModel?) {
        if (!isViewAttached()) return
        view.onLoadingFinished()
        response?.let {
            view.showOrderCreated(it.data!!.orderId,it.status!!) }
    }

    /**
     * A throwable that is not a RetrofitException leaves the cast null, so showToast receives
     * null.
     */
    private fun onCartError(throwable: Throwable) {
        if (!isViewAttached()) return
        view.onLoadingFinished()
        val retrofitException = throwable as? RetrofitException
        view.showToast(retrofitException?.errorMessage)
    }

    /**
     * When the response has an errors list, only the first error message is toasted and
     * showCoupons is skipped; otherwise showCoupons runs, receiving null when the response itself
     * is null.
     */
    private fun onCouponsFetched(response: CourseCouponsModel?) {
        if (!isViewAttached()) return
        view.onLoadingFinished()
        response?.errors?.let { view.showToast((it[0].message)) }
                ?: view.showCoupons(response)
    }

    /**
     * Three outcomes: the first error is toasted, data that is missing or has no keys shows the
     * empty-bundle state, and any other response is shown as a bundle.
     */
    private fun onBundleFetched(response: BaseBundleModel?) {
        if (!isViewAttached()) return
        view.onLoadingFinished()
        response?.errors?.let { view?.showToast((it[0].message)) }
                ?: if (response?.data?.keys.isNullOrEmpty()) {
                    view.onLoadingFinished()
                    view.showEmptyBundle()
                } else {
                    response?.let { view.showBundle(it) }
                }
    }

    private fun onCouponsFetchError(throwable: Throwable?) {
        if (!isViewAttached()) return
        view.onLoadingFinished()
    }

     /**
      * Every argument is also passed to the error handler so that a failed payment can be retried
      * with the same values.
      */
     override fun purchaseCourse(orderId: String?,razorpayTransactionId:String,amount:Long,selectedStateName:String?,isCouponApplied: Int,redemptionId: String?,couponCode: String?) {
        view.onLoadingStarted()
        compositeDisposable.add(dataManager.subscribeCart(dataManager.getToken(),buildOrderRequest(orderId,razorpayTransactionId,amount,selectedStateName,isCouponApplied,redemptionId,couponCode))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ orderResponse->onPaymentSuccess(orderResponse) }
                        ,{ throwable -> onPaymentError(orderId,razorpayTransactionId,amount,selectedStateName,isCouponApplied,redemptionId,couponCode,throwable) }
                )!!)
    }

     /**
      * Packs each purchase argument under its PARAM key with the tag "API_PURCHASE_COURSE", which
      * is the shape onRetry expects.
      */
     private fun onPaymentError(orderId: String?,transactionId: String,amount: Long,selectedStateName: String?,
                            isCouponApplied: Int,redemptionId: String?,couponCode: String?,throwable: Throwable) {
        if (!isViewAttached()) return
        view.onLoadingFinished()
         val bundle =Bundle()
         bundle.putString(PARAM_ORDER_ID,orderId)
         bundle.putString(PARAM_TRANSACTION_ID,transactionId)
         bundle.putLong(PARAM_AMOUNT,amount)
         bundle.putString(PARAM_SELECTED_STATE_NAME,selectedStateName)
         bundle.putInt(PARAM_IS_COUPON_APPLIED,isCouponApplied)
         bundle.putString(PARAM_REDEMPTION_ID,redemptionId)
         bundle.putString(PARAM_COUPON_CODE,couponCode)
         handleApiError(throwable as? RetrofitException, bundle, "API_PURCHASE_COURSE")


    }

    /**
     * On error, courseId is passed on so that fetchBundleError can store it for retry.
     */
    override fun fetchBundle(courseId: String?) {
        view.onLoadingStarted()
        compositeDisposable?.add(dataManager?.getRecommendedCourses(dataManager.getToken(),courseId)
                ?.subscribeOn(schedulerProvider.io())
                ?.observeOn(schedulerProvider.ui())
                ?.subscribe(
                        { response -> onBundleFetched(response) },
                        { throwable -> fetchBundleError(courseId,throwable) })!!)

    }

    private fun onPaymentSuccess(response: BaseResponseModel?) {
        if (!isViewAttached()) return
        view.onLoadingFinished()
        view.showPaymentSuccess()
    }

   /**
    * Runs the base retry handling first, then repeats the call named by apiTag. Bundle.getString
    * with a default gives "" for keys that were stored as null, so a retried purchase sends ""
    * instead of null for the order id, redemption id or coupon code.
    */
   override fun onRetry(bundle: Bundle?, apiTag: String?) {
        super.onRetry(bundle, apiTag)
        when(apiTag){
            "API_PURCHASE_COURSE" -> bundle?.let {
                purchaseCourse(it.getString(PARAM_ORDER_ID,"")
                ,it.getString(PARAM_TRANSACTION_ID,"")
                ,it.getLong(PARAM_AMOUNT)
                ,it.getString(PARAM_SELECTED_STATE_NAME,"")
                ,it.getInt(PARAM_IS_COUPON_APPLIED)
                ,it.getString(PARAM_REDEMPTION_ID,"")
                ,it.getString(PARAM_COUPON_CODE,""))}
            // Reads back the courseId that fetchBundleError stored as a Serializable; a null
            // bundle retries with a null courseId.
            FETCH_BUNDLE_COURSE ->fetchBundle(  bundle?.getSerializable(FETCH_BUNDLE_COURSE) as String?)

        }
    }

    /**
     * Saves courseId under FETCH_BUNDLE_COURSE and uses the same string as the api tag, so onRetry
     * routes back to fetchBundle.
     */
    private fun fetchBundleError(courseId: String?, throwable: Throwable) {
        view.onLoadingFinished()
        val bundle = Bundle()
        bundle.putSerializable(FETCH_BUNDLE_COURSE, courseId)
        handleApiError(throwable as? RetrofitException, bundle, FETCH_BUNDLE_COURSE)

    }
}
