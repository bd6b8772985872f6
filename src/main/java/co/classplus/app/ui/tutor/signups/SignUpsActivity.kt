package co.classplus.app.ui.tutor.signups

import android.os.Bundle
import android.view.View
import co.classplus.app.ui.base.PagedListScreen
import co.sansa.opszl.R

/** The students signed up on the app, searched by name or mobile, a page at a time, under the organisation's saved sign-up count. */
class SignUpsActivity : PagedListScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info.text = getString(R.string.tutor_signed_up, dataManager.signedUpCount)
        input.visibility = View.VISIBLE
        input.setHint(R.string.tutor_search_name_mobile)
        // Search restarts the listing with the current text; More goes on to the following page.
        action(1, R.string.search) { showSignUps() }
        action(2, R.string.tutor_more) { nextPage() }
        showSignUps()
    }

    private fun showSignUps() {
        // A blank or whitespace-only search is sent as null.
        val search = input.text.toString().trim().ifEmpty { null }
        showPage({ dataManager.listSignUps(dataManager.accessToken, null, PAGE, it, search, 1) }) { s ->
            row(getString(R.string.tutor_sign_up_row, s.text("name"), s.text("mobile"), s.text("createdDate")))
        }
    }
}
