/*
 * Shows the credit totals from getCreditsInfo in the info view and appends the credit entries
 * below as rows, PAGE_SIZE at a time, loading the next page when the list is scrolled to the end.
 */
package co.classplus.app.ui.common.creditmanagement

import android.os.Bundle
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The organisation's SMS and live-class credits, above the credits' entries (the next page when scrolled to the end). */
class CreditManagementActivity : StoreScreen() {
    /**
     * Number of entries already shown, sent as the next page's offset; after two full pages it is
     * 40.
     */
    private var offset = 0
    private var more = true
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        call(dataManager.getCreditsInfo(dataManager.accessToken)) { info.text = getString(R.string.credits_info, it.data.sms, it.data.live) }
        // The more and loading flags keep a scroll from starting a second request while one is
        // running, or after a short page.
        onScrolledToEnd { if (more && !loading) loadEntries() }
        loadEntries()
    }

    private fun loadEntries() {
        loading = true
        val date = SimpleDateFormat(getString(R.string.date_format_day_month_year_slash), Locale.getDefault())
        call(dataManager.getCredits(dataManager.accessToken, PAGE_SIZE, offset).doOnError { loading = false }) { response ->
            loading = false
            val entries = response.list
            entries.forEach { e ->
                row(getString(R.string.credits_entry, e.get("name").asString, e.get("credits").asLong, e.get("amount").asLong,
                    date.format(Date(e.get("createdAt").asLong))))
            }
            offset += entries.size
            more = entries.size == PAGE_SIZE
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
