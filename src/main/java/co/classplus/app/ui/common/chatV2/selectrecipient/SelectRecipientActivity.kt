/*
 * Loads chat users straight from dataManager.listChatUsers, with its own paging state in users,
 * loading and hasMore, and keeps the ticked users in selected, keyed by userId. Scrolling to the
 * last row loads the next page, and each search edit starts again from the first. The done button,
 * or for start_a_conversation a tick, leaves the screen: to CreateBroadcastActivity, to
 * ChatWindowActivity with a participant, or through createGroup and then onConversationCreated to
 * the new conversation. The other ParticipantsView callbacks do nothing here.
 */
package co.classplus.app.ui.common.chatV2.selectrecipient

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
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
import co.classplus.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.classplus.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Picks the users of a new chat from those the backend lists (searched by name, paged), by
 * extra_type: "start_group_chat" creates a group of the ticked users under the name typed in,
 * "broadcast" hands them on to the broadcast screen, "start_a_conversation" opens the one-to-one
 * chat with the user ticked.
 */
class SelectRecipientActivity : BaseActivity(), ParticipantsView {
    lateinit var participantsPresenter: GroupParticipantsPresenter<ParticipantsView>
    private val disposables = CompositeDisposable()
    private val users = ArrayList<ChatUser>()
    /**
     * The map keeps ticks in order with one entry per userId, so the names and ids come out in
     * tick order.
     */
    private val selected = LinkedHashMap<Int, ChatUser>()
    private var loading = false
    /**
     * Set after each page: true only when that page held exactly PAGE_SIZE users.
     */
    private var hasMore = true
    private lateinit var search: EditText
    private val adapter = UserAdapter()
    /**
     * Read on first use; null when extra_type is missing, which leads to the group-creation path.
     */
    private val type by lazy { intent.getStringExtra("extra_type") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_recipient)
        val c = (application as ClassplusApplication).applicationComponent
        participantsPresenter = GroupParticipantsPresenter(c.dataManager, c.schedulerProvider, c.compositeDisposable)
        participantsPresenter.attachView(this)
        search = findViewById(R.id.et_search)
        val list = findViewById<RecyclerView>(R.id.rv_users)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // The next page loads only when the last row is visible, no load is running and
                // the last page was full.
                if (last == users.size - 1 && !loading && hasMore) loadUsers(false)
            }
        })
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = loadUsers(true)
        })
        val name = findViewById<EditText>(R.id.et_group_name)
        val done = findViewById<Button>(R.id.btn_create_group)
        // Broadcast and one-to-one need no group name; the broadcast button reads next, and
        // one-to-one has no button because a tick opens the chat.
        if (type == TYPE_BROADCAST || type == TYPE_CONVERSATION) name.visibility = View.GONE
        if (type == TYPE_BROADCAST) done.setText(R.string.next)
        if (type == TYPE_CONVERSATION) done.visibility = View.GONE
        done.setOnClickListener {
            val ids = ArrayList(selected.keys)
            // With nothing ticked an error shows; otherwise broadcast hands the ids on, and every
            // other type creates a group named by the text typed.
            if (ids.isEmpty()) showErrorResource(R.string.no_participants_selected)
            else if (type == TYPE_BROADCAST) openBroadcast(ids)
            else participantsPresenter.createGroup(AppConstants.ConversationType.GROUP.value, name.text.toString(), ids)
        }
        loadUsers(true)
    }

    /** A page of the users whose names hold the search text: the first again (search changed), or the next. */
    private fun loadUsers(first: Boolean) {
        // A new first page drops the requests still running, so an older page cannot land after
        // it.
        if (first) disposables.clear()
        loading = true
        val schedulers = (application as ClassplusApplication).applicationComponent.schedulerProvider
        // The offset is 0 for a first page and otherwise the number of users held; with 40 shown,
        // the next request starts at 40.
        disposables.add(dataManager.listChatUsers(dataManager.accessToken, null, search.text.toString(), null, null, null, null,
            PAGE_SIZE, if (first) 0 else users.size)
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ response ->
                loading = false
                val page = response.data?.users.orEmpty()
                if (first) users.clear()
                users.addAll(page)
                // A full page of 20 means more may follow; a page of 7 ends paging.
                hasMore = page.size == PAGE_SIZE
                adapter.notifyDataSetChanged()
            }, {
                // The loading flag is cleared on error too, so scrolling can ask again.
                loading = false
                presenter.handleApiError(it as? RetrofitException, null, "API_CHAT_USERS")
            }))
    }

    private fun showSelected() {
        findViewById<TextView>(R.id.tv_selected).text = selected.values.joinToString(", ") { it.name ?: it.userId.toString() }
    }

    /** To the broadcast screen with the ticked users, as the CHAT_BROADCAST deeplink hands them. */
    private fun openBroadcast(ids: ArrayList<Int>) {
        startActivity(Intent(this, CreateBroadcastActivity::class.java)
            .putParcelableArrayListExtra("PARAM_SELECTED_LIST", ArrayList(selected.values))
            .putIntegerArrayListExtra("PARAM_USER_IDS", ids)
            .putExtra("PARAM_SELECTED_COUNT", ids.size))
        finish()
    }

    /** To the one-to-one chat with [user], as the CHAT_DETAILS_CREATE deeplink hands a participant. */
    private fun openConversation(user: ChatUser) {
        // Only userId and name are copied into the participant that ChatWindowActivity reads under
        // Participant_Parcel.
        val participant = DbParticipant().apply { userId = user.userId; name = user.name }
        startActivity(Intent(this, ChatWindowActivity::class.java).putExtra("Participant_Parcel", participant))
        finish()
    }

    override fun onDestroy() {
        disposables.dispose()
        participantsPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Reached when the presenter reports a created conversation: that conversation opens and this
     * screen closes.
     */
    override fun onConversationCreated(conversationId: String) {
        startActivity(Intent(this, ChatWindowActivity::class.java).putExtra("PARAM_CONVERSATION_ID", conversationId))
        finish()
    }

    override fun showParticipants(response: ParticipantsResponseModel, scrollToTop: Boolean, participants: ArrayList<ChatUser>) {}

    override fun refreshParticipants() {}

    override fun onGroupNameUpdated(groupName: String) {}

    inner class UserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = users.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_user, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            val box = holder.itemView as CheckBox
            // The old listener is removed before isChecked is set, so binding a recycled row does
            // not fire a tick.
            box.setOnCheckedChangeListener(null)
            box.text = user.name
            box.isChecked = selected.containsKey(user.userId)
            box.setOnCheckedChangeListener { _, checked ->
                if (type == TYPE_CONVERSATION) openConversation(user)
                else if (checked) selected[user.userId] = user else selected.remove(user.userId)
                showSelected()
            }
        }
    }

    companion object {
        const val TYPE_BROADCAST = "broadcast"
        const val TYPE_CONVERSATION = "start_a_conversation"
        /**
         * The page size sent to listChatUsers and compared with each page's size to set hasMore.
         */
        const val PAGE_SIZE = 20
    }
}
