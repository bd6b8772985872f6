package app.videostore

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.data.DataManager
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import co.sansa.opszl.payment.PaymentGateway
import android.content.Intent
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

/** J38, J40, J42: a student's course page: coupon, like, buying through the payment stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    companion object {
        /** Signs in as the data file's user the way the login flow stores it: token, id, role. */
        fun login(backend: BackendServer, userId: Int): DataManager {
            val dm = (RuntimeEnvironment.getApplication() as ClassplusApplication).applicationComponent.dataManager
            val user = backend.store.user(userId)
            dm.setAccessToken(backend.store.issueAccessToken(userId))
            dm.setCurrentUserId(userId)
            dm.setCurrentUserType(user.type())
            dm.setCurrentUserName(user.string("name"))
            return dm
        }

        fun idle() {
            for (i in 0 until 20) {
                Thread.sleep(30)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    private fun open(courseId: Int): OnlineBatchDetailActivity {
        val a = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity::class.java).putExtra("PARAM_COURSE_ID", courseId)).setup().get()
        idle()
        return a
    }

    private fun OnlineBatchDetailActivity.click(id: Int) { findViewById<Button>(id).performClick(); idle() }
    private fun OnlineBatchDetailActivity.info() = findViewById<TextView>(R.id.store_info).text.toString()

    @Test
    fun studentAppliesACouponAndBuysOnlyWhenPaid() {
        login(backend, 102)
        val a = open(601)
        assertEquals("Algebra Basics", a.findViewById<TextView>(R.id.store_title).text.toString())
        assertTrue(a.info(), a.info().startsWith("₹499"))

        a.findViewById<EditText>(R.id.store_input).setText("WELCOME10")
        a.click(R.id.store_action1)
        assertTrue(a.info(), a.info().startsWith("₹450 (WELCOME10: -₹49)"))

        a.click(R.id.store_action2)
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast())
        assertTrue(!a.info().contains("Course purchased"))

        PaymentGateway.approveNextPayment()
        a.click(R.id.store_action2)
        assertTrue(a.info(), a.info().contains("Course purchased"))
    }

    @Test
    fun expiredUnknownAndEmptyCouponsAreRefused() {
        login(backend, 102)
        val a = open(601)
        a.click(R.id.store_action1)
        assertEquals("Please fill in this field", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.store_input).setText("OLD5")
        a.click(R.id.store_action1)
        assertEquals("This coupon has expired", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.store_input).setText("NOPE")
        a.click(R.id.store_action1)
        assertEquals("Coupon not found", ShadowToast.getTextOfLatestToast())
        assertTrue(a.info(), a.info().startsWith("₹499"))
    }

    @Test
    fun aLikeStaysChanged() {
        login(backend, 102)
        val a = open(602)
        a.click(R.id.store_action3)
        assertTrue(a.info().contains("Liked"))
        assertTrue(open(602).info().contains("Liked"))
    }
}
