/*
 * Manages a course's faculty on a StoreScreen. Phone contacts are read once READ_CONTACTS is
 * granted; the user picks some and adds them as faculty. The course's faculty are listed below,
 * and a tap turns one active or inactive. A successful add and a successful update each refetch
 * the faculty; that response replaces or extends the faculty list. show() redraws every row from
 * contacts, picked and faculty.
 */
package co.classplus.app.ui.common.pickcontact

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.faculty.viewmodel.FacultyViewModel
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.contact.ContactModel
import co.classplus.app.data.model.videostore.overview.faculty.UpdateFacultyModel
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R

/**
 * A course's faculty (PARAM_COURSE_ID): the phone's contacts, picked and added as faculty, and the
 * course's faculty, searched, each tap turning one active or inactive.
 */
class PickContactActivity : StoreScreen() {
    lateinit var viewModel: FacultyViewModel
    /**
     * -1 when the extra is missing; it is passed as is to every view model call.
     */
    private val courseId get() = intent.getIntExtra("PARAM_COURSE_ID", -1)
    private val contacts = ArrayList<ContactModel>()
    /**
     * Holds the same ContactModel objects as contacts; the membership test and remove() below rely
     * on their equals.
     */
    private val picked = ArrayList<ContactModel>()
    private val faculty = ArrayList<UpdateFacultyModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.store_faculty)
        viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[FacultyViewModel::class.java]
        input.visibility = android.view.View.VISIBLE
        action(1, R.string.store_check) {
            // A blank search becomes a null query before the faculty are fetched again.
            viewModel.setSearchQuery(input.text.toString().trim().ifEmpty { null })
            viewModel.fetchFaculties(true, courseId)
        }
        // Nothing is sent while no contact is picked. A copy is passed, so later picks don't
        // change the request.
        action(2, R.string.store_add) { if (picked.isNotEmpty()) viewModel.addFaculties(courseId, ArrayList(picked)) }
        viewModel.getFacultyAddedLiveData().observe(this) {
            // After a successful add the faculty are fetched again; on error the message is shown.
            if (it.status == ResourceStatus.SUCCESS) viewModel.fetchFaculties(true, courseId)
            if (it.status == ResourceStatus.ERROR) showToast(it.error?.message)
        }
        viewModel.getFacultiesLiveData().observe(this) {
            val page = it.data ?: return@observe
            // When the page's first flag is true the list is replaced; otherwise the page is
            // appended.
            if (page.first) faculty.clear()
            faculty.addAll(page.second.facultiesModel?.facultiesInfoList.orEmpty())
            show()
        }
        viewModel.getUpdateMessageLiveData().observe(this) {
            // Success shows the returned message and error shows the error's message; loading
            // shows nothing.
            if (it.status != ResourceStatus.LOADING) showToast(it.data ?: it.error?.message)
            if (it.status == ResourceStatus.SUCCESS) viewModel.fetchFaculties(true, courseId)
        }
        // Reads at once if already granted, otherwise asks with request code 1 and reads in the
        // callback below.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) readContacts()
        else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 1)
        viewModel.fetchFaculties(true, courseId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked; a denial leaves the contacts empty and only the
        // faculty are shown.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) readContacts()
    }

    private fun readContacts() {
        // Rows come sorted by display name. Null name or number columns become empty strings, and
        // use closes the cursor.
        contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, Phone.DISPLAY_NAME)?.use {
            while (it.moveToNext()) contacts.add(ContactModel(it.getString(0).orEmpty(), it.getString(1).orEmpty()))
        }
        show()
    }

    /** The contacts (a tap picks or drops one), then the faculty (a tap turns one on or off). */
    private fun show() {
        list.removeAllViews()
        contacts.forEach { c ->
            row((if (c in picked) "✓ " else "") + c.name + " " + c.mobile) { if (!picked.remove(c)) picked.add(c); show() }
        }
        faculty.forEach { f ->
            row(getString(R.string.store_faculty) + ": " + f.name + if (f.active == 1) "" else " (inactive)") {
                // Sends the flipped state: 1 - 1 gives 0 (inactive) and 1 - 0 gives 1. The update
                // result then triggers a refetch.
                viewModel.updateFaculties(courseId, arrayListOf(UpdateFacultyModel(f.id, 1 - f.active)))
            }
        }
    }
}
