/*
 * Loads the record by the id of the FeeRecord extra, then fills the title, the student line, the
 * name input and the active map before the first show. Paid instalments are plain rows, while a
 * tap on an unpaid instalment flips its flag in active and redraws. save sends the record id, the
 * edited name and each instalment's id with its current flag; on success, done returns RESULT_OK.
 */
package co.classplus.app.ui.tutor.feemanagement.feerecord.installments

import android.os.Bundle
import android.view.View
import app.deeplink.AppConstants
import co.classplus.app.data.model.payments.feerecord.FeeRecord
import co.classplus.app.data.model.payments.feerecord.FeeRecordModel
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.tutor.feemanagement.caretakerId
import co.classplus.app.ui.tutor.feemanagement.done
import co.classplus.app.ui.tutor.feemanagement.instalmentLine
import co.sansa.opszl.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A fee record (param_fee_record, known by its id), loaded with its instalments; its name is
 * edited and a tap turns an unpaid instalment active or inactive; Save sends the changes.
 */
class PaymentsInstallmentsActivity : StoreScreen() {
    private var record: FeeRecordModel.Data? = null
    /**
     * Maps an instalment id to isActive, where 1 is shown as active and any other value as
     * inactive. It is filled for every instalment before the first show, which is what the !! in
     * the toggle relies on.
     */
    private val active = HashMap<Int, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must be a FeeRecord; only its id is used, and everything else is loaded fresh.
        val id = (intent.getSerializableExtra("param_fee_record") as FeeRecord).id
        input.visibility = View.VISIBLE
        action(1, R.string.fees_save) { save() }
        call(dataManager.getFeeRecord(dataManager.cachedStringQ, id, caretakerId)) {
            record = it.data
            titleView.text = it.data.name
            info.text = it.data.studentName
            input.setText(it.data.name)
            it.data.instalments.forEach { t -> active[t.id] = t.isActive }
            show()
        }
    }

    private fun show() {
        list.removeAllViews()
        record?.instalments?.forEach { t ->
            if (t.isPaid == AppConstants.YesNo.YES.value) row(instalmentLine(t, false))
            else row(instalmentLine(t, false) + " · " + getString(if (active[t.id] == 1) R.string.fees_active else R.string.fees_inactive)) {
                // Flips the flag between 1 and 0: 1 − 1 gives 0, and 1 − 0 gives 1.
                active[t.id] = 1 - active[t.id]!!
                show()
            }
        }
    }

    private fun save() {
        // Nothing is saved until the record has loaded.
        val record = record ?: return
        val name = inputOrNull() ?: return
        val body = JsonObject().apply {
            addProperty("id", record.id)
            addProperty("name", name)
            add("instalments", JsonArray().apply {
                // Every instalment in the map is sent, paid ones included, not just the ones that
                // were toggled.
                active.forEach { (id, isActive) -> add(JsonObject().apply { addProperty("id", id); addProperty("isActive", isActive) }) }
            })
        }
        call(dataManager.updateFeeRecord(dataManager.cachedStringQ, body, caretakerId)) {
            showToast(it.message)
            done()
        }
    }
}
