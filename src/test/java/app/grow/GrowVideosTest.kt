/*
 * Robolectric tests of the growth-video screens, run against a BackendServer that TestApp starts
 * and points the app at; they check both what the screens show and what the server stores in its
 * "grow" table. When one screen starts another, the test takes the started Intent from the shadow
 * and builds that Activity itself with Robolectric.buildActivity. Backend answers arrive on other
 * threads, so waitFor keeps running the main looper until a condition holds. Each test stops its
 * server as its last step.
 */
package app.grow

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.grow.videos.ui.EditFieldDialog
import app.grow.videos.ui.VideoOptionsDialog
import app.profile.ProfileTestSupport.TUTOR
import app.profile.ProfileTestSupport.loggedIn
import app.profile.ProfileTestSupport.waitFor
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.tutor.grow.videos.GrowTemplateCategoryActivity
import co.classplus.app.ui.tutor.grow.videos.GrowVideosActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GrowVideosTest {
    /**
     * Measures the list and lays it out at 1000 x 2000 so that it binds view holders. Without a
     * layout pass, findViewHolderForAdapterPosition returns null and the !! throws, and it does
     * the same for any position outside the laid-out rows.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun videoList(activity: GrowVideosActivity) = activity.findViewById<RecyclerView>(R.id.recycler_view)

    /** From the home, a template of a type is filled in (its texts within their limits, a logo picked from the gallery and shown) and made into a video, which the videos list then shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aVideoMadeFromATemplateIsListed() {
        // Must come before login, because backend() saves the network config that sends the app's
        // requests to this server.
        val server = TestApp.backend()
        val home = TestApp.login(server, "9000000001")
        // The router starts the videos screen from home; that Intent is taken from home's shadow
        // on the next line.
        DeeplinkRouter.handleDeeplink(home, DeeplinkModel().apply { screen = "SCREEN_GROW_TEMPLATES" })
        val videos = Robolectric.buildActivity(GrowVideosActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        waitFor { (videos.get().findViewById<RecyclerView>(R.id.rv_template_types).adapter?.itemCount ?: 0) > 0 }
        // The empty state means the list has no videos yet, so a count of 1 later comes only from
        // the video made here.
        waitFor { videos.get().findViewById<View>(R.id.empty_state).visibility == View.VISIBLE }
        row(videos.get().findViewById(R.id.rv_template_types), 0).performClick()
        // This Intent is kept because the second half of the test builds a fresh category screen
        // from it.
        val categoryIntent = shadowOf(videos.get()).nextStartedActivity
        val category = Robolectric.buildActivity(GrowTemplateCategoryActivity::class.java, categoryIntent).setup().get()
        // templates fills only after the server answers, so a row tapped earlier would not exist.
        waitFor { category.templates.isNotEmpty() }
        row(category.findViewById(R.id.rv_templates), 0).performClick()
        val texts = category.findViewById<LinearLayout>(R.id.ll_variables)
        // Two variable rows are expected: index 0 is reopened at the end, and index 1 is the phone
        // number.
        waitFor { texts.childCount == 2 }

        val slots = category.findViewById<RecyclerView>(R.id.rv_scene_elements)
        row(slots, 0).findViewById<View>(R.id.tv_title).performClick() // the logo, from the gallery: a 40 x 20 picture
        val logo = File(category.cacheDir, "logo.png")
        // Writes a real 40 x 20 PNG so the returned Uri decodes. Because width and height differ,
        // checking a width of 40 shows the image kept its own size.
        logo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Hands back the gallery request that was just started, with RESULT_OK and the file Uri as
        // data, so the activity's result handling runs as if a picture had been chosen.
        shadowOf(category).receiveResult(shadowOf(category).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(logo)))
        // Fetched again because the slot row is bound anew once the logo arrives.
        val picked = row(slots, 0)
        assertEquals(40, (picked.findViewById<ImageView>(R.id.bottom_image).drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.GONE, picked.findViewById<View>(R.id.tv_title).visibility)

        texts.getChildAt(1).performClick() // the phone number, with no text yet
        // Idling lets the dialog fragment's transaction run, so the fragment and its view exist
        // before they are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = (category.supportFragmentManager.findFragmentByTag("EditFieldDialog") as EditFieldDialog).requireView()
        val edit = sheet.findViewById<EditText>(R.id.edit_text)
        assertEquals("", edit.text.toString())
        // This string is 19 characters, over the 15 allowed, so Save must be disabled.
        edit.setText("98765 43210 12345 6") // over 15
        assertFalse(sheet.findViewById<View>(R.id.save_button).isEnabled)
        edit.setText("98765 43210")
        // "98765 43210" counts 11 characters because the space is included, hence 11/15.
        assertEquals("Phone(11/15)", sheet.findViewById<TextView>(R.id.counter).text.toString())
        sheet.findViewById<View>(R.id.save_button).performClick()
        assertEquals("Phone: 98765 43210", (texts.getChildAt(1) as TextView).text.toString())

        category.findViewById<View>(R.id.btn_create_video).performClick()
        waitFor { category.isFinishing }
        // Pausing and resuming the videos screen makes it load its list again, which is how the
        // new video reaches it.
        videos.pause().resume()
        waitFor { videoList(videos.get()).adapter!!.itemCount == 1 }
        // The row shows the headline, which the test never typed; it is the text the template
        // already carried.
        assertEquals("Admissions open", (row(videoList(videos.get()), 0) as TextView).text.toString())
        // The server keeps videos per tutor key, and this tutor has exactly one, at index 0.
        val made = server.store.table("grow").asJsonObject.getAsJsonObject("videos").getAsJsonArray("$TUTOR")[0].asJsonObject
        assertEquals("98765 43210", made.getAsJsonObject("templateVariables").get("phone").asString)
        assertEquals("Admissions open", made.getAsJsonObject("templateVariables").get("headline").asString)

        // a text's sheet open as its screen is recreated (a rotation) closes
        val again = Robolectric.buildActivity(GrowTemplateCategoryActivity::class.java, categoryIntent).setup()
        waitFor { again.get().templates.isNotEmpty() }
        row(again.get().findViewById(R.id.rv_templates), 0).performClick()
        waitFor { again.get().findViewById<LinearLayout>(R.id.ll_variables).childCount == 2 }
        again.get().findViewById<LinearLayout>(R.id.ll_variables).getChildAt(0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity the way a rotation does; the wait then
        // requires that EditFieldDialog is not restored.
        again.recreate()
        waitFor { again.get().supportFragmentManager.findFragmentByTag("EditFieldDialog") == null }
        server.stop()
    }

    /** A video's options open from the list; deleting it, once confirmed, empties the list. */
    @Test
    fun aVideoIsDeletedFromItsOptions() {
        // loggedIn returns the server with the session already set up, so no login screens are
        // driven.
        val server = loggedIn(TUTOR)
        val video = JsonObject().apply {
            addProperty("videoId", "7"); addProperty("title", "Toppers"); addProperty("categoryType", "Results")
        }
        // Seeded before the activity is built, so its first load already sees this one video; this
        // replaces any existing "videos" object.
        server.store.table("grow").asJsonObject.add("videos", JsonObject().apply { add("$TUTOR", JsonArray().apply { add(video) }) })
        val videos = Robolectric.buildActivity(GrowVideosActivity::class.java).setup().get()
        waitFor { videoList(videos).adapter?.itemCount == 1 }
        // Tapping the row shows VideoOptionsDialog, and the idle that follows commits its
        // fragment.
        row(videoList(videos), 0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val options = videos.supportFragmentManager.findFragmentByTag("VideoOptionsDialog") as VideoOptionsDialog
        val delete = options.requireView().findViewById<View>(R.id.delete_video)
        assertEquals("Delete video", delete.findViewById<TextView>(R.id.item_text).text.toString())
        delete.performClick()
        // The confirmation is a separate AlertDialog; only its positive button deletes.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { videos.findViewById<View>(R.id.empty_state).visibility == View.VISIBLE }
        // Both the empty state on screen and the empty array in the server store are checked, so
        // the delete has to reach the server.
        assertTrue(server.store.table("grow").asJsonObject.getAsJsonObject("videos").getAsJsonArray("$TUTOR").isEmpty)
        server.stop()
    }
}
