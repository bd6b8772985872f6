package co.classplus.app.ui.common.creditmanagement

import android.os.Bundle
import android.widget.ScrollView
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The organisation's SMS and live-class credits, above the credits' entries (the next page when scrolled to the end). */
class CreditManagementActivity : StoreScreen() {
    private val bag = disposables()
    private var offset = 0
    private var more = true
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bag.add(dataManager.getCreditsInfo(dataManager.accessToken)
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ info.text = getString(R.string.credits_info, it.data.sms, it.data.live) }, { showToast(getString(R.string.something_went_wrong)) }))
        (list.parent.parent as ScrollView).setOnScrollChangeListener { v, _, y, _, _ ->
            if (y + v.height >= (v as ScrollView).getChildAt(0).height && more && !loading) loadEntries()
        }
        loadEntries()
    }

    private fun loadEntries() {
        loading = true
        val date = SimpleDateFormat(getString(R.string.date_format_day_month_year_slash), Locale.getDefault())
        bag.add(dataManager.getCredits(dataManager.accessToken, PAGE_SIZE, offset)
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ response ->
                val entries = response.data?.list.orEmpty()
                entries.forEach { e ->
                    row(getString(R.string.credits_entry, e.get("name").asString, e.get("credits").asLong, e.get("amount").asLong,
                        date.format(Date(e.get("createdAt").asLong))))
                }
                offset += entries.size
                more = entries.size == PAGE_SIZE
                loading = false
            }, {
                loading = false
                showToast(getString(R.string.something_went_wrong))
            }))
    }

    override fun onDestroy() {
        bag.dispose()
        super.onDestroy()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
