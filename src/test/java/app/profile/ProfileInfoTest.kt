/*
 * Tests the Info tab of the profile screen. Each test calls loggedIn, which starts a backend and
 * stores a session, then opens UserProfileActivity for a user id. It waits until
 * StudentInfoFragment sits in the tab container with rows. Each section row holds a nested
 * RecyclerView, so the tests measure and lay out both levels before asking for view holders. Each
 * test stops its own server at the end.
 */
package app.profile

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileTestSupport.STUDENT
import app.profile.ProfileTestSupport.TUTOR
import app.profile.ProfileTestSupport.loggedIn
import app.profile.ProfileTestSupport.waitFor
import app.profile.info.StudentInfoFragment
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.userprofile.UserProfileActivity
import co.classplus.app.ui.common.userprofile.editparent.AddEditParentActivity
import co.sansa.opszl.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileInfoTest {
    /**
     * The user id goes in as a string extra. The helper waits twice, first for the fragment to be
     * attached and then for its adapter to have rows, because both arrive after asynchronous
     * loading.
     */
    private fun openProfile(userId: Int): Pair<UserProfileActivity, StudentInfoFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java)
            .putExtra(UserProfileActivity.EXTRA_USER_ID, userId.toString())
        val activity = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.tab_container) is StudentInfoFragment }
        val info = activity.supportFragmentManager.findFragmentById(R.id.tab_container) as StudentInfoFragment
        // The adapter can still be null while loading; ?: 0 keeps the wait polling instead of
        // throwing.
        waitFor { (info.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        return activity to info
    }

    private fun sections(info: StudentInfoFragment) = info.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** A tutor opens a student's profile: the Info tab lists its sections, one open at a time, the parents among them. */
    @Test
    fun infoTabShowsTheSectionsOfTheProfile() {
        val server = loggedIn(TUTOR)
        val (activity, info) = openProfile(STUDENT)
        assertEquals("Ravi Kumar", activity.title)
        assertEquals(listOf("Info", "Performance", "Assignments", "Payments"), activity.tabs.map { it.name })
        val list = sections(info)
        // Lays the list out again before each lookup, so the holder reflects the latest expand or
        // collapse.
        fun row(position: Int): View {
            list.measure(0, 0); list.layout(0, 0, 1000, 3000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // Two sections: the first starts expanded (its nested list is VISIBLE) and the second,
        // Parents, starts collapsed.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.recyclerView).visibility)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.recyclerView).visibility)
        assertEquals("Parents", row(1).findViewById<TextView>(R.id.sectionName).text.toString())
        // Clicking the Parents header expands it and collapses the first section.
        row(1).findViewById<View>(R.id.layout_header).performClick()
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.recyclerView).visibility)
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.recyclerView).visibility)
        server.stop()
    }

    /** The parent's options: edit opens the parent screen; delete, after the confirmation, unlinks the parent. */
    @Test
    fun parentIsEditedAndRemovedFromTheInfoTab() {
        val server = loggedIn(TUTOR)
        val (activity, info) = openProfile(STUDENT)
        val list = sections(info)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        // The nested list inside the Parents row needs its own measure and layout before its rows
        // bind.
        val parentRows = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        parentRows.measure(0, 0); parentRows.layout(0, 0, 1000, 1000)
        assertEquals(2, parentRows.adapter!!.itemCount) // the parent and "Add parent"
        // iv_action opens a bottom sheet of options. tv_option_1 is used for edit and tv_option_2
        // for delete.
        parentRows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_action).performClick()

        // This is a var because the sheet is fetched again after the options are reopened.
        var sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.tv_option_1)!!.performClick()
        // Edit starts AddEditParentActivity and passes the parent's name as EXTRA_USER_NAME.
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(AddEditParentActivity::class.java.name, edit.component!!.className)
        assertEquals("Meena Kumar", edit.getStringExtra("EXTRA_USER_NAME"))

        parentRows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_action).performClick()
        sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.tv_option_2)!!.performClick()
        // Delete first shows an AlertDialog; the unlink happens only after its positive button is
        // clicked.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Checks the removal on the backend's user record, where parentIds becomes empty, before
        // checking the screen.
        waitFor { server.store.user(STUDENT).json.getAsJsonArray("parentIds").size() == 0 }
        // the tab is loaded again, without the parent
        waitFor {
            // The layout is redone inside the wait because the tab reloads. The ?. chain keeps
            // polling while the row or its adapter is missing, until the Parents list holds only
            // the "Add parent" row.
            list.measure(0, 0); list.layout(0, 0, 1000, 3000)
            list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1
        }
        server.stop()
    }

    /** The presenter keeps the stored bio when the edited one is blank, and saves a real one. */
    @Test
    fun blankBioIsNotSaved() {
        // Logs in as the student with role value 1 instead of the default 3, and opens that
        // student's own profile.
        val server = loggedIn(STUDENT, userType = 1)
        val (_, info) = openProfile(STUDENT)
        val dataManager = (RuntimeEnvironment.getApplication() as ClassplusApplication).applicationComponent.dataManager
        // The first call stores a real bio. The second passes only spaces, which must leave the
        // stored bio unchanged, so dataManager still holds "Likes physics".
        info.presenter.updateAbout("Likes physics")
        info.presenter.updateAbout("   ")
        assertEquals("Likes physics", dataManager.userBio)
        server.stop()
    }
}
