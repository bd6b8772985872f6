/*
 * Builds a text message from what the user types and has BroadcastPresenter send it to the users
 * in PARAM_SELECTED_LIST; the presenter's onBroadcastSent callback shows a toast and closes the
 * screen.
 */
package co.classplus.app.ui.common.chatV2.createBroadcast

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.chat.broadcast.BroadcastPresenter
import app.chat.broadcast.BroadcastView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chat.Message
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/** Sends one message to the users handed in (PARAM_SELECTED_LIST, from the chat or a deeplink). */
class CreateBroadcastActivity : BaseActivity(), BroadcastView {
    lateinit var broadcastPresenter: BroadcastPresenter<BroadcastView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_broadcast)
        val c = (application as ClassplusApplication).applicationComponent
        broadcastPresenter = BroadcastPresenter(c.dataManager, c.schedulerProvider, c.compositeDisposable)
        broadcastPresenter.attachView(this)
        val selected: ArrayList<ChatUser> = intent.getParcelableArrayListExtra("PARAM_SELECTED_LIST") ?: arrayListOf()
        // A user handed in with userId 0 takes it from itemId when that parses as a number, and
        // otherwise keeps 0; for example, itemId "42" gives userId 42.
        selected.forEach { if (it.userId == 0) it.userId = it.itemId?.toIntOrNull() ?: 0 }
        // Each user is shown by name, or by userId when the name is null.
        findViewById<TextView>(R.id.tv_selected).text = selected.joinToString(", ") { it.name ?: it.userId.toString() }
        val text = findViewById<EditText>(R.id.et_message)
        // The extra_message extra, when present, fills in the text.
        text.setText(intent.getStringExtra("extra_message"))
        findViewById<Button>(R.id.btn_send).setOnClickListener {
            val message = Message()
            message.messageType = 1
            message.message = text.text.toString()
            // Only the selected users list and the message are filled in; the other lists are
            // passed empty and the flag false.
            broadcastPresenter.sendBroadcast(arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(),
                selected, arrayListOf(), false, message, "")
        }
    }

    override fun onDestroy() {
        broadcastPresenter.detachView()
        super.onDestroy()
    }

    override fun onBroadcastSent() {
        showToast(getString(R.string.broadcast_sent))
        finish()
    }
}
