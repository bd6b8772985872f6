/*
 * Robolectric tests of EditCourseActivity for course 601, each against a fresh BackendServer. The
 * first test adds a second category row, picks its category and creates and chooses a sub-category
 * through AlertDialogs, then saves and reads the result from the server store. The second test
 * removes the store's categories so that loading fails. Dialogs are reached through
 * ShadowDialog.getLatestDialog, and the category rows live in the RecyclerView that is the first
 * child of store_list.
 */
package app.videostore

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.videostore.StoreTest.Companion.idle
import app.videostore.StoreTest.Companion.login
import co.classplus.app.ui.common.videostore.editCourse.EditCourseActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A tutor adds a second category to a course, picks and creates its sub-categories, and saves. */
@RunWith(RobolectricTestRunner::class)
class EditCourseTest {
    lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = TestApp.backend()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aCategoryIsAddedOnceWithItsSubCategoriesAndSaved() {
        login(backend, 101)
        // The course id selects which course is loaded; the idle lets the course and category
        // requests finish.
        val a = Robolectric.buildActivity(EditCourseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditCourseActivity::class.java).putExtra("PARAM_COURSE_ID", 601)).setup().get()
        idle()
        val rv = a.findViewById<LinearLayout>(R.id.store_list).getChildAt(0) as RecyclerView
        // Lays the list out again on every call, because adding a row changes the adapter, and a
        // holder that is not bound would make the !! throw.
        fun row(i: Int): android.view.View { rv.measure(0, 0); rv.layout(0, 0, 1000, 3000); return rv.findViewHolderForAdapterPosition(i)!!.itemView }
        fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Mathematics", row(0).findViewById<TextView>(R.id.tv_name).text.toString())

        // Adds an empty category row at position 1.
        row(0).findViewById<Button>(R.id.btn_add_categories).performClick()
        row(1).findViewById<android.view.View>(R.id.ll_categories).performClick()
        // Item 0 is Mathematics, which row 0 already uses, so the pick shows a toast naming it
        // instead of taking effect.
        dialog().listView.performItemClick(null, 0, 0)
        assertEquals("Mathematics", ShadowToast.getTextOfLatestToast())
        row(1).findViewById<android.view.View>(R.id.ll_categories).performClick()
        // Item 1, Physics, is accepted and becomes row 1's name.
        dialog().listView.performItemClick(null, 1, 1)
        assertEquals("Physics", row(1).findViewById<TextView>(R.id.tv_name).text.toString())

        row(1).findViewById<android.view.View>(R.id.iv_add_sub_categories).performClick(); idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        // A new sub-category, Optics, is typed and created with store_action2. The dialog that
        // follows picks its second item and is confirmed.
        a.findViewById<EditText>(R.id.store_input).setText("Optics")
        a.findViewById<Button>(R.id.store_action2).performClick(); idle()
        dialog().listView.performItemClick(null, 1, 1)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()

        // store_action1 saves the course and finishes the screen.
        a.findViewById<Button>(R.id.store_action1).performClick(); idle()
        assertTrue(a.isFinishing)
        // The saved course is the first in the store. Its second category is the one added here,
        // with Optics as its first sub-category.
        val saved = backend.store.table("store").asJsonObject.getAsJsonArray("courses")[0].asJsonObject.getAsJsonArray("categories")
        assertEquals("Physics", saved[1].asJsonObject.get("name").asString)
        assertEquals("Optics", saved[1].asJsonObject.getAsJsonArray("subCat")[0].asJsonObject.get("name").asString)
    }

    /** A category list that the server fails to give shows its error. */
    @Test
    fun aFailedCategoryListShowsItsError() {
        // Removed before login and before the screen starts, so the category request fails; only a
        // non-empty toast is checked.
        backend.store.table("store").asJsonObject.remove("categories")
        login(backend, 101)
        Robolectric.buildActivity(EditCourseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditCourseActivity::class.java).putExtra("PARAM_COURSE_ID", 601)).setup()
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }
}
