package co.classplus.app.ui.common.chatV2.selectrecipient

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.chat.participants.GroupParticipantsPresenter
import app.chat.participants.ParticipantsView
import app.deeplink.AppConstants
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.sansa.opszl.R

/** Starts a group chat with the users handed in (PARAM_USER_IDS), under the name typed in. */
class SelectRecipientActivity : BaseActivity(), ParticipantsView {
    lateinit var participantsPresenter: GroupParticipantsPresenter<ParticipantsView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_recipient)
        val c = (application as ClassplusApplication).applicationComponent
        participantsPresenter = GroupParticipantsPresenter(c.dataManager, c.schedulerProvider, c.compositeDisposable)
        participantsPresenter.attachView(this)
        val ids = intent.getIntegerArrayListExtra("PARAM_USER_IDS") ?: arrayListOf()
        findViewById<TextView>(R.id.tv_selected).text = ids.joinToString(", ")
        findViewById<Button>(R.id.btn_create_group).setOnClickListener {
            if (ids.isEmpty()) showErrorResource(R.string.no_participants_selected)
            else participantsPresenter.createGroup(AppConstants.ConversationType.GROUP.value,
                findViewById<EditText>(R.id.et_group_name).text.toString(), ids)
        }
    }

    override fun onDestroy() {
        participantsPresenter.detachView()
        super.onDestroy()
    }

    override fun onConversationCreated(conversationId: String) {
        startActivity(Intent(this, ChatWindowActivity::class.java).putExtra("PARAM_CONVERSATION_ID", conversationId))
        finish()
    }

    override fun showParticipants(response: ParticipantsResponseModel, scrollToTop: Boolean, participants: ArrayList<ChatUser>) {}

    override fun refreshParticipants() {}

    override fun onGroupNameUpdated(groupName: String) {}
}
