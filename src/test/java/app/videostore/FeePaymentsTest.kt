/*
 * Tests the Payments tab of UserProfileActivity for a student viewing their own fees and for a
 * tutor viewing student 102's. payments() opens the profile on that tab, finds the
 * TalbeRixFragment in tab_container and lays out its RecyclerView by hand so that rows() can read
 * the children. Tapping a row opens a dialog, whose views sheet() reads; those views lead to a
 * toast, a reminder, or the EzCred lead started as a new activity.
 */
package app.videostore

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.videostore.StoreTest.Companion.idle
import app.videostore.StoreTest.Companion.login
import co.classplus.app.ui.common.userprofile.UserProfileActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import talberix.ui.TalbeRixFragment

/** The profile's fee payments tab; an EzCred instalment lead opened from it, the fee settings' tax. */
@RunWith(RobolectricTestRunner::class)
class FeePaymentsTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    private fun payments(userId: Int?): Pair<UserProfileActivity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra(UserProfileActivity.EXTRA_TAB_NAME, "Payments")
        // With a null id the extra is left out, so the profile shows the logged-in user. A given
        // id is passed as a string.
        userId?.let { intent.putExtra(UserProfileActivity.EXTRA_USER_ID, it.toString()) }
        val a = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        idle()
        val tab = a.supportFragmentManager.findFragmentById(R.id.tab_container) as TalbeRixFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_payements)
        // A RecyclerView creates its child views only during layout, so without this call
        // childCount is 0. The 1000×3000 box sets how many rows can exist.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return a to list
    }

    /**
     * Header rows are TextViews too, so the indexes count them. For the student, 0 is the total, 2
     * the due instalment, 4 the upcoming one and 6 the paid one.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }
    /**
     * Reads from the most recent dialog, so it must be called after the row click that opens the
     * dialog.
     */
    private fun sheet(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun aStudentSeesTheirInstalmentsAndPaysOneThroughAnEzCredLead() {
        login(backend, 102)
        val (a, list) = payments(null)
        assertEquals(listOf("Total: ₹3000.0 · Paid: ₹1000.0", "Due", "Term fee #2 · ₹1180.00", "Upcoming", "Term fee #3 · ₹1180.00", "Paid", "Term fee #1 · ₹1180.00"), list.rows())

        // The upcoming instalment at index 4 is not active, so paying it is refused with a toast.
        list.getChildAt(4).performClick()
        sheet(R.id.tv_pay_fees).performClick()
        assertEquals("You can pay fees for active instalments only", ShadowToast.getTextOfLatestToast())

        list.getChildAt(2).performClick()
        assertEquals("Pay full fees", sheet(R.id.tv_pay_fees).text.toString())
        (sheet(R.id.tv_name).parent as View).findViewById<View>(R.id.ll_pay_fees_with_ez_cred).performClick()
        idle()
        assertEquals("https://ezcred.example/lead/0", shadowOf(a).nextStartedActivity.dataString)

        // The paid instalment at index 6 has no receipt yet, so downloading it shows a toast.
        list.getChildAt(6).performClick()
        sheet(R.id.tv_download_receipt).performClick()
        assertEquals("The receipt is not available yet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTutorSeesAStudentsDueInstalmentWithTheSettingsTaxAndSendsAReminder() {
        login(backend, 101)
        val (_, list) = payments(102)
        // As the tutor, the due instalment's sheet shows the student's name and the same ₹1180.00
        // as the list row. The reminder's toast appears only after idle().
        list.getChildAt(2).performClick()
        assertEquals("Ravi Kumar", sheet(R.id.tv_name).text.toString())
        assertEquals("₹1180.00", sheet(R.id.tv_amount).text.toString())
        sheet(R.id.tv_send_reminder).performClick()
        idle()
        assertEquals("Reminder sent", ShadowToast.getTextOfLatestToast())
    }
}
