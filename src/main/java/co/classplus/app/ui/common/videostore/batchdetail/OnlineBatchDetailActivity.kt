/*
 * Runs one store course page on StoreScreen with five presenters: overview (state, coupons, lives,
 * likes, library), checkout, page (tabs, tutor actions, its own order), coupon (checking a typed
 * code) and bundle, the last one through bundleView. Answers land in the view callbacks. These
 * store the course JSON, the price and the applied coupon in fields and call showState to redraw
 * the title, the info line and the permission rows. Each purchase makes an order, pays it in pay
 * and confirms it with the presenter that made it; showPaymentSuccess then reloads.
 */
package co.classplus.app.ui.common.videostore.batchdetail

import android.content.Intent
import android.os.Bundle
import app.callatra.presenter.CallaTraPresenterImpl
import app.callatra.presenter.CallaTraView
import app.callatra.presenter.CourseOverviewView
import app.ui.coupon.apply.CouponPresenter
import app.ui.coupon.apply.CouponView
import app.ui.fragment.BaseView
import app.ui.videostore.overview.CouponOverviewView
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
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
import app.ui.callatra.CallaTraPresenter as BundlePresenter
import app.ui.callatra.CallaTraView as BundleView

/**
 * A course of the store: its overview (price, like, publish state), its coupons and upcoming live
 * classes (a live one joined), its tabs in their order (PARAM_TAB opens one), the coupon a student
 * checks and applies or removes, and buying it: the order, the payment through the gateway, then
 * its confirmation, from the overview, the page's own buy row or with the recommended bundle.
 * A tutor publishes, features, deletes it, adds it to the library and changes its shared permissions.
 */
