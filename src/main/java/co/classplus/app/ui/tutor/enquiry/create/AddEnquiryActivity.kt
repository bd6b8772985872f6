/*
 * onCreate starts three list loads through choices, and each load fills its spinner when its page
 * arrives. choices returns a function that reads the picked id at tap time. The add button checks
 * the name and mobile fields, builds a JSON body from them and the three picked ids, and posts it
 * with the caretaker's tutorId. On success the screen shows the reply's message, sets RESULT_OK
 * and finishes. Every request is held in calls, which is disposed in onDestroy.
 */
package co.classplus.app.ui.tutor.enquiry.create

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import co.classplus.app.data.model.base.ListDataModel
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.call
import co.sansa.opszl.R
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * A new enquiry: the student's name and mobile, its subject, source and the tutor it is assigned to
 * (picked from the backend's lists), made for the enquiry caretaker's tutor when there is one.
 */
class AddEnquiryActivity : BaseActivity() {
    /**
     * Shared by the three list loads and the create request.
     */
    private val calls = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_enquiry)
        // Subjects and sources carry their id under "id", while tutors carry theirs under
        // "tutorId".
        val subjects = choices(R.id.spinner_enquiry_subject, dataManager.getEnquirySubjects(dataManager.accessToken), "id")
        val sources = choices(R.id.spinner_enquiry_source, dataManager.getEnquirySources(dataManager.accessToken), "id")
        val tutors = choices(R.id.spinner_enquiry_assignee, dataManager.getTutorsInfo(dataManager.accessToken), "tutorId")
        val name = findViewById<EditText>(R.id.et_enquiry_name)
        val mobile = findViewById<EditText>(R.id.et_enquiry_mobile)
        findViewById<Button>(R.id.btn_add_enquiry).setOnClickListener {
            // Text made only of spaces counts as blank; in that case the toast is shown and
            // nothing is sent.
            if (name.text.isBlank() || mobile.text.isBlank()) return@setOnClickListener showToast(getString(R.string.store_empty_field))
            val body = JsonObject().apply {
                addProperty("name", name.text.toString().trim())
                addProperty("mobile", mobile.text.toString().trim())
                // Each picker function is read at tap time. A list that has not loaded yet gives
                // null, which Gson stores as a JSON null.
                addProperty("subjectId", subjects())
                addProperty("sourceId", sources())
                addProperty("assignedTo", tutors())
            }
            // A stored value of -1 means there is no caretaker, and null is passed instead.
            val caretaker = dataManager.enquiryCaretakerTutorId.takeIf { it != -1 }
            call(calls, dataManager.createEnquiry(dataManager.accessToken, body, caretaker)) {
                showToast(it.message)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /** Fills a spinner with the names of a list's items; returns the picked item's [idKey], once loaded. */
    private fun choices(spinnerId: Int, request: Observable<out ListDataModel>, idKey: String): () -> Int? {
        val spinner = findViewById<Spinner>(spinnerId)
        // Shared by the load callback and the returned function, so the picker sees the items once
        // they arrive.
        val items = ArrayList<JsonObject>()
        call(calls, request) { page ->
            items.addAll(page.list)
            // Every item needs a string "name" field. The adapter is rebuilt from all the items
            // loaded so far.
            spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items.map { it.get("name").asString })
        }
        // Spinner positions match item indexes. With nothing loaded, selectedItemPosition is -1
        // and getOrNull gives null; an item that lacks idKey also gives null.
        return { items.getOrNull(spinner.selectedItemPosition)?.get(idKey)?.asInt }
    }

    override fun onDestroy() {
        calls.dispose()
        super.onDestroy()
    }
}
