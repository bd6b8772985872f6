/*
 * Composes an announcement and sends it to the batches the tutor picks. onCreate shows the text
 * input and a send action, and pages the chat batches starting from page 1; each row is built by
 * batchRow. Taps toggle batch ids in picked. send() posts the ids with the message and its type,
 * and closes with RESULT_OK on success.
 */
package co.classplus.app.ui.tutor.composemessage

import android.app.Activity
import android.os.Bundle
import android.view.View
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.PagedListScreen
import co.sansa.opszl.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable

/** An announcement (param_message_type): its text, sent to the batches picked from those whose announcements the tutor manages. */
class CreateMessageActivity : PagedListScreen() {
    /**
     * Holds each batch once, in the order picked, which is the order batchIds is sent in.
     */
    private val picked = LinkedHashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        input.visibility = View.VISIBLE
        input.setHint(R.string.tutor_message)
        action(1, R.string.tutor_send) { send() }
        showPage({ dataManager.getBatchesChatList(dataManager.accessToken, 1) }) { b -> batchRow(b.get("id").asInt, b.text("name")) }
    }

    /** A batch's row: a tap picks or drops the batch. */
    private fun batchRow(id: Int, name: String) {
        val row = row(name)
        row.setOnClickListener {
            // remove returns false when the id is absent, so this one line toggles: a first tap
            // adds the batch, a second tap drops it.
            if (!picked.remove(id)) picked.add(id)
            row.text = (if (id in picked) "✓ " else "") + name
        }
    }

    private fun send() {
        val message = inputOrNull() ?: return
        // Without a message nothing is sent. Without a picked batch, a toast asks for one.
        if (picked.isEmpty()) return showToast(getString(R.string.tutor_pick_batch))
        val body = JsonObject().apply {
            addProperty("message", message)
            add("batchIds", JsonArray().apply { picked.forEach { add(it) } })
            addProperty("messageType", intent.getStringExtra("param_message_type"))
        }
        call(Observable.fromCallable { dataManager.createMultipleBatchAnnouncements(dataManager.accessToken, body).execute() }) {
            // An HTTP error is wrapped in a RetrofitException only to read its errorMessage from
            // the status code and error body.
            if (!it.isSuccessful) return@call showToast(RetrofitException(RetrofitException.ErrorKind.HTTP, it.code(), it.errorBody()?.string(), null).errorMessage)
            showToast(it.body()?.message)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
