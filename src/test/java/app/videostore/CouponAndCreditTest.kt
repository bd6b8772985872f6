/*
 * Robolectric tests of tutor coupons, course content and SMS recharge. Each test gets a fresh
 * BackendServer in @Before that is stopped in @After. These screens share the ids store_input,
 * store_action1, store_action2, store_info and store_list, and the type, click and rows helpers
 * act on those ids. Users are logged in through StoreTest.login by numeric id, except the
 * content-paging test, which goes through TestApp.login's real screens.
 */
package app.videostore

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.videostore.StoreTest.Companion.idle
import app.videostore.StoreTest.Companion.login
import app.videostore.StoreTest.Companion.coursePage
import app.videostore.StoreTest.Companion.row
import android.view.View
import android.widget.ScrollView
import co.classplus.app.ui.common.videostore.batchdetail.ContentActivity
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.classplus.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import co.classplus.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.classplus.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import co.sansa.opszl.payment.PaymentGateway
import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Tutor coupons (create, validate, history), course content (paged, free filter, removal), credit recharge. */
@RunWith(RobolectricTestRunner::class)
class CouponAndCreditTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    /**
     * setClass forces the component to c, so a bare Intent() with only extras still opens c; note
     * that it changes the Intent passed in. The idle afterwards lets the screen's first requests
     * settle.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), c)): T {
        val a = Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get()
        idle()
        return a
    }

    /**
     * Idles after the click so the results of the click are shown before the next assertion.
     */
    private fun Activity.click(id: Int) { findViewById<Button>(id).performClick(); idle() }
    private fun Activity.type(text: String) = findViewById<EditText>(R.id.store_input).setText(text)
    private fun Activity.rows() = findViewById<LinearLayout>(R.id.store_list)

    @Test
    fun aCreatedCouponIsFoundAppliedAndItsUseInTheHistory() {
        login(backend, 101)
        val create = open(CouponCreateDiscountType::class.java)
        // The fields are space-separated in one input. With 120 the create is refused with a
        // toast, while the same coupon with 20 succeeds below.
        create.type("SAVE20 120 30")
        create.click(R.id.store_action2)
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        create.type("SAVE20 20 30")
        create.click(R.id.store_action2)
        // The started Intent carries the coupon code and is reused later to open the coupon's
        // details.
        val next = shadowOf(create).nextStartedActivity
        assertEquals("SAVE20", next.getStringExtra("PARAM_COUPON_CODE"))
        create.type("SAVE20")
        // store_action1 looks up the code just created, and the info line starts with its 20%
        // discount.
        create.click(R.id.store_action1)
        assertTrue(create.findViewById<TextView>(R.id.store_info).text.startsWith("SAVE20: 20%"))

        login(backend, 102)
        val course = open(OnlineBatchDetailActivity::class.java, Intent().putExtra("PARAM_COURSE_ID", 602))
        // The code is typed in lower case and is still applied to course 602.
        course.type("save20")
        course.click(R.id.store_action1)
        assertTrue(course.findViewById<TextView>(R.id.store_info).text.startsWith("₹640"))

        login(backend, 101)
        // Back as the creator, the details opened from the saved Intent count one use.
        val details = open(CouponDetails::class.java, next)
        assertTrue(details.findViewById<TextView>(R.id.store_info).text.toString().endsWith("used 1"))
        // The history list is the first child of store_list. It is laid out so its adapter is
        // used, and the second item records the application.
        val history = details.rows().getChildAt(0) as RecyclerView
        history.measure(0, 0); history.layout(0, 0, 1000, 2000)
        assertEquals(2, history.adapter!!.itemCount)
        assertEquals("Applied by Ravi Kumar", (history.getChildAt(1).findViewById<TextView>(R.id.title)).text.toString())
    }

    /** A flat coupon's details give its amount in rupees, as the listing does. */
    @Test
    fun aFlatCouponsAmountIsInRupees() {
        login(backend, 101)
        // The second seeded coupon is made FLAT before the screen loads, so the details read the
        // changed type.
        backend.store.table("store").asJsonObject.getAsJsonArray("coupons")[1].asJsonObject.addProperty("discountType", "FLAT")
        val details = open(CouponDetails::class.java, Intent(RuntimeEnvironment.getApplication(), CouponDetails::class.java)
            .putExtra(CouponDetails.PARAM_COUPON_CODE, "OLD5"))
        assertTrue(details.findViewById<TextView>(R.id.store_info).text.startsWith("₹5 · "))
    }

    @Test
    fun anEndBeforeNowIsRefused() {
        login(backend, 101)
        val create = open(CouponCreateDiscountType::class.java)
        // An end value of -2 is refused with the toast below, and nothing is started.
        create.type("PAST 10 -2")
        create.click(R.id.store_action2)
        assertEquals("The end must be after the start and after now", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(create).nextStartedActivity)
    }

    @Test
    fun contentIsLockedUntilBoughtAndAnOpenedItemIsKept() {
        login(backend, 102)
        val content = open(ContentActivity::class.java, Intent().putExtra("PARAM_COURSE_ID", 601))
        // Before the course is bought, only the first item is open and the second is labelled
        // locked.
        assertEquals("Welcome", (content.rows().getChildAt(0) as TextView).text.toString())
        assertEquals("Linear equations (locked)", (content.rows().getChildAt(1) as TextView).text.toString())
        // After the open item is opened, its download status differs from that of the item that
        // was not opened.
        content.rows().getChildAt(0).performClick()
        idle()
        assertEquals(0, content.presenter.getDownloadStatus("7001"))
        assertEquals(-1, content.presenter.getDownloadStatus("7002"))
    }

    @Test
    fun j41_theNextContentPageLoadsOnScrollTheFreeFilterAndATutorRemovesAnItem() {
        val page = coursePage(TestApp.login(backend, "9000000001"), "Mechanics")
        TestApp.waitFor { row(page, "Content") != null }
        row(page, "Content")!!.performClick()
        val content = TestApp.next(page) as ContentActivity
        // The first page holds 20 rows.
        TestApp.waitFor { content.rows().childCount == 20 }
        val v = content.window.decorView
        // The decor view is measured at exactly 540 x 480 so the ScrollView has a real height. The
        // scroll to 100000 is clamped to the bottom, which loads the next page and brings the
        // count to 22.
        v.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 540, 480)
        (content.rows().parent.parent as ScrollView).scrollTo(0, 100_000)
        TestApp.waitFor { content.rows().childCount == 22 }
        assertEquals("Lesson 22", (content.rows().getChildAt(21) as TextView).text.toString())

        // store_action2 turns on the free filter, which leaves 2 rows.
        content.click(R.id.store_action2)
        TestApp.waitFor { content.rows().childCount == 2 }
        assertEquals("Vectors", (content.rows().getChildAt(0) as TextView).text.toString())
        // A long click removes the first row. With the filter still on, 1 row remains, and that
        // row is "Lesson 22".
        content.rows().getChildAt(0).performLongClick()
        assertEquals("Lesson 22", (content.rows().getChildAt(0) as TextView).text.toString())
        assertEquals(1, content.rows().childCount)
    }

    @Test
    fun smsCreditsAreAddedOnlyWhenPaid() {
        login(backend, 101)
        val sms = open(SmsRechargeActivity::class.java)
        assertEquals("50 SMS", sms.findViewById<TextView>(R.id.store_info).text.toString())
        // Without an approved payment, the tap leaves the balance at 50 and shows the toast.
        sms.rows().getChildAt(0).performClick()
        idle()
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast())
        assertEquals("50 SMS", sms.findViewById<TextView>(R.id.store_info).text.toString())
        // Once the next payment is approved, the same first pack lifts 50 to 1050, which is 1000
        // credits added.
        PaymentGateway.approveNextPayment()
        sms.rows().getChildAt(0).performClick()
        idle()
        assertEquals("1050 SMS", sms.findViewById<TextView>(R.id.store_info).text.toString())
    }
}
