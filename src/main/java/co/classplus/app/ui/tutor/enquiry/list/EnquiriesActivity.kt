/*
 * Builds on PagedListScreen, which provides the input field, the info line, the numbered actions
 * and page loading. The search action reloads the enquiry list with the typed text, and the more
 * action asks for the next page. Tapping a row switches the same list to that enquiry's history. A
 * numeric PARAM_ENQUIRY_ID opens history directly, with "#id" as its heading.
 */
package co.classplus.app.ui.tutor.enquiry.list

import android.os.Bundle
import android.view.View
import co.classplus.app.ui.base.PagedListScreen
import co.sansa.opszl.R

/** The enquiries, searched by name or mobile, a page at a time; an enquiry's history opens from its row or PARAM_ENQUIRY_ID. */
class EnquiriesActivity : PagedListScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        input.visibility = View.VISIBLE
        input.setHint(R.string.tutor_search_name_mobile)
        action(1, R.string.search) { showEnquiries() }
        action(2, R.string.tutor_more) { nextPage() }
        // An id that is not numeric is treated the same as a missing one.
        val id = intent.getStringExtra("PARAM_ENQUIRY_ID")?.toIntOrNull()
        if (id != null) showHistory(id, "#$id") else showEnquiries()
    }

    private fun showEnquiries() {
        // Clears the history heading that showHistory may have left.
        info.text = ""
        // Blank text, or text made only of spaces, is sent as null rather than as an empty string.
        val search = input.text.toString().trim().ifEmpty { null }
        showPage({ dataManager.listEnquiries(dataManager.accessToken, PAGE, it, null, search, null, null, null, null, null, null, null, null, null) }) { e ->
            row(getString(R.string.tutor_enquiry_row, e.text("name"), e.text("mobile"), e.text("subject"), e.text("assignedTo"), e.text("status"))) {
                // Opens the history for the enquiry's numeric "id", headed by its name.
                showHistory(e.get("id").asInt, e.text("name"))
            }
        }
    }

    private fun showHistory(id: Int, name: String) {
        info.text = getString(R.string.tutor_enquiry_history, name)
        showPage({ dataManager.getEnquiryHistory(dataManager.accessToken, id, PAGE, it, null) }) { h -> row(h.text("date") + " · " + h.text("text")) }
    }
}
