/*
 * Exercises the free material screens that the SCREEN_MATERIAL deeplink opens from a tutor's home.
 * FreeResourcesActivity lists folders and videos with paging and search. FreeTagsActivity creates
 * or edits a folder and its tags. FreeFolderActivity shows a folder, edits it, adds and deletes
 * attachments, and deletes it. Tests extend the backend's freeresources table before logging in
 * and read it back afterwards, wait on asynchronous loads with waitFor, and use TestApp.next to
 * get the screen a click started. Returning to a screen is simulated with back, and the checks
 * after it expect the screen to show the change.
 */
package app.freeresources

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.deeplink.DeeplinkRouter
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.freeresources.FreeFolderActivity
import co.classplus.app.ui.common.freeresources.FreeResourcesActivity
import co.classplus.app.ui.common.freeresources.FreeTagsActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.TestApp.waitFor
import co.sansa.opszl.backend.BackendServer
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FreeResourcesTest {
    /**
     * Each test gets its own instance, so each gets its own server, stopped after the test.
     */
    private val server: BackendServer = TestApp.backend()

    @After
    fun stop() = server.stop()

    /**
     * A 10000 px tall layout gives every adapter position a view holder.
     * findViewHolderForAdapterPosition would otherwise return null for rows not laid out.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Rows of the resources list are plain TextViews, read here as names.
     */
    private fun names(activity: FreeResourcesActivity) =
        rows(activity.findViewById(R.id.rv_resources)).map { (it as TextView).text.toString() }

    /** The organisation's free material, as the SCREEN_MATERIAL deeplink opens it from the tutor's home. */
    private fun material(): FreeResourcesActivity {
        val home = TestApp.login(server, "9000000001")
        DeeplinkRouter.handleDeeplink(home, DeeplinkModel().apply { screen = "SCREEN_MATERIAL" })
        // TestApp.next returns the screen the deeplink started from the home.
        return TestApp.next(home) as FreeResourcesActivity
    }

    /** Back on [activity] once the screen it opened finished: paused and resumed. */
    private fun back(activity: Activity) = InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The material's folder and videos, a page more on scroll; found by name; a video deleted from its long tap; a folder's long tap offers nothing (hiding needs a batch). */
    @Test
    fun materialIsPagedSearchedAndAVideoDeleted() {
        val videos = server.store.table("freeresources").asJsonObject.getAsJsonArray("videos")
        // Twenty videos, ids 101 to 120, named "Lesson 1" to "Lesson 20", join the two entries
        // already there: 22 in all.
        for (i in 1..20) videos.add(JsonObject().apply {
            addProperty("id", 100 + i); addProperty("name", "Lesson $i"); addProperty("batchId", 0); add("tags", com.google.gson.JsonArray()); addProperty("isHidden", 0)
        })
        val resources = material()
        val list = resources.findViewById<RecyclerView>(R.id.rv_resources)
        waitFor { resources.resources.size == 20 } // the first page of 22
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 300)
        // The 1000x300 viewport is shorter than the list, so this large scroll reaches the end and
        // loads the second page, with the remaining 2.
        list.scrollBy(0, 100_000)
        waitFor { resources.resources.size == 22 }

        resources.findViewById<EditText>(R.id.et_search).setText("sample")
        waitFor { names(resources) == listOf("Free sample papers") }
        // The folder found by "sample" returns false from its long click: no action is offered.
        assertFalse(rows(list)[0].performLongClick())
        resources.findViewById<EditText>(R.id.et_search).setText("algebra")
        waitFor { names(resources) == listOf("Algebra in ten minutes") }
        rows(list)[0].performLongClick()
        assertEquals(resources.getString(R.string.delete_video), latestDialog().listView.adapter.getItem(0))
        // The video's dialog lists delete first, and clicking item 0 deletes the video.
        latestDialog().listView.performItemClick(null, 0, 0)
        waitFor { resources.resources.isEmpty() }
        assertEquals(resources.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast())
        // All 20 added videos remain, so the deleted video was one of the two original entries.
        assertEquals(20, videos.size())
    }

    /** A folder of videos made with a tag, its name and tags edited, a file added and deleted, then the folder deleted. */
    @Test
    fun aVideosFolderIsMadeEditedGivenAFileAndDeleted() {
        val resources = material()
        // Before any change the material holds two entries.
        waitFor { resources.resources.size == 2 }
        resources.findViewById<View>(R.id.btn_add_folder).performClick()
        val tags = TestApp.next(resources) as FreeTagsActivity
        val tagList = tags.findViewById<RecyclerView>(R.id.rv_tags)
        waitFor { tagList.adapter?.itemCount == 3 }
        // Creating with an empty name is refused with a toast, and the screen stays open.
        tags.findViewById<View>(R.id.btn_create_folder).performClick() // no name yet
        assertEquals(tags.getString(R.string.enter_folder_name), ShadowToast.getTextOfLatestToast())
        tags.findViewById<EditText>(R.id.et_folder_name).setText("Revision videos")
        (rows(tagList)[1] as CheckBox).isChecked = true
        tags.findViewById<CheckBox>(R.id.cb_videos_folder).isChecked = true
        tags.findViewById<View>(R.id.btn_create_folder).performClick()
        waitFor { tags.isFinishing }

        back(resources)
        waitFor { names(resources).contains("Revision videos") }
        // Clicks the new folder's row by its position among the names.
        rows(resources.findViewById(R.id.rv_resources))[names(resources).indexOf("Revision videos")].performClick()
        val folder = TestApp.next(resources) as FreeFolderActivity
        val detail = folder.findViewById<TextView>(R.id.tv_folder_detail)
        waitFor { detail.text.toString() == "#Revision" }

        folder.findViewById<View>(R.id.btn_edit_folder).performClick()
        val edit = TestApp.next(folder) as FreeTagsActivity
        val editTags = edit.findViewById<RecyclerView>(R.id.rv_tags)
        waitFor { editTags.adapter?.itemCount == 3 }
        assertEquals("Revision videos", edit.findViewById<EditText>(R.id.et_folder_name).text.toString())
        // The edit screen starts from the saved folder: its name, and only the second of three
        // tags checked.
        assertEquals(listOf(false, true, false), rows(editTags).map { (it as CheckBox).isChecked })
        edit.findViewById<EditText>(R.id.et_folder_name).setText("Board revision videos")
        (rows(editTags)[2] as CheckBox).isChecked = true
        edit.findViewById<View>(R.id.btn_create_folder).performClick()
        waitFor { edit.isFinishing }
        back(folder)
        // The added third tag is listed as #Board exams on its own line after #Revision.
        waitFor { detail.text.toString() == "#Revision\n#Board exams" }
        assertEquals("Board revision videos", folder.title.toString())

        folder.findViewById<View>(R.id.btn_add_attachment).performClick()
        latestDialog().findViewById<EditText>(R.id.et_attachment_link)!!.setText("https://files.sansa.test/formulae.pdf")
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val files = folder.findViewById<LinearLayout>(R.id.ll_attachments)
        // The attachment row shows the last path segment of the link, formulae.pdf.
        waitFor { files.childCount == 1 && (files.getChildAt(0) as TextView).text.toString() == "formulae.pdf" }
        files.getChildAt(0).performLongClick()
        // A long click asks for confirmation, and the positive button removes the attachment.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { files.childCount == 0 }

        folder.findViewById<View>(R.id.btn_delete_folder).performClick()
        waitFor { folder.isFinishing }
        back(resources)
        // With the folder deleted, the list is back to its two original entries.
        waitFor { names(resources) == listOf("Free sample papers", "Algebra in ten minutes") }
    }
}
