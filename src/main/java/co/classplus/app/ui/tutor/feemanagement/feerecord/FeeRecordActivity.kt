/*
 * Two loads start together: the fee settings, which give the tax rate, and the tutor's students.
 * Each load calls show when it arrives, so the screen reflects whichever arrived last. show
 * redraws the student rows and the instalment rows from the fields. addInstalment appends to
 * instalments through an amount dialog followed by a date picker. save checks for a student, a
 * name and at least one instalment, then posts the record; on success, done returns RESULT_OK.
 */
package co.classplus.app.ui.tutor.feemanagement.feerecord

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.tutor.feemanagement.caretakerId
import co.classplus.app.ui.tutor.feemanagement.date
import co.classplus.app.ui.tutor.feemanagement.done
import co.sansa.opszl.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale

/**
 * A new fee record: a student picked from the tutor's students, the record's name and its
 * instalments (an amount, then its due date), taxed at the organisation's rate from the fee settings.
 */
class FeeRecordActivity : StoreScreen() {
    /**
     * Replaced when the student list loads; the picked student is matched against these objects by
     * identity.
     */
    private var students: List<JsonObject> = emptyList()
    private var student: JsonObject? = null
    /**
     * Stays 0 until the fee settings load, so a record saved before then is sent with taxType 0.
     */
    private var tax = 0f
    /**
     * Sent as it is under "instalments" in the save body.
     */
    private val instalments = JsonArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        input.visibility = View.VISIBLE
        input.setHint(R.string.fees_record_name)
        action(1, R.string.fees_add_instalment) { addInstalment() }
        action(2, R.string.fees_save) { save() }
        val token = dataManager.cachedStringQ
        // Either load may finish first, and each one redraws so that both sets of data are shown.
        call(dataManager.getFeeSettings(token, caretakerId)) { tax = it.feeSettings.tax; show() }
        call(dataManager.listTutorStudents(token, 100, 0, null, null, caretakerId, null)) { students = it.list; show() }
    }

    /** The students (a tap picks one), then the instalments added. */
    private fun show() {
        info.text = getString(R.string.fees_tax, tax)
        list.removeAllViews()
        // === marks the picked object itself. Tapping a row picks that student and redraws the
        // list.
        students.forEach { s -> row((if (s === student) "✓ " else "") + s.get("name").asString) { student = s; show() } }
        instalments.forEachIndexed { i, e ->
            val t = e.asJsonObject
            // Instalments are numbered from 1 by position. The amount is shown as entered, before
            // tax, with two decimals; for example 1000 is shown as 1000.00.
            row(String.format(Locale.ENGLISH, "%s · %s%.2f · %s", getString(R.string.installment_number, i + 1), getString(R.string.rupee_symbol),
                t.get("amount").asDouble, getString(R.string.fees_due_on, date(t.get("dueDate").asString))))
        }
    }

    /** Asks the amount, then the due date. */
    private fun addInstalment() {
        // A decimal number keyboard is used. Text that does not parse, such as empty text, shows
        // the empty-field toast and adds nothing.
        val amount = EditText(this).apply { id = android.R.id.edit; inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL }
        AlertDialog.Builder(this).setTitle(R.string.fees_amount).setView(amount).setPositiveButton(android.R.string.ok) { _, _ ->
            val value = amount.text.toString().toDoubleOrNull() ?: return@setPositiveButton showToast(getString(R.string.store_empty_field))
            // The date picker opens on today's date.
            val today = java.util.Calendar.getInstance()
            DatePickerDialog(this, { _, y, m, d ->
                instalments.add(JsonObject().apply {
                    addProperty("amount", value)
                    // Calendar months start at 0, hence m + 1. For example, y 2025, m 5, d 10
                    // gives "2025-06-10T00:00:00.000Z", which is midnight UTC of the picked day.
                    addProperty("dueDate", String.format(Locale.ENGLISH, "%04d-%02d-%02dT00:00:00.000Z", y, m + 1, d))
                })
                show()
            }, today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH)).show()
        }.show()
    }

    private fun save() {
        val student = student ?: return showToast(getString(R.string.fees_pick_student))
        // A null from inputOrNull ends the save without any further message here.
        val name = inputOrNull() ?: return
        if (instalments.size() == 0) return showToast(getString(R.string.fees_add_an_instalment))
        val body = JsonObject().apply {
            // Copies the student's id element exactly as it came in the list.
            add("studentId", student.get("id"))
            addProperty("name", name)
            // taxType is 1 when a positive rate has loaded and 0 otherwise; taxValue is sent in
            // both cases.
            addProperty("taxType", if (tax > 0) 1 else 0)
            addProperty("taxValue", tax)
            add("instalments", instalments)
        }
        call(dataManager.createFeeRecord(dataManager.cachedStringQ, body, caretakerId)) {
            showToast(it.message)
            done()
        }
    }
}
