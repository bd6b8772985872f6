/*
 * Follows each fee screen reached from the profile's Payments tab or from a deeplink, logging in
 * by phone through TestApp.login. paymentsTab waits until the tab's list exists and either has
 * rows or shows its empty view. list, rows and tapRow lay out the RecyclerView again on every
 * call, so indexes always match the current text. A screen started from the tab is taken with
 * TestApp.next and, once it finishes, returnTo passes its RESULT_OK back to the profile. The
 * profile then reloads, so every check that follows waits for the new rows.
 */
package app.videostore

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ui.common.userprofile.UserProfileActivity
import co.classplus.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.classplus.app.ui.student.payfee.PayFeeActivity
import co.classplus.app.ui.tutor.feemanagement.PaymentsActivity
import co.classplus.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.classplus.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.classplus.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.TestApp.waitFor
import co.sansa.opszl.backend.BackendServer
import co.sansa.opszl.payment.PaymentGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The fee screens, each opened from the profile's Payments tab or its deeplink, as the user goes. */
@RunWith(RobolectricTestRunner::class)
class FeeScreensTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    /** Logged in with [phone], the Payments tab of user [userId]'s profile, once it has loaded. */
    private fun paymentsTab(phone: String, userId: Int): UserProfileActivity {
        // Opens the profile through the USER_PROFILE deeplink, with the user id and the tab name
        // as parameters. The cast throws if the link opened any other screen.
        val profile = TestApp.deeplink(TestApp.login(backend, phone), "USER_PROFILE", userId.toString(), "Payments") as UserProfileActivity
        // the tab shows once the profile's tabs have loaded
        waitFor { profile.findViewById<View>(R.id.rv_payements) != null && (rows(profile).isNotEmpty() || profile.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE) }
        return profile
    }

    /**
     * Laying out on every call makes rows bound since the last call into children. Rows that fall
     * outside the 1000×3000 box are not created.
     */
    private fun list(profile: Activity) = profile.findViewById<RecyclerView>(R.id.rv_payements).apply { measure(0, 0); layout(0, 0, 1000, 3000) }
    private fun rows(profile: Activity) = list(profile).let { l -> (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() } }
    /**
     * Finds the row by its exact text. If the text is missing, indexOf gives -1, getChildAt(-1)
     * returns null, and performClick throws a NullPointerException.
     */
    private fun tapRow(profile: Activity, text: String) = list(profile).let { l -> l.getChildAt(rows(profile).indexOf(text)).performClick() }
    /**
     * Returns a plain View; callers cast it to TextView where they need its text.
     */
    private fun sheet(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)
    private fun storeRows(a: Activity) = a.findViewById<android.widget.LinearLayout>(R.id.store_list).let { l -> (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() } }
    private fun info(a: Activity) = a.findViewById<TextView>(R.id.store_info).text.toString()
    private fun click(a: Activity, id: Int) = a.findViewById<Button>(id).performClick()

    /** The screen [screen] finished with RESULT_OK; the tab gets the result and reloads. */
    private fun returnTo(profile: Activity, screen: Activity) {
        // Passing the screen's own intent as the request lets the shadow match it to the request
        // the profile started for a result, so the profile's result handling runs with no data.
        waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        shadowOf(profile).receiveResult(screen.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun aStudentPaysADueInstalmentOnlyOnceTheGatewayTakesThePayment() {
        // Logged in as the student, viewing their own profile, 102.
        val profile = paymentsTab("9000000002", 102)
        tapRow(profile, "Term fee #2 · ₹1180.00")
        sheet(R.id.tv_pay_fees).performClick()
        val pay = TestApp.next(profile) as PayFeeActivity
        assertEquals("Total: ₹1180.00", info(pay))
        assertEquals(listOf("Term fee #2 · ₹1180.00 · due 10/06/2025"), storeRows(pay))

        // Without an approved payment the gateway declines: the toast shows and the pay screen
        // stays open.
        click(pay, R.id.store_action1)
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast())
        assertFalse(pay.isFinishing)

        // approveNextPayment lets the next gateway payment succeed, so the same click now finishes
        // the screen with RESULT_OK.
        PaymentGateway.approveNextPayment()
        click(pay, R.id.store_action1)
        returnTo(profile, pay)
        assertEquals("Fees paid", ShadowToast.getTextOfLatestToast())
        // After the reload, Term fee #2 moves to the end of the Paid group. The Due header is gone
        // because no due instalment is left, and Paid rises from ₹1000.0 to ₹2000.0.
        waitFor { rows(profile).last().startsWith("Term fee #2") }
        assertEquals(listOf("Total: ₹3000.0 · Paid: ₹2000.0", "Upcoming", "Term fee #3 · ₹1180.00", "Paid", "Term fee #1 · ₹1180.00", "Term fee #2 · ₹1180.00"), rows(profile))
    }

    @Test
    fun aRecordsInstalmentsAreListedFromALongTap() {
        val profile = paymentsTab("9000000002", 102)
        // A long press on the due instalment at index 2 opens the record's listing, not the sheet.
        // Its total of ₹3540.00 is three instalments of ₹1180.00, listed with due ones first and
        // the paid one last with its date and mode.
        list(profile).getChildAt(2).performLongClick()
        val listing = TestApp.next(profile) as PaymentsListingActivity
        assertEquals("Term fee", listing.findViewById<TextView>(R.id.store_title).text.toString())
        assertEquals("Total: ₹3540.00", info(listing))
        assertEquals(listOf("Instalment 2 · ₹1180.00 · due 10/06/2025", "Instalment 3 · ₹1180.00 · due 10/01/2099",
            "Instalment 1 · ₹1180.00 · paid 09/01/2025 (Cash)"), storeRows(listing))
    }

    @Test
    fun aTutorRecordsAPaymentTakenAtTheDesk() {
        val profile = paymentsTab("9000000001", 102)
        tapRow(profile, "Term fee #2 · ₹1180.00")
        sheet(R.id.tv_record_payment).performClick()
        val record = TestApp.next(profile) as RecordPaymentActivity
        assertEquals("Term fee #2 · ₹1180.00 · due 10/06/2025", info(record))
        // Picks UPI by finding its text's index in store_list, then types the note and saves.
        storeRows(record).indexOf("UPI").let { record.findViewById<android.widget.LinearLayout>(R.id.store_list).getChildAt(it).performClick() }
        record.findViewById<EditText>(R.id.store_input).setText("At the desk")
        click(record, R.id.store_action1)
        returnTo(profile, record)
        assertEquals("Payment recorded", ShadowToast.getTextOfLatestToast())
        waitFor { rows(profile).last().startsWith("Term fee #2") }
        tapRow(profile, "Term fee #2 · ₹1180.00")
        // The reopened sheet shows the recorded mode, and its notes end with the typed note.
        assertEquals("Paid by UPI", (sheet(R.id.tv_payment_mode) as TextView).text.toString())
        assertTrue((sheet(R.id.tv_notes) as TextView).text.endsWith("At the desk"))
    }

    @Test
    fun aTutorRenamesARecordAndMakesAnInstalmentActiveSoItsPaymentCanBeRecorded() {
        val profile = paymentsTab("9000000001", 102)
        // Instalment #3 is not active yet, so recording a payment for it is refused with a toast.
        tapRow(profile, "Term fee #3 · ₹1180.00")
        sheet(R.id.tv_record_payment).performClick()
        assertEquals("Make the instalment active first", ShadowToast.getTextOfLatestToast())

        tapRow(profile, "Term fee #3 · ₹1180.00")
        sheet(R.id.ll_edit).performClick()
        val edit = TestApp.next(profile) as PaymentsInstallmentsActivity
        // The editor loads its rows after opening, so the test waits for all three before reading
        // the third.
        waitFor { storeRows(edit).size == 3 }
        assertEquals("Ravi Kumar", info(edit))
        assertEquals("Instalment 3 · ₹1180.00 · due 10/01/2099 · inactive", storeRows(edit)[2])
        // Tapping the third row switches it from inactive to active in place. Saving with a new
        // name then renames the record, so the tab's row reads "Term fee 2025 #3".
        edit.findViewById<android.widget.LinearLayout>(R.id.store_list).getChildAt(2).performClick()
        assertEquals("Instalment 3 · ₹1180.00 · due 10/01/2099 · active", storeRows(edit)[2])
        edit.findViewById<EditText>(R.id.store_input).setText("Term fee 2025")
        click(edit, R.id.store_action1)
        returnTo(profile, edit)
        waitFor { rows(profile).contains("Term fee 2025 #3 · ₹1180.00") }
        tapRow(profile, "Term fee 2025 #3 · ₹1180.00")
        sheet(R.id.tv_record_payment).performClick()
        // With the instalment active, record payment now starts RecordPaymentActivity.
        assertEquals(RecordPaymentActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTutorAddsAFeeRecordForAStudentWithoutOne() {
        // The profile of user 104 opens on the empty view, and its button starts
        // FeeRecordActivity.
        val profile = paymentsTab("9000000001", 104)
        profile.findViewById<View>(R.id.empty_button).performClick()
        val create = TestApp.next(profile) as FeeRecordActivity
        // the students and the fee settings come from two calls
        waitFor { storeRows(create).contains("Kiran Kumar") && info(create) == "Tax: 18%" }
        // Saving is checked in order: with no student picked it shows one toast, and with a
        // student and a name but no instalment it shows another.
        click(create, R.id.store_action2)
        assertEquals("Pick a student", ShadowToast.getTextOfLatestToast())

        create.findViewById<android.widget.LinearLayout>(R.id.store_list).getChildAt(storeRows(create).indexOf("Kiran Kumar")).performClick()
        create.findViewById<EditText>(R.id.store_input).setText("Bus fee")
        click(create, R.id.store_action2)
        assertEquals("Add an instalment", ShadowToast.getTextOfLatestToast())

        // Adding an instalment asks first for the amount in an AlertDialog and then for the date
        // in a DatePickerDialog. The date dialog appears only after the first one closes, so the
        // test waits for it.
        click(create, R.id.store_action1)
        (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            findViewById<EditText>(android.R.id.edit)!!.setText("500")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months count from 0, so (2030, 0, 15) is 15 January 2030, as the new row
            // shows.
            updateDate(2030, 0, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor { storeRows(create).last() == "Instalment 1 · ₹500.00 · due 15/01/2030" }
        click(create, R.id.store_action2)
        returnTo(profile, create)
        assertEquals("Fee record created", ShadowToast.getTextOfLatestToast())
        waitFor { rows(profile).isNotEmpty() }
        // The total shows the entered ₹500.0, while the instalment row shows ₹590.00, which is 500
        // plus the 18% tax shown on the create screen. The 2030 date puts the row under Upcoming.
        assertEquals(listOf("Total: ₹500.0 · Paid: ₹0.0", "Upcoming", "Bus fee #1 · ₹590.00"), rows(profile))
    }

    @Test
    fun theTutorsPaymentsOpenOnTheNamedListUnderItsTotal() {
        // The SCREEN_PAYMENTS deeplink with "Paid" opens on the paid list, with the summary above
        // it giving the sum and count of instalments.
        val payments = TestApp.deeplink(TestApp.login(backend, "9000000001"), "SCREEN_PAYMENTS", "Paid") as PaymentsActivity
        waitFor { storeRows(payments).isNotEmpty() && info(payments).isNotEmpty() }
        assertEquals("Paid: ₹1180.00 · 1 instalments", info(payments))
        assertEquals(listOf("Ravi Kumar · Term fee #1 · ₹1180.00 · paid 09/01/2025 (Cash)"), storeRows(payments))
        click(payments, R.id.store_action3)
        // store_action3 switches to the unpaid list. The test waits until both the summary and the
        // first row have changed, so it never asserts a half-updated screen.
        waitFor { info(payments).startsWith("Unpaid") && storeRows(payments).first().contains("#2") }
        assertEquals("Unpaid: ₹1180.00 · 1 instalments", info(payments))
    }
}
