/*
 * Two Robolectric tests. The first goes from the posters list through EditPosterActivity to its
 * EditPosterSheet against a logged-in server and checks that edits are saved and that the sheet is
 * closed when the screen is recreated. The second needs no server: it feeds DrawingActivity two
 * generated PNG files and checks strokes, undo, pen mode and image removal through the DrawView's
 * strokeCount.
 */
package app.profile

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawing.DrawingFragment
import app.profile.ProfileTestSupport.TUTOR
import app.profile.ProfileTestSupport.loggedIn
import app.profile.ProfileTestSupport.waitFor
import app.ui.tutor.grow.posters.edit.EditPosterSheet
import co.classplus.app.ui.tutor.grow.posters.EditPosterActivity
import co.classplus.app.ui.tutor.grow.posters.PostersActivity
import co.sansa.opszl.R
import com.drawing.app.DrawingActivity
import com.drawing.app.views.DrawView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PosterAndDrawingTest {
    /** A poster from the list is opened; the sheet shows only its texts and saves the edits. */
    @Test
    fun posterTextsAreEditedInTheSheet() {
        val server = loggedIn(TUTOR)
        val posters = Robolectric.buildActivity(PostersActivity::class.java).setup().get()
        // The posters come from the server, so the list is laid out only after they arrive.
        waitFor { posters.posters.isNotEmpty() }
        val list = posters.findViewById<RecyclerView>(R.id.rv_posters)
        // Layout is needed before view holder 0 exists to be clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The editor's Intent, which carries the chosen poster, is taken from the shadow and built
        // by hand.
        val open = shadowOf(posters).nextStartedActivity
        val editorScreen = Robolectric.buildActivity(EditPosterActivity::class.java, open).setup()
        val editor = editorScreen.get()
        editor.findViewById<View>(R.id.btn_edit_poster).performClick()
        // Showing the sheet is a fragment transaction, so the test waits until its view exists.
        waitFor { editor.supportFragmentManager.findFragmentByTag("EditPosterSheet")?.view != null }
        val sheet = editor.supportFragmentManager.findFragmentByTag("EditPosterSheet") as EditPosterSheet
        val view = sheet.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.title3Layout).visibility) // poster 1 has no third title
        val heading = view.findViewById<EditText>(R.id.enter_heading)
        heading.setText("Admissions open for 2025")
        // "Admissions open for 2025" is 24 characters, so the counter reads 24/40.
        assertEquals("24/40", view.findViewById<TextView>(R.id.tvHeadingCharCount).text.toString())
        view.findViewById<View>(R.id.btn_save).performClick()
        // Saving writes the heading into editor.poster, and the preview text starts with it.
        assertEquals("Admissions open for 2025", editor.poster.heading)
        assertTrue(editor.findViewById<TextView>(R.id.tv_poster).text.startsWith("Admissions open for 2025"))
        // a sheet open as the screen is recreated (a rotation) closes
        editor.findViewById<View>(R.id.btn_edit_poster).performClick()
        waitFor { editor.supportFragmentManager.findFragmentByTag("EditPosterSheet")?.view != null }
        // The sheet is looked up on the new activity instance, because recreate replaces the one
        // held in editor.
        editorScreen.recreate()
        waitFor { editorScreen.get().supportFragmentManager.findFragmentByTag("EditPosterSheet") == null }
        server.stop()
    }

    /**
     * Writes a 20 x 20 PNG with the given name into the app's cache and returns its path. Distinct
     * names give distinct files.
     */
    private fun image(name: String): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /** Drawing over the selected image of the strip: strokes are drawn and undone; removing an image selects another. */
    @Test
    fun drawsOverTheSelectedImages() {
        val intent = DrawingActivity.newIntent(RuntimeEnvironment.getApplication(), arrayListOf(image("a.png"), image("b.png")))
        val activity = Robolectric.buildActivity(DrawingActivity::class.java, intent).setup().get()
        // A lambda rather than a value, so each call reaches the DrawView of whatever
        // DrawingFragment is in drawing_container at that moment.
        val canvas = { (activity.supportFragmentManager.findFragmentById(R.id.drawing_container) as DrawingFragment).requireView().findViewById<DrawView>(R.id.drawView) }
        // A DOWN at (1, 1) and a MOVE to (5, 5) with no UP; the counts below show that each call
        // adds one stroke while the pen is on.
        fun stroke(view: DrawView) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 5f, 5f, 0))
        }
        // Two strokes give 2, and one undo leaves 1.
        stroke(canvas()); stroke(canvas())
        assertEquals(2, canvas().strokeCount)
        activity.findViewById<View>(R.id.undo).performClick()
        assertEquals(1, canvas().strokeCount)
        activity.findViewById<View>(R.id.selectMode).performClick() // pen off: no more strokes
        stroke(canvas())
        assertEquals(1, canvas().strokeCount)
        // After the tap, selectMode is not selected, and the stroke just made left the count at 1.
        assertFalse(activity.findViewById<View>(R.id.selectMode).isSelected)

        val strip = activity.findViewById<RecyclerView>(R.id.rv_selected_images)
        // The strip is laid out at 1000 x 200 so its holders bind; position 1 is the second image.
        strip.measure(0, 0); strip.layout(0, 0, 1000, 200)
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Switching images shows a canvas with none of the first image's strokes.
        assertEquals(0, canvas().strokeCount) // a fresh canvas over the second image
        activity.findViewById<View>(R.id.btn_remove_image).performClick() // the last image goes, the first is selected
        activity.findViewById<View>(R.id.btn_remove_image).performClick() // the only image goes
        // With both images gone, the only remaining entry is the ACTION_SELECT_MORE item.
        assertEquals(listOf(DrawingActivity.ACTION_SELECT_MORE), activity.images.map { it.path })
        // Laid out again, because the adapter's items changed.
        strip.measure(0, 0); strip.layout(0, 0, 1000, 200)
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the select-more entry starts a GET_CONTENT picker.
        assertEquals("android.intent.action.GET_CONTENT", shadowOf(activity).nextStartedActivity.action)
    }
}
