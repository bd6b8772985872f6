/*
 * Lists the changemakers a page at a time through PagedListScreen, each row showing name and title
 * separated by a middle dot; the tutor_more action asks for the next page.
 */
package co.classplus.app.ui.common.counselling

import android.os.Bundle
import co.classplus.app.ui.base.PagedListScreen
import co.sansa.opszl.R

/** The changemakers (counsellors and mentors), a page at a time. */
class CounsellingActivity : PagedListScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action(1, R.string.tutor_more) { nextPage() }
        showPage({ dataManager.getChangemakers(dataManager.accessToken, PAGE, it) }) { c -> row(c.text("name") + " · " + c.text("title")) }
    }
}
