package app.freeresources

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileTestSupport.TUTOR
import app.profile.ProfileTestSupport.loggedIn
import app.profile.ProfileTestSupport.waitFor
import app.deeplink.DeeplinkRouter
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.freeresources.FreeFolderActivity
import co.classplus.app.ui.common.freeresources.FreeResourcesActivity
import co.classplus.app.ui.common.freeresources.FreeTagsActivity
import co.classplus.app.ui.tutor.grow.posters.PostersActivity
import co.sansa.opszl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FreeResourcesTest {
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun names(activity: FreeResourcesActivity) =
        rows(activity.findViewById(R.id.rv_resources)).map { (it as TextView).text.toString() }

    /** J57, J58: a folder made with a tag is listed, found by that tag, hidden, and deleted from its own screen. */
    @Test
    fun aFolderMadeWithTagsIsFoundHiddenAndDeleted() {
        val server = loggedIn(TUTOR)
        val intent = Intent(RuntimeEnvironment.getApplication(), FreeResourcesActivity::class.java)
            .putExtra(FreeResourcesActivity.PARAM_BATCH_CODE, "MATH10").putExtra(FreeResourcesActivity.PARAM_BATCH_ID, 501)
        val controller = Robolectric.buildActivity(FreeResourcesActivity::class.java, intent).setup()
        val resources = controller.get()
        waitFor { resources.resources.size == 1 && resources.tags.size == 3 }

        resources.findViewById<View>(R.id.btn_add_folder).performClick()
        val tags = Robolectric.buildActivity(FreeTagsActivity::class.java, shadowOf(resources).nextStartedActivity).setup().get()
        val tagList = tags.findViewById<RecyclerView>(R.id.rv_tags)
        waitFor { tagList.adapter?.itemCount == 3 }
        tags.findViewById<View>(R.id.btn_create_folder).performClick() // no name yet
        assertEquals(tags.getString(R.string.enter_folder_name), ShadowToast.getTextOfLatestToast())
        tags.findViewById<EditText>(R.id.et_folder_name).setText("Revision sheets")
        (rows(tagList)[1] as CheckBox).isChecked = true
        tags.findViewById<View>(R.id.btn_create_folder).performClick()
        waitFor { tags.isFinishing }

        controller.pause().resume()
        waitFor { names(resources) == listOf("Chapter 1 notes", "Revision sheets") }
        (rows(resources.findViewById(R.id.rv_tags))[1] as CheckBox).isChecked = true // Revision
        waitFor { names(resources) == listOf("Revision sheets") }
        rows(resources.findViewById(R.id.rv_resources))[0].performLongClick()
        waitFor { names(resources) == listOf("Revision sheets (hidden)") }

        rows(resources.findViewById(R.id.rv_resources))[0].performClick()
        val folder = Robolectric.buildActivity(FreeFolderActivity::class.java, shadowOf(resources).nextStartedActivity).setup().get()
        waitFor { folder.findViewById<TextView>(R.id.tv_folder_detail).text.toString() == "#Revision" }
        folder.findViewById<View>(R.id.btn_delete_folder).performClick()
        waitFor { folder.isFinishing }
        controller.pause().resume()
        waitFor { resources.resources.isEmpty() }
        assertTrue(server.store.table("freeresources").asJsonObject.getAsJsonArray("folders").size() == 2)
        server.stop()
    }

    /** The SCREEN_MATERIAL deeplink opens the organisation's own free material (no batch). */
    @Test
    fun theMaterialDeeplinkListsTheOrganisationsFolders() {
        val server = loggedIn(TUTOR)
        val from = Robolectric.buildActivity(PostersActivity::class.java).setup().get()
        DeeplinkRouter.handleDeeplink(from, DeeplinkModel().apply { screen = "SCREEN_MATERIAL" })
        val resources = Robolectric.buildActivity(FreeResourcesActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor { names(resources) == listOf("Free sample papers") }
        server.stop()
    }
}
