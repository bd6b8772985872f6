/*
 * Checks the add and rename paths of AddEditParentActivity against the backend from
 * TestApp.backend(), which is started before and stopped after each test. Each test logs a user
 * in, builds the activity from an intent whose extras choose the mode, fills the name and mobile
 * fields through save, and then checks the toast, whether the screen finishes, and what the
 * backend store holds.
 */
package app.videostore

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import app.videostore.StoreTest.Companion.idle
import app.videostore.StoreTest.Companion.login
import co.classplus.app.ui.common.userprofile.editparent.AddEditParentActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** RenvoNexPresenter in AddEditParentActivity: a tutor adds a parent contact to a student, or renames a parent. */
@RunWith(RobolectricTestRunner::class)
class AddParentTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Builds the activity through setup(), which creates, starts and resumes it. The caller's
     * extras are already on the intent, so the screen can read them when it is created.
     */
    private fun open(extras: Intent.() -> Unit): AddEditParentActivity = Robolectric.buildActivity(AddEditParentActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AddEditParentActivity::class.java).apply(extras)).setup().get()

    /**
     * Types both fields and taps done, then calls idle() so that the toast, the finish and the
     * store write started by the click are done before the caller asserts.
     */
    private fun AddEditParentActivity.save(name: String, mobile: String) {
        findViewById<EditText>(R.id.et_parent_name).setText(name)
        findViewById<EditText>(R.id.et_parent_mobile).setText(mobile)
        findViewById<Button>(R.id.btn_parent_done).performClick()
        idle()
    }

    @Test
    fun aParentIsAddedWithACleanNameAndTenDigitMobileOnly() {
        login(backend, 101)
        val short = open { putExtra("EXTRA_STUDENT_ID", 301) }
        // A five-digit mobile is refused: the toast shows and the screen stays open.
        short.save("Suresh K.", "98765")
        assertEquals("name and mobile are required", ShadowToast.getTextOfLatestToast())
        assertFalse(short.isFinishing)

        val a = open { putExtra("EXTRA_STUDENT_ID", 301) }
        // The same student with a mobile written with a plus, spaces and a dash is accepted. The
        // store is then searched by the digits alone, 919888877777, and the saved name has lost
        // its trailing dot.
        a.save("Suresh K.", "+91 98888-77777")
        assertTrue(a.isFinishing)
        assertEquals("Suresh K", backend.store.userByContact("919888877777").string("name"))
    }

    @Test
    fun aParentIsRenamed() {
        login(backend, 101)
        // With a parent id and that parent's current name and number as extras, saving with the
        // number unchanged replaces only the name of user 103 in the store.
        val a = open { putExtra("EXTRA_PARENT_ID", 103); putExtra("EXTRA_USER_NAME", "Meena Kumar"); putExtra("EXTRA_USER_NUMBER", "919000000003") }
        a.save("Meena R. Kumar", "919000000003")
        assertTrue(a.isFinishing)
        assertEquals("Meena R. Kumar", backend.store.user(103).string("name"))
    }
}
