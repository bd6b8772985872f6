/*
 * Paging, search, rename, reply switching and removal of participants all run through
 * GroupParticipantsPresenter, which calls back into the ParticipantsView methods here.
 * showParticipants fills the participants list that the adapter reads. Every presenter call uses
 * conversationId, so it must be set before participants load, either from PARAM_CONVERSATION_ID or
 * by onConversationCreated. In one-to-one mode the rename and reply controls are hidden. onDestroy
 * disposes the local subscriptions and detaches the presenter.
 */
package co.classplus.app.ui.common.chat.chatwindow

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.participants.GroupParticipantsPresenter
import app.chat.participants.ParticipantsView
import app.deeplink.AppConstants
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chat.DbParticipant
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable

/**
 * A conversation's participants: paged and searched; rename, replies on or off, remove. Given a
 * participant (Participant_Parcel) and no conversation id, the one-to-one conversation with that
 * user is found, or created, and opened.
 */
class ChatWindowActivity : BaseActivity(), ParticipantsView {
    lateinit var participantsPresenter: GroupParticipantsPresenter<ParticipantsView>
    private val disposables = CompositeDisposable()
    /**
     * Set by openOneToOne; the adapter reads it to hide the reply controls of every row.
     */
    private var oneToOne = false
    /**
     * Backing list of the adapter; showParticipants replaces it or extends it.
     */
    private val participants = ArrayList<ChatUser>()
    /**
     * Empty when no PARAM_CONVERSATION_ID is given, until the one-to-one lookup sets it.
     */
    private lateinit var conversationId: String
    private lateinit var search: EditText
    private val adapter = ParticipantAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_window)
        val c = (application as ClassplusApplication).applicationComponent
        participantsPresenter = GroupParticipantsPresenter(c.dataManager, c.schedulerProvider, c.compositeDisposable)
        participantsPresenter.attachView(this)
        conversationId = intent.getStringExtra("PARAM_CONVERSATION_ID").orEmpty()
        search = findViewById(R.id.et_search)
        val name = findViewById<EditText>(R.id.et_group_name)
        findViewById<Button>(R.id.btn_rename).setOnClickListener {
            participantsPresenter.updateGroupName(conversationId, name.text.toString())
        }
        val list = findViewById<RecyclerView>(R.id.rv_participants)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // The next page is asked for only when the last row is visible, no load is running
                // and the presenter reports more data; the current search text goes with it.
                if (last == participants.size - 1 && !participantsPresenter.isLoading() && participantsPresenter.hasMoreData())
                    participantsPresenter.loadParticipants(false, conversationId, search.text.toString())
            }
        })
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit of the search text reloads from the first page with the new text.
            override fun afterTextChanged(s: Editable?) = refreshParticipants()
        })
        val participant = intent.getParcelableExtra<DbParticipant>("Participant_Parcel")
        // A participant with no conversation id takes the one-to-one route; in every other case
        // participants load at once for conversationId as it stands.
        if (conversationId.isEmpty() && participant != null) openOneToOne(participant, name) else refreshParticipants()
    }

    /** Finds the one-to-one conversation with [participant] (checkConversation), or creates it. */
    private fun openOneToOne(participant: DbParticipant, name: EditText) {
        title = participant.name
        oneToOne = true
        name.visibility = View.GONE
        findViewById<View>(R.id.btn_rename).visibility = View.GONE
        val schedulers = (application as ClassplusApplication).applicationComponent.schedulerProvider
        // A found id goes to onConversationCreated, which stores it and loads the participants; if
        // none is found, createGroup is asked for a one-to-one conversation holding only the
        // participant's userId.
        disposables.add(dataManager.checkConversation(dataManager.accessToken, participant.userId)
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ response ->
                val found = response.conversationDetail?.conversationId
                if (found != null) onConversationCreated(found)
                else participantsPresenter.createGroup(AppConstants.ConversationType.ONE_TO_ONE.value,
                    participant.name.orEmpty(), arrayListOf(participant.userId))
            }, { presenter.handleApiError(it as? RetrofitException, null, "API_CHECK_CONVERSATION") }))
    }

    override fun onDestroy() {
        // Disposing here stops pending checkConversation responses from reaching this screen, and
        // it happens before the base teardown.
        disposables.dispose()
        participantsPresenter.detachView()
        super.onDestroy()
    }

    override fun showParticipants(response: ParticipantsResponseModel, scrollToTop: Boolean, participants: ArrayList<ChatUser>) {
        // A scrollToTop of true means a fresh first page, so earlier rows are dropped; false
        // appends the next page.
        if (scrollToTop) this.participants.clear()
        this.participants.addAll(participants)
        adapter.notifyDataSetChanged()
    }

    override fun refreshParticipants() {
        participantsPresenter.loadParticipants(true, conversationId, search.text.toString())
    }

    override fun onGroupNameUpdated(groupName: String) {
        title = groupName
    }

    override fun onConversationCreated(conversationId: String) {
        this.conversationId = conversationId
        refreshParticipants()
    }

    inner class ParticipantAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = participants.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_participant, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Rows are bound from participants by position, so the list and the item count must
            // change together before notifyDataSetChanged.
            val user = participants[position]
            val view: View = holder.itemView
            view.findViewById<TextView>(R.id.tv_participant_name).text = user.name
            val reply = view.findViewById<Button>(R.id.btn_reply)
            // A canReply of 1 means replies are on, so the button offers to turn them off and
            // sends 0; any other value offers to turn them on and sends 1.
            reply.setText(if (user.canReply == 1) R.string.replies_off else R.string.replies_on)
            reply.setOnClickListener {
                participantsPresenter.switchReplyStatus(conversationId, user.userId, if (user.canReply == 1) 0 else 1)
            }
            // a one-to-one chat has no group controls
            if (oneToOne) (reply.parent as View).visibility = View.GONE
            view.findViewById<Button>(R.id.btn_remove).setOnClickListener {
                participantsPresenter.removeParticipant(conversationId, user.userId)
            }
        }
    }
}
