/*
 * Tests the faculty flow of a course page, reading the phone's contacts from the Contacts provider
 * defined here. The course page's Faculty row starts the contact picker, and the test replays that
 * intent into a built PickContactActivity. The picker lists every contact, refuses a selection
 * with no full-length number, and adds valid picks as faculty rows after the contacts; tapping a
 * faculty row toggles it inactive. start() registers the provider and grants READ_CONTACTS before
 * any activity queries.
 */
package app.videostore

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.videostore.StoreTest.Companion.idle
import app.videostore.StoreTest.Companion.login
import co.classplus.app.ui.common.pickcontact.PickContactActivity
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A tutor adds a course's faculty from the phone's contacts, then turns one inactive. */
@RunWith(RobolectricTestRunner::class)
class FacultyTest {
    lateinit var backend: BackendServer

    /** The phone's contacts. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, the selection and the sort order, and returns the same three rows on
         * every query. The caller's projection becomes the cursor's columns, so it must name
         * exactly two columns, the name and then the number, to fit each two-value row.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(p).apply {
                addRow(arrayOf("Neha Singh", "+91 98765 43210"))
                addRow(arrayOf("Short", "12345"))
                addRow(arrayOf("Too long", "1234567890123"))
            }
        /**
         * None of these calls returns or changes any data: there is no type, insert gives no uri,
         * and delete and update report zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Before
    fun start() {
        backend = TestApp.backend()
        // Registering under "com.android.contacts" routes the app's content resolver queries for
        // that authority to Contacts.
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        // Granting the permission on the shadow application lets the picker's permission check
        // find READ_CONTACTS granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Each child of store_list is cast to TextView, so a child of any other type throws
     * ClassCastException.
     */
    private fun rows(a: android.app.Activity) = a.findViewById<LinearLayout>(R.id.store_list).let { l -> (0 until l.childCount).map { l.getChildAt(it) as TextView } }

    @Test
    fun contactsWithAFullNumberBecomeFacultyThatCanBeTurnedOff() {
        login(backend, 101)
        val page = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity::class.java).putExtra("PARAM_COURSE_ID", 601)).setup().get()
        idle()
        rows(page).first { it.text == "Faculty" }.performClick()
        // Building from shadowOf(page).nextStartedActivity gives the picker the exact intent the
        // page sent, including its extras.
        val a = Robolectric.buildActivity(PickContactActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        idle()
        assertEquals(listOf("Neha Singh +91 98765 43210", "Short 12345", "Too long 1234567890123"), rows(a).map { it.text.toString() })

        // Only the five-digit and thirteen-digit contacts are picked. Neither counts as a valid
        // number, so adding shows the toast.
        rows(a)[1].performClick()
        rows(a)[2].performClick()
        a.findViewById<Button>(R.id.store_action2).performClick(); idle()
        assertEquals("No valid contact", ShadowToast.getTextOfLatestToast())

        // Once Neha Singh is picked as well, the new faculty row appears at index 3, after the
        // three contact rows in the same list.
        rows(a)[0].performClick()
        a.findViewById<Button>(R.id.store_action2).performClick(); idle()
        assertEquals("Faculty: Neha Singh", rows(a)[3].text.toString())

        // Tapping the faculty row toggles it, and the refreshed row reads (inactive).
        rows(a)[3].performClick(); idle()
        assertEquals("Faculty: Neha Singh (inactive)", rows(a)[3].text.toString())
    }
}
