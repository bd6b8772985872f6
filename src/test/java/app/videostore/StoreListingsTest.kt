/*
 * Opens store screens straight from deeplinks on a home reached by TestApp.login, then checks
 * their rows, summaries and results. row from StoreTest accepts part of a row's text: for example,
 * "SMS recharge" finds the full entry. Payments go through PaymentGateway, where only a call after
 * approveNextPayment succeeds and is captured. The coupon and category tests look only at the
 * intent a row tap starts.
 */
package app.videostore

import android.app.Activity
import android.widget.TextView
import app.videostore.StoreTest.Companion.row
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.classplus.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.TestApp.waitFor
import co.sansa.opszl.backend.BackendServer
import co.sansa.opszl.payment.PaymentGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The online payment of an order, the coupon list, a store category's deeplink rows and the credits, from their deeplinks. */
@RunWith(RobolectricTestRunner::class)
class StoreListingsTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    private fun Activity.info() = findViewById<TextView>(R.id.store_info).text.toString()

    private fun pay(): Activity {
        // UTIL_PAYMENTS takes the amount and a JSON string holding the order id. Checking the
        // summary here makes sure both payment tests start from the same order.
        val pay = TestApp.deeplink(TestApp.login(backend, "9000000002"), "UTIL_PAYMENTS", "499", "{\"orderId\":\"ord_7\"}")
        assertEquals("₹499 for order ord_7", pay.info())
        return pay
    }

    @Test
    fun j40_theOrderIsPaidThroughTheGatewayAndTheResultIsOk() {
        val pay = pay()
        PaymentGateway.approveNextPayment()
        pay.findViewById<TextView>(R.id.store_action1).performClick()
        // The payment id comes back as an extra on the result intent. The summary shows it, and
        // the gateway confirms it was captured for 499.
        val paymentId = shadowOf(pay).resultIntent.getStringExtra("paymentId")
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertEquals("Paid ($paymentId)", pay.info())
        assertTrue(PaymentGateway.isCaptured(paymentId, 499))
    }

    @Test
    fun j40_anUnpaidAnswerIsShownAndGivesNoResult() {
        val pay = pay()
        // Without approval the summary shows the failure. The result code is still
        // RESULT_CANCELED, the default for an Activity that never set one.
        pay.findViewById<TextView>(R.id.store_action1).performClick()
        assertEquals("Payment not completed", pay.info())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).resultCode)
    }

    @Test
    fun j43_theCouponsAreListedAndACouponOpensItsDetails() {
        val coupons = TestApp.deeplink(TestApp.login(backend, "9000000001"), "COUPON_LIST")
        // The coupons load after the screen opens, so the test waits. Each row shows the code,
        // title, percent, state and use count.
        waitFor { row(coupons, "OLD5") != null }
        assertEquals("OLD5 · Last year · 5% · Expired · used 0", row(coupons, "OLD5")!!.text.toString())
        row(coupons, "WELCOME10 · Welcome offer · 10% · Active · used 0")!!.performClick()
        // The tapped coupon's details screen is not built; only the started intent's class and
        // coupon-code extra are checked.
        val details = shadowOf(coupons).nextStartedActivity
        assertEquals(CouponDetails::class.java.name, details.component!!.className)
        assertEquals("WELCOME10", details.getStringExtra(CouponDetails.PARAM_COUPON_CODE))
    }

    @Test
    fun aCategoryListsItsRowsAndARowOpensItsDeeplink() {
        // The category's row list opens course 602 through that row's own deeplink. TestApp.next
        // builds the started activity so its intent can be read.
        val category = TestApp.deeplink(TestApp.login(backend, "9000000002"), "SCREEN_CATEGORY_LISTING", "1")
        waitFor { row(category, "Mechanics") != null }
        assertEquals("Start here", category.findViewById<TextView>(R.id.store_title).text.toString())
        assertTrue(row(category, "Algebra Basics") != null)
        row(category, "Mechanics")!!.performClick()
        val course = TestApp.next(category)
        assertEquals(602, (course as OnlineBatchDetailActivity).intent.getIntExtra("PARAM_COURSE_ID", 0))
    }

    @Test
    fun theCreditsShowAPaidRechargeAsTheirNewestEntry() {
        // The same home serves both deeplinks. After an approved recharge of 1000 SMS, the balance
        // shown reaches 1050.
        val home = TestApp.login(backend, "9000000001")
        val sms = TestApp.deeplink(home, "SCREEN_RECHARGE")
        waitFor { row(sms, "1000 sms") != null }
        PaymentGateway.approveNextPayment()
        row(sms, "1000 sms")!!.performClick()
        waitFor { sms.info() == "1050 SMS" }
        val credits = TestApp.deeplink(home, "SCREEN_CREDIT")
        // the credits and their entries come from two calls
        waitFor { row(credits, "Free SMS credits") != null && credits.info().isNotEmpty() }
        assertEquals("1050 SMS · 0 live-class credits", credits.info())
        assertTrue(row(credits, "SMS recharge · +1000 · ₹200 · ") != null)
        // The newest entry comes first: the recharge row is child 0 of store_list.
        assertEquals(row(credits, "SMS recharge")!!, credits.findViewById<android.widget.LinearLayout>(R.id.store_list).getChildAt(0))
    }
}
