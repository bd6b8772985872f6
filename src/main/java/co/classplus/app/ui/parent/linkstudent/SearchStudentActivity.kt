/*
 * Searches students by the text in the input and shows the results as a paged list of name and
 * mobile rows. A student whom the base navigator reports as already linked gets a marked row with
 * no action. Any other student gets a row whose tap links them to the parent, shows the reply and
 * fetches the user details again.
 */
package co.classplus.app.ui.parent.linkstudent

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui.fragment.ResourceStatus
import app.ui.launch.viewmodel.LaunchViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.PagedListScreen
import co.sansa.opszl.R
import com.google.gson.JsonObject

/**
 * A parent finds students by name or mobile and links one as a child; the children already linked
 * are marked. Once linked, the parent's details are fetched again, so the home's child picker lists it.
 */
class SearchStudentActivity : PagedListScreen() {
    lateinit var viewModel: LaunchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)[LaunchViewModel::class.java]
        input.visibility = View.VISIBLE
        input.setHint(R.string.tutor_search_name_mobile)
        action(1, R.string.search) { search() }
        // Every successful org-details result runs the search again with the current input, so the
        // linked marks are refreshed.
        viewModel.getOrgDetails().observe(this) { if (it.status == ResourceStatus.SUCCESS) search() }
    }

    private fun search() {
        // This return sits inside the inline apply, so it leaves search itself: no request is made
        // while the input gives null.
        val body = JsonObject().apply { addProperty("search", inputOrNull() ?: return) }
        showPage({ dataManager.searchParentStudents(dataManager.accessToken, body) }) { s ->
            val studentId = s.get("studentId").asInt
            // Linked rows have no click action, so a student already linked can't be linked again
            // from this list.
            if (viewModel.getBaseNavigator().isStudentLinked(studentId)) row(getString(R.string.tutor_student_linked, s.text("name"), s.text("mobile")))
            else row(s.text("name") + " · " + s.text("mobile")) { link(studentId) }
        }
    }

    private fun link(studentId: Int) {
        call(dataManager.addParentStudent(dataManager.accessToken, JsonObject().apply { addProperty("studentId", studentId) })) {
            showToast(it.message)
            // Fetches the user details again so the linked children are current elsewhere in the
            // app.
            viewModel.fetchUserDetails()
        }
    }
}
