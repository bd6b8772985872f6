/*
 * Robolectric tests for the batches tab of the student, parent and tutor homes, run against a test
 * backend with a user signed in. Each test opens a home, moves its bottom navigation to the
 * batches item, and waits for the list adapter to reach an expected count. It then lays out the
 * RecyclerView by hand so that row views exist to click. Started activities are read from the
 * home's shadow, and the backend's batches table shows whether a join request was sent.
 */
package app.batch

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.batch.BatchTestSupport.STUDENT
import app.batch.BatchTestSupport.TUTOR
import app.batch.BatchTestSupport.await
import app.batch.BatchTestSupport.loggedIn
import app.batch.BatchTestSupport.nextStarted
import app.batch.BatchTestSupport.signedIn
import app.batch.BatchTestSupport.table
import app.batch.list.StudentBatchesFragment
import app.batches.list.BatchesListFragment
import app.ui.base.common.dialog.BatchCodeDialogFragment
import co.classplus.app.ui.base.HomeShellActivity
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.createbatch.CreateBatchActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.classplus.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The batches tab of the homes: the lists, joining by code, adding a batch. */
@RunWith(RobolectricTestRunner::class)
class BatchListsTest {
    /**
     * Builds the home through its lifecycle, then waits until the bottom navigation menu holds
     * more than one item before selecting item id 1, because before that there is nothing to
     * select. Every home passed in relies on the batches item having id 1.
     */
    private fun <T : HomeShellActivity> batchesTab(type: Class<T>): T {
        val home = Robolectric.buildActivity(type).setup().get()
        val nav = home.findViewById<BottomNavigationView>(R.id.home_tabs)
        await { nav.menu.size() > 1 }
        nav.selectedItemId = 1
        return home
    }

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.batch_recycler_view)

    @Test
    fun studentSeesTheirBatchAndOpensIt() = signedIn(STUDENT) { backend ->
        val home = batchesTab(StudentHomeActivity::class.java)
        await { rows(home).adapter?.itemCount == 1 }
        // No real window lays this list out, so measuring it and laying it out over a 1000 by 2000
        // area makes it bind view holders. Without this, findViewHolderForAdapterPosition returns
        // null and the !! throws.
        rows(home).measure(0, 0)
        rows(home).layout(0, 0, 1000, 2000)
        rows(home).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.card_batch).performClick()
        val opened = nextStarted(home)
        assertEquals(StudentBatchDetailsActivity::class.java.name, opened.component!!.className)
        // The row passes its batch code to the details screen as an extra, and the extra must
        // match the code the backend holds for the student's only batch.
        assertEquals("MATH10", opened.getStringExtra("PARAM_BATCH_CODE"))
    }

    @Test
    fun parentSeesTheBatchesOfTheChildPickedOnTheHome() = loggedIn("9000000003") { _, home ->
        shadowOf(home).clickMenuItem(R.id.menu_select_child)
        // The child picker's list is laid out by hand so its rows exist as children; index 1 picks
        // the second child listed, whose one batch the tab must then show.
        val children = (home as ParentHomeActivity).childDialog!!.findViewById<RecyclerView>(R.id.rv_list)!!
        children.measure(0, 0)
        children.layout(0, 0, 500, 500)
        children.getChildAt(1).performClick()
        TestApp.openTab(home, "Batches")
        await { rows(home).adapter?.itemCount == 1 }
        rows(home).measure(0, 0)
        rows(home).layout(0, 0, 1000, 2000)
        val row = rows(home).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Physics Class 10", row.findViewById<android.widget.TextView>(R.id.tv_batch_name).text.toString())
    }

    @Test
    fun studentJoinsByCodeAndEmptyOrUnknownCodesAreNotSent() = signedIn(STUDENT) { backend ->
        val home = batchesTab(StudentHomeActivity::class.java)
        // The batches fragment is attached after the tab switch, so the test waits for it before
        // the cast; the join dialog lives in this fragment's child manager, not the activity's.
        await { home.supportFragmentManager.findFragmentById(R.id.home_container) is StudentBatchesFragment }
        val fragment = home.supportFragmentManager.findFragmentById(R.id.home_container) as StudentBatchesFragment
        // Reopens the dialog from the menu each time and idles the main looper so the dialog
        // fragment is added before it is looked up, then fills in the code and presses the
        // positive button.
        fun submit(code: String) {
            shadowOf(home).clickMenuItem(R.id.menu_join_batch)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val dialog = fragment.childFragmentManager.findFragmentByTag(BatchCodeDialogFragment.TAG) as BatchCodeDialogFragment
            dialog.setInputText(code)
            (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // An empty code leaves the requests array empty and keeps the dialog open; the test
        // dismisses the dialog itself so the next submit finds a new one.
        submit("")
        assertEquals(0, table(backend).getAsJsonArray("requests").size())
        assertTrue((fragment.childFragmentManager.findFragmentByTag(BatchCodeDialogFragment.TAG) as BatchCodeDialogFragment).isAdded)
        (fragment.childFragmentManager.findFragmentByTag(BatchCodeDialogFragment.TAG) as BatchCodeDialogFragment).dismiss()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        submit("PHY10")
        await { ShadowToast.getTextOfLatestToast()?.contains("Physics Class 10") == true }
        assertEquals(1, table(backend).getAsJsonArray("requests").size())
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Once the dialog is gone, the pause and idle give any request that was sent time to reach
        // the table, so a count still at 1 shows the unknown code added none.
        submit("NOPE42")
        await { fragment.childFragmentManager.findFragmentByTag(BatchCodeDialogFragment.TAG) == null }
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, table(backend).getAsJsonArray("requests").size())
    }

    @Test
    fun tutorSearchesTheirBatchesOpensOneAndFindsNoneForAnUnknownName() = signedIn(TUTOR) { backend ->
        val home = batchesTab(HomeActivity::class.java)
        await { rows(home).adapter?.itemCount == 2 }
        rows(home).measure(0, 0)
        rows(home).layout(0, 0, 1000, 2000)
        rows(home).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.card_batch).performClick()
        assertEquals(BatchDetailsActivity::class.java.name, nextStarted(home).component!!.className)

        // Setting the query without submitting already filters the list: a name matching neither
        // batch leaves 0 rows, and the empty state shows the no-batch text.
        home.findViewById<SearchView>(R.id.search_view).setQuery("chemistry", false)
        await { rows(home).adapter?.itemCount == 0 }
        assertEquals(home.getString(R.string.no_batch_found), home.findViewById<android.widget.TextView>(R.id.empty_state_text).text.toString())
    }

    @Test
    fun onlyAnActiveProPlanAddsABatch() = signedIn(TUTOR) { backend ->
        val home = batchesTab(HomeActivity::class.java)
        await { rows(home).adapter?.itemCount == 2 }
        val fragment = home.supportFragmentManager.findFragmentById(R.id.home_container) as BatchesListFragment

        // With status 0 the add action starts nothing and shows the upgrade fragment instead; with
        // status 1 it starts the create screen.
        BatchTestSupport.dataManager.setCurrentTutorPremiumStatus(0)
        shadowOf(home).clickMenuItem(R.id.menu_add_batch)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(nextStarted(home))
        assertTrue(fragment.childFragmentManager.findFragmentByTag(UpgradeProTutorFragment.TAG) != null)

        BatchTestSupport.dataManager.setCurrentTutorPremiumStatus(1)
        shadowOf(home).clickMenuItem(R.id.menu_add_batch)
        val create = nextStarted(home)
        assertEquals(CreateBatchActivity::class.java.name, create.component!!.className)

        val screen = Robolectric.buildActivity(CreateBatchActivity::class.java, create).setup().get()
        screen.findViewById<EditText>(R.id.et_batch_name).setText("Chemistry Class 10")
        screen.findViewById<EditText>(R.id.et_batch_code).setText("CHEM10")
        screen.findViewById<android.view.View>(R.id.btn_create_batch).performClick()
        await { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // The result is handed to the fragment by hand, with request code 1231 and RESULT_OK; the
        // fragment then reloads, and the list grows from 2 rows to 3.
        fragment.onActivityResult(1231, Activity.RESULT_OK, null)
        await { rows(home).adapter?.itemCount == 3 }
    }
}
