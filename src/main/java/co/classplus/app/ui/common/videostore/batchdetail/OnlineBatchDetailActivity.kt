package co.classplus.app.ui.common.videostore.batchdetail

import android.content.Intent
import android.os.Bundle
import app.callatra.presenter.CallaTraPresenterImpl
import app.callatra.presenter.CallaTraView
import app.callatra.presenter.CourseOverviewView
import app.ui.videostore.overview.CouponOverviewView
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.pickcontact.PickContactActivity
import co.classplus.app.ui.common.videostore.editCourse.EditCourseActivity
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import co.sansa.opszl.payment.PaymentGateway
import com.google.gson.JsonObject
import app.callatra.presenter.CourseOverviewPresenter as CheckoutPresenter
import app.ui.videostore.overview.CourseOverviewPresenter as OverviewPresenter

/**
 * A course of the store: its overview (price, like, publish state), the coupon a student applies
 * or removes, and buying it: the order, the payment through the gateway, then its confirmation,
 * from the overview or the page's own buy row. A tutor publishes, features or deletes it.
 */
class OnlineBatchDetailActivity : StoreScreen(), CouponOverviewView, CourseOverviewView, CallaTraView {
    lateinit var overview: OverviewPresenter<CouponOverviewView>
    lateinit var checkout: CheckoutPresenter<CourseOverviewView>
    lateinit var page: CallaTraPresenterImpl<CallaTraView>
    var courseId = -1
    var course: JsonObject? = null
    var price: JsonObject? = null
    var redeemId: String? = null
    var couponCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, -1)
        overview = OverviewPresenter(dataManager, schedulers, disposables())
        checkout = CheckoutPresenter(dataManager, schedulers, disposables())
        page = CallaTraPresenterImpl(dataManager, schedulers, disposables())
        overview.attachView(this)
        checkout.attachView(this)
        page.attachView(this)
        action(3, R.string.store_like) { overview.fetchCourseListByStatus(courseId, if (course?.get("isLiked")?.asInt == 1) 0 else 1) }
        if (overview.isTutor) {
            action(1, R.string.store_publish) { page.updateCourseStatus(courseId, 1 - (course?.get("isPublished")?.asInt ?: 0)) }
            action(2, R.string.store_feature) { page.markCourseFeatured(courseId, 1 - (course?.get("isFeatured")?.asInt ?: 0)) }
            action(4, R.string.store_delete) { page.deleteCourse(courseId) }
            row(getString(R.string.store_faculty)) {
                startActivity(Intent(this, PickContactActivity::class.java).putExtra(PARAM_COURSE_ID, courseId))
            }
            row(getString(R.string.store_categories)) {
                startActivity(Intent(this, EditCourseActivity::class.java).putExtra(PARAM_COURSE_ID, courseId))
            }
        } else {
            input.visibility = android.view.View.VISIBLE
            input.setHint(R.string.store_coupon_hint)
            action(1, R.string.store_apply_coupon) { inputOrNull()?.let { overview.applyCoupon(it, courseId, redeemId) } }
            action(2, R.string.store_buy) { buy(false) }
            action(4, R.string.store_remove_coupon) { redeemId?.let { overview.redeemCoupon(couponCode.orEmpty(), it) } }
            row(getString(R.string.store_buy_now)) { buy(true) }
        }
        row(getString(R.string.store_content)) {
            startActivity(Intent(this, ContentActivity::class.java).putExtra(PARAM_COURSE_ID, courseId))
        }
        // live, chat, notifications: the course's live recordings (also the COURSE_LIVE_CLASSES deeplink's tab)
        row(getString(R.string.live_classes)) { showLiveClasses() }
        if (intent.getStringExtra("PARAM_TAB") == getString(R.string.view_pager_batch_details_live)) showLiveClasses()
        page.fetchBatchTabs(courseId)
        page.loadSurveyMonkeyHash(this, courseId.toString())
        overview.loadOverview(courseId, false)
        overview.fetchCourseCoupons(courseId)
    }

    override fun onDestroy() {
        overview.detachView()
        checkout.detachView()
        page.detachView()
        super.onDestroy()
    }

    /** The tab's load is the fragment's onEmptyState, once its view is made. */
    private fun showLiveClasses() {
        val fragment = live.stream.ui.LiveStreamFragment.newInstance(courseId, 2)
        fragment.viewLifecycleOwnerLiveData.observe(this) {
            // its view's ON_CREATE comes after onViewCreated, where the fragment reads its course
            it?.lifecycle?.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event -> if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) fragment.onEmptyState() })
        }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    /** The order: by the page's presenter (its buy row) or the overview's checkout. */
    private fun buy(onPage: Boolean) {
        val amount = price?.get("finalPrice")?.asLong ?: return
        if (onPage) page.createOrder(courseId, redeemId, amount, couponCode, if (redeemId != null) 1 else 0, null)
        else checkout.createCart(courseId, redeemId, amount, couponCode, if (redeemId != null) 1 else 0, null)
    }

    private fun showState() {
        val c = course ?: return
        titleView.text = c.get("name").asString
        if (overview.isTutor) findViewById<android.widget.Button>(R.id.store_action1).setText(if (c.get("isPublished").asInt == 1) R.string.store_unpublish else R.string.store_publish)
        info.text = listOfNotNull(
            price?.let { "₹" + it.get("finalPrice").asLong + if (it.get("discount").asLong > 0) " (" + couponCode + ": -₹" + it.get("discount").asLong + ")" else "" },
            if (c.get("isLiked").asInt == 1) "Liked" else null,
            if (overview.isTutor) getString(if (c.get("isPublished").asInt == 1) R.string.store_published else R.string.store_unpublished) else null,
            if (c.get("isFeatured")?.asInt == 1) getString(R.string.store_featured) else null,
            if (c.get("isPurchased").asInt == 1) getString(R.string.store_purchased) else null
        ).joinToString(" · ")
    }

    // CouponOverviewView
    override fun hideLoading() = hideProgress()
    override fun onOverviewLoaded(overview: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
        course = overview?.course
        showState()
    }
    override fun onError(message: String?) = showToast(message)
    override fun onCouponsLoaded(reset: Boolean, model: CourseCouponsModel?) {}
    override fun showErrorMessage(message: String) = showToast(message)
    override fun onUpcomingLivesLoaded(reset: Boolean, list: ArrayList<JsonObject>) {}
    override fun onCoursePriceLoaded(model: CourseCouponsModel?) {
        price = model?.data?.coursePrice
        redeemId = model?.data?.redeemId
        couponCode = model?.data?.couponsList?.firstOrNull()?.get("code")?.asString
        showState()
    }
    override fun onCouponApplied(code: String, id: String?) = overview.fetchCourseCoupons(courseId)
    override fun onCouponRemoved(code: String, id: String?) = overview.fetchCourseCoupons(courseId)
    override fun onLikeStatusUpdated(status: Int?) {
        course?.addProperty("isLiked", status ?: 0)
        showState()
    }
    override fun onLiveSessionFetched(data: JsonObject, isPreviewVideo: Boolean) {}
    override fun onCourseListLoaded(courseId: Int, courseList: ArrayList<JsonObject>?) {}
    override fun onCourseAddedToLibrary() {}

    // CourseOverviewView (the checkout)
    override fun showOverview(overview: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) = onOverviewLoaded(overview, states)
    override fun showCoupons(model: CourseCouponsModel?) = onCoursePriceLoaded(model)

    /** The order is made: the gateway takes the payment; only a paid one is confirmed. */
    override fun showOrderId(orderId: String) = pay(orderId) { paymentId, amount ->
        checkout.purchaseCourse(orderId, paymentId, amount, false, "", null, if (redeemId != null) 1 else 0, redeemId, couponCode)
    }

    private fun pay(orderId: String, confirm: (String, Long) -> Unit) {
        val amount = price?.get("finalPrice")?.asLong ?: return
        PaymentGateway.checkout(orderId, amount) { paymentId, reason ->
            if (paymentId == null) showToast(reason ?: getString(R.string.store_payment_not_completed))
            else confirm(paymentId, amount)
        }
    }

    override fun showPaymentSuccess() {
        showToast(getString(R.string.store_purchased))
        overview.loadOverview(courseId, false)
        overview.fetchCourseCoupons(courseId)
    }

    // CallaTraView (the page: tabs, tutor admin, its own order)
    override fun showBatchTabs(batchTabsOrderSettings: BatchTabsOrderSettings?) {}
    override fun showBatchTabOrder(batchTabsOrderSettings: BatchTabsOrderSettings?) {}
    override fun onActionComplete() = overview.loadOverview(courseId, false)
    override fun showOpenModal(isOpenModal: Int?) = onActionComplete()
    override fun onCourseDeleted() = finish()
    override fun onPurchaseComplete() = showPaymentSuccess()
    override fun onOrderIdReceived(orderId: String) = pay(orderId) { paymentId, amount ->
        page.purchaseCourse(orderId, paymentId, amount, false, "", null, if (redeemId != null) 1 else 0, redeemId, couponCode)
    }
    override fun openSurvey(surveyHash: String) =
        startActivity(Intent(this, LoginLandingActivity::class.java).putExtra("PARAM_SURVEY_HASH", surveyHash))

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
    }
}