class OnlineBatchDetailActivity : StoreScreen(), CouponOverviewView, CourseOverviewView, CallaTraView, CouponView {
    lateinit var overview: OverviewPresenter<CouponOverviewView>
    lateinit var checkout: CheckoutPresenter<CourseOverviewView>
    lateinit var page: CallaTraPresenterImpl<CallaTraView>
    lateinit var coupon: CouponPresenter<CouponView>
    lateinit var bundle: BundlePresenter<BundleView>
    /**
     * Comes from PARAM_COURSE_ID, -1 when missing, and is sent with every request of the page.
     */
    var courseId = -1
    /**
     * The overview's course JSON, replaced on each overview answer; showState draws nothing while
     * it is null.
     */
    var course: JsonObject? = null
    /**
     * The coursePrice JSON; its finalPrice is what buy and pay charge, so while it is null, buying
     * does nothing.
     */
    var price: JsonObject? = null
    /**
     * Set when a coupon is applied. The orders then send 1 as the coupon flag, and Remove coupon
     * needs it.
     */
    var redeemId: String? = null
    /**
     * Taken from the first coupon of the price answer; it is sent with the orders and shown in the
     * info line.
     */
    var couponCode: String? = null
    /**
     * The code typed when Apply was pressed, kept until the check answers in showCoupon.
     */
    private var checkedCode = ""
    /** What a student can't do once the course is theirs: buy it, apply or remove a coupon, take the bundle. */
    private val buyViews = ArrayList<android.view.View>()
    /**
     * The tab rows, remade on each tabs answer and bolded by markOpenTab.
     */
    private val tabRows = ArrayList<android.widget.TextView>()
    /**
     * One row per shared-permission key, reused so that later redraws change its text instead of
     * adding rows.
     */
    private val permissionRows = HashMap<String, android.widget.TextView>()
    /**
     * The course ids of the ticked bundle rows; this course is added only when the order is made.
     */
    private val ticked = HashSet<Int>()
    /**
     * The finalPrice of this course together with the ticked ones, from the bundle's price answer.
     */
    private var bundlePrice: Long? = null
    /**
     * Created on the first bundle price and then reused.
     */
    private var bundleBuyRow: android.widget.TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, -1)
        overview = OverviewPresenter(dataManager, schedulers, disposables())
        checkout = CheckoutPresenter(dataManager, schedulers, disposables())
        page = CallaTraPresenterImpl(dataManager, schedulers, disposables())
        overview.attachView(this)
        checkout.attachView(this)
        page.attachView(this)
        coupon = CouponPresenter(dataManager, schedulers, disposables())
        coupon.attachView(this)
        bundle = BundlePresenter(dataManager, schedulers, disposables())
        bundle.attachView(bundleView)
        // Sends 0 when the course is liked and 1 otherwise, including before the overview arrives.
        action(3, R.string.store_like) { overview.fetchCourseListByStatus(courseId, if (course?.get("isLiked")?.asInt == 1) 0 else 1) }
        if (overview.isTutor) {
            // 1 minus the current flag flips it: a published course (1) sends 0, and a missing
            // flag sends 1. The feature button works the same way.
            action(1, R.string.store_publish) { page.updateCourseStatus(courseId, 1 - (course?.get("isPublished")?.asInt ?: 0)) }
            action(2, R.string.store_feature) { page.markCourseFeatured(courseId, 1 - (course?.get("isFeatured")?.asInt ?: 0)) }
            action(4, R.string.store_delete) { page.deleteCourse(courseId) }
            row(getString(R.string.store_faculty)) {
                startActivity(Intent(this, PickContactActivity::class.java).putExtra(PARAM_COURSE_ID, courseId))
            }
            row(getString(R.string.store_categories)) {
                startActivity(Intent(this, EditCourseActivity::class.java).putExtra(PARAM_COURSE_ID, courseId))
            }
            row(getString(R.string.store_add_to_library)) { overview.addCourseToLibrary(courseId) }
        } else {
            input.visibility = android.view.View.VISIBLE
            input.setHint(R.string.store_coupon_hint)
            // the code is checked first; only a coupon that the check finds is applied
            buyViews += action(1, R.string.store_apply_coupon) { inputOrNull()?.let { checkedCode = it; coupon.applyCoupon(it) } }
            buyViews += action(2, R.string.store_buy) { buy(false) }
            // Does nothing until a coupon has been applied and redeemId is known.
            buyViews += action(4, R.string.store_remove_coupon) { redeemId?.let { overview.redeemCoupon(couponCode.orEmpty(), it) } }
            // This row orders through the page presenter; the Buy button orders through the
            // checkout.
            buyViews += row(getString(R.string.store_buy_now)) { buy(true) }
            // The field is among buyViews, so it is hidden together with the buttons once the
            // course is bought.
            buyViews += input
            bundle.fetchBundle(courseId.toString())
        }
        // the tab that a deeplink names (COURSE_CONTENT, COURSE_LIVE_CLASSES, ...)
        intent.getStringExtra("PARAM_TAB")?.let { openTab(it) }
        // These loads run side by side, and each answer redraws its own part. Because showState
        // waits for course, a price that arrives first is shown once the overview comes.
        page.fetchBatchTabs(courseId)
        overview.loadCoupons(true, courseId)
        overview.loadUpcomingLives(true, courseId, false)
        page.loadSurveyMonkeyHash(this, courseId.toString())
        overview.loadOverview(courseId, false)
        overview.fetchCourseCoupons(courseId)
    }

    override fun onDestroy() {
        coupon.detachView()
        bundle.detachView()
        overview.detachView()
        checkout.detachView()
        page.detachView()
        super.onDestroy()
    }

    /** The tab's load is the fragment's onEmptyState, once its view is made. */
    private fun showLiveClasses() {
        val fragment = live.stream.ui.LiveStreamFragment.newInstance(courseId, 2)
        // The owner is null once the fragment's view is gone, hence the safe calls.
        fragment.viewLifecycleOwnerLiveData.observe(this) {
            // its view's ON_CREATE comes after onViewCreated, where the fragment reads its course
            it?.lifecycle?.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event -> if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) fragment.onEmptyState() })
        }
        // The fragment covers the whole content area and is put on the back stack, so back returns
        // to the page.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    /** Content and Live open their screens; the code has none for the other tabs, which are only marked open. */
    private fun openTab(name: String) {
        when (name) {
            getString(R.string.view_pager_batch_details_content) ->
                startActivity(Intent(this, ContentActivity::class.java).putExtra(PARAM_COURSE_ID, courseId))
            getString(R.string.view_pager_batch_details_live) -> showLiveClasses()
        }
        // PARAM_TAB is kept on the intent so that markOpenTab, which also runs after the tab rows
        // are built, marks this tab even when it was opened before the rows existed.
        intent.putExtra("PARAM_TAB", name)
        markOpenTab()
    }

    private fun markOpenTab() = tabRows.forEach {
        it.isSelected = it.text == intent.getStringExtra("PARAM_TAB")
        it.setTypeface(null, if (it.isSelected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
    }

    /** The order: by the page's presenter (its buy row) or the overview's checkout. */
    private fun buy(onPage: Boolean) {
        // With no price loaded yet, nothing is ordered.
        val amount = price?.get("finalPrice")?.asLong ?: return
        // The coupon flag is 1 exactly when redeemId is set; the same rule is used in every order
        // and confirmation below.
        if (onPage) page.createOrder(courseId, redeemId, amount, couponCode, if (redeemId != null) 1 else 0, null)
        else checkout.createCart(courseId, redeemId, amount, couponCode, if (redeemId != null) 1 else 0, null)
    }

    private fun showState() {
        val c = course ?: return
        titleView.text = c.get("name").asString
        if (overview.isTutor) findViewById<android.widget.Button>(R.id.store_action1).setText(if (c.get("isPublished").asInt == 1) R.string.store_unpublish else R.string.store_publish)
        // Null parts are dropped and the rest are joined with " · ". Example: finalPrice 450,
        // discount 50 and code SAVE on a liked course give "₹450 (SAVE: -₹50) · Liked".
        info.text = listOfNotNull(
            price?.let { "₹" + it.get("finalPrice").asLong + if (it.get("discount").asLong > 0) " (" + couponCode + ": -₹" + it.get("discount").asLong + ")" else "" },
            if (c.get("isLiked").asInt == 1) "Liked" else null,
            if (overview.isTutor) getString(if (c.get("isPublished").asInt == 1) R.string.store_published else R.string.store_unpublished) else null,
            if (c.get("isFeatured")?.asInt == 1) getString(R.string.store_featured) else null,
            if (c.get("isInLibrary")?.asInt == 1) getString(R.string.store_in_library) else null,
            if (c.get("isPurchased").asInt == 1) getString(R.string.store_purchased) else null
        ).joinToString(" · ")
        // Once the course is bought, the buy and coupon buttons, the coupon field, the buy row and
        // the bundle rows are hidden; nothing here shows them again.
        if (c.get("isPurchased").asInt == 1) buyViews.forEach { it.visibility = android.view.View.GONE }
        // Each key of sharedPermissions gets one row, made the first time the key is seen; tapping
        // the row runs toggle for that key.
        if (overview.isTutor) c.getAsJsonObject("sharedPermissions")?.entrySet()?.forEach { (key, status) ->
            permissionRows.getOrPut(key) { row("") { toggle(key) } }.text =
                getString(R.string.store_shared_permission, key, getString(if (status.asInt == 1) R.string.store_on else R.string.store_off))
        }
    }

    /** The tutor turns one shared permission of the course on or off; the others are sent as they are. */
    private fun toggle(key: String) = page.updateSharedPermissions(courseId,
        ArrayList(course!!.getAsJsonObject("sharedPermissions").entrySet().map { ResellPermissionModel(it.key, if (it.key == key) 1 - it.value.asInt else it.value.asInt) }))

    // CouponOverviewView
    override fun hideLoading() = hideProgress()
    /**
     * Also reached from the checkout's showOverview; the fresh course replaces the old one.
     */
    override fun onOverviewLoaded(overview: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
        course = overview?.course
        showState()
    }
    override fun onError(message: String?) = showToast(message)
    /**
     * Coupon rows are appended after the existing rows. A student's tap copies the code into the
     * field; a tutor's tap does nothing.
     */
    override fun onCouponsLoaded(reset: Boolean, model: CourseCouponsModel?) {
        overview.setLoading(false)
        model?.data?.couponsList?.forEach { c ->
            val code = c.get("code").asString
            row(getString(R.string.store_coupon_row, code, c.get("name")?.asString.orEmpty())) { if (!overview.isTutor) input.setText(code) }
        }
    }
    override fun showErrorMessage(message: String) = showToast(message)
    override fun onUpcomingLivesLoaded(reset: Boolean, list: ArrayList<JsonObject>) {
        overview.setLoading(false)
        list.forEach { live ->
            val title = live.get("title").asString
            // A class that is live now is joined through fetchAgoraSession with its id. The others
            // show their start time, read as epoch milliseconds, in a fixed English format.
            if (live.get("isLive")?.asInt == 1) row(getString(R.string.store_live_now, title)) { overview.fetchAgoraSession(live.get("id").asInt, false) }
            else row(getString(R.string.store_live_upcoming, title, java.text.SimpleDateFormat("dd MMM yyyy, HH:mm", java.util.Locale.ENGLISH).format(java.util.Date(live.get("startTime").asLong))))
        }
    }
    override fun onCoursePriceLoaded(model: CourseCouponsModel?) {
        price = model?.data?.coursePrice
        redeemId = model?.data?.redeemId
        couponCode = model?.data?.couponsList?.firstOrNull()?.get("code")?.asString
        showState()
    }
    /**
     * After a coupon is applied or removed, the prices are fetched again, which refreshes price,
     * redeemId and couponCode.
     */
    override fun onCouponApplied(code: String, id: String?) = overview.fetchCourseCoupons(courseId)

    // CouponView (the coupon field's check): a code that is found is applied
    override fun showCoupon(couponBaseModel: CouponBaseModel) =
        if (couponBaseModel.data?.get("coupon")?.isJsonObject == true) overview.applyCoupon(checkedCode, courseId, redeemId) else showError(checkedCode)
    override fun showError(code: String) = showToast(getString(R.string.store_coupon_not_found, code))

    override fun onCouponRemoved(code: String, id: String?) = overview.fetchCourseCoupons(courseId)
    /**
     * The like is updated in the JSON here, without reloading the overview; a null status counts
     * as 0.
     */
    override fun onLikeStatusUpdated(status: Int?) {
        course?.addProperty("isLiked", status ?: 0)
        showState()
    }
    /** The live class joined (a student) or its session made (its tutor): the live-class screen. */
    override fun onLiveSessionFetched(data: JsonObject, isPreviewVideo: Boolean) =
        startActivity(LiveSessionActivity.createLiveIntent(this, overview.isTutor, data.get("liveSessionId").asString, true, null, javaClass.name))
    override fun onCourseListLoaded(courseId: Int, courseList: ArrayList<JsonObject>?) {}
    override fun onCourseAddedToLibrary() {
        showToast(getString(R.string.store_added_to_library))
        overview.loadOverview(courseId, false)
    }

    // CourseOverviewView (the checkout)
    override fun showOverview(overview: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) = onOverviewLoaded(overview, states)
    override fun showCoupons(model: CourseCouponsModel?) = onCoursePriceLoaded(model)

    /** The order is made: the gateway takes the payment; only a paid one is confirmed. */
    override fun showOrderId(orderId: String) = pay(orderId, price?.get("finalPrice")?.asLong) { paymentId, amount ->
        checkout.purchaseCourse(orderId, paymentId, amount, false, "", null, if (redeemId != null) 1 else 0, redeemId, couponCode)
    }

    /**
     * With no amount, nothing happens. A gateway answer without a paymentId shows its reason or a
     * default message; a paid one runs confirm with the payment id and the amount charged.
     */
    private fun pay(orderId: String, amount: Long?, confirm: (String, Long) -> Unit) {
        amount ?: return
        PaymentGateway.checkout(orderId, amount) { paymentId, reason ->
            if (paymentId == null) showToast(reason ?: getString(R.string.store_payment_not_completed))
            else confirm(paymentId, amount)
        }
    }

    /**
     * Reloading the overview and the prices lets showState see isPurchased and hide the buy views.
     */
    override fun showPaymentSuccess() {
        showToast(getString(R.string.store_purchased))
        overview.loadOverview(courseId, false)
        overview.fetchCourseCoupons(courseId)
    }

    // CallaTraView (the page: tabs, tutor admin, its own order)
    /** The course's tabs, in their order; a tab opens as PARAM_TAB would open it. */
    override fun showBatchTabs(batchTabsOrderSettings: BatchTabsOrderSettings?) {
        // Only the old tab rows are removed, so repeated answers do not stack rows and the other
        // rows stay.
        tabRows.forEach { list.removeView(it) }
        tabRows.clear()
        batchTabsOrderSettings?.data?.forEach { key ->
            val name = TABS[key]?.let { getString(it) } ?: key
            tabRows += row(name) { openTab(name) }
        }
        markOpenTab()
    }
    override fun showBatchTabOrder(batchTabsOrderSettings: BatchTabsOrderSettings?) = showBatchTabs(batchTabsOrderSettings)
    /**
     * After a tutor action the overview is reloaded, so the buttons and the info line follow the
     * new state.
     */
    override fun onActionComplete() = overview.loadOverview(courseId, false)
    override fun showOpenModal(isOpenModal: Int?) = onActionComplete()
    override fun onCourseDeleted() = finish()
    override fun onPurchaseComplete() = showPaymentSuccess()
    /**
     * The page's own order is paid, then confirmed through the page presenter.
     */
    override fun onOrderIdReceived(orderId: String) = pay(orderId, price?.get("finalPrice")?.asLong) { paymentId, amount ->
        page.purchaseCourse(orderId, paymentId, amount, false, "", null, if (redeemId != null) 1 else 0, redeemId, couponCode)
    }
    override fun openSurvey(surveyHash: String) =
        startActivity(Intent(this, LoginLandingActivity::class.java).putExtra("PARAM_SURVEY_HASH", surveyHash))

    /** The recommended bundle (app.ui.callatra.CallaTraPresenter): courses ticked with this one, their price, one order. */
    private val bundleView = object : BundleView, BaseView by this {
        override fun showOverview(states: GetOverviewModel.States) {}
        override fun showBundle(model: BaseBundleModel) {
            if (course?.get("isPurchased")?.asInt == 1) return
            model.data?.forEach { (id, value) ->
                val c = com.google.gson.Gson().toJsonTree(value).asJsonObject
                val label = getString(R.string.store_bundle_course, c.get("name").asString, c.get("price").asLong)
                buyViews += row("☐ $label").apply {
                    setOnClickListener {
                        // remove returns false when the id was not ticked, so one tap adds it and
                        // the next removes it: {} becomes {12}, then {} again.
                        if (!ticked.remove(id.toInt())) ticked.add(id.toInt())
                        text = (if (id.toInt() in ticked) "☑ " else "☐ ") + label
                        // Each toggle asks for the price of this course together with the ticked
                        // set.
                        bundle.fetchCourseCoupons(courseId.toString(), ticked)
                    }
                }
            }
        }
        override fun showEmptyBundle() {}
        override fun showCoupons(model: CourseCouponsModel?) {
            bundlePrice = model?.data?.coursePrice?.get("finalPrice")?.asLong
            // The buy row is made once. Its order carries the ticked ids plus this course, and it
            // joins buyViews so that it is hidden after the purchase.
            val row = bundleBuyRow ?: row("") {
                bundle.createOrder(HashSet(ticked + courseId), null, redeemId, bundlePrice, couponCode, if (redeemId != null) 1 else 0)
            }.also { bundleBuyRow = it; buyViews += it }
            // The count includes this course, so two ticked rows read as 3 courses; the price
            // shows 0 until it is known.
            row.text = getString(R.string.store_buy_bundle, ticked.size + 1, bundlePrice ?: 0)
        }
        override fun showOrderCreated(orderId: String?, status: String) {
            // A null order id stops here; otherwise the bundle price is paid and then confirmed
            // through the bundle presenter.
            pay(orderId ?: return, bundlePrice) { paymentId, amount ->
                bundle.purchaseCourse(orderId, paymentId, amount, null, if (redeemId != null) 1 else 0, redeemId, couponCode)
            }
        }
        override fun showPaymentSuccess() = this@OnlineBatchDetailActivity.showPaymentSuccess()
    }

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        /** The course's tab keys and their names (those of PARAM_TAB). */
        val TABS = mapOf("CONTENT" to R.string.view_pager_batch_details_content, "LIVE" to R.string.view_pager_batch_details_live,
            "UPDATES" to R.string.view_pager_batch_details_updates, "ANNOUNCEMENTS" to R.string.view_pager_batch_details_announcements,
            "STUDENTS" to R.string.view_pager_batch_details_students)
    }
}
