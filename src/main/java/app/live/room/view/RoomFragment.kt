/*
 * Shows the room's participants in a list, with the current user always put first. onViewReady
 * injects dependencies, subscribes to the chat manager's event bus, sets up the adapter and swipe
 * refresh, and asks the chat manager to reload participants. A ParticipantsAdded event starts
 * loadParticipants. It drops the current user's id, takes each other id from the shared
 * participant cache or fetches it through the presenter, and converts each result to ChatUser2.
 * onParticipantsLoaded then puts the current user at the front and hands the list to the adapter.
 * All subscriptions share one CompositeDisposable, which is cleared with the view and disposed
 * with the fragment.
 */
package app.live.room.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds
import app.deeplink.ErrorLogger
import app.core.client.ui.live.AppContext
import app.core.client.ui.live.events.ChatEvent
import app.core.client.ui.live.events.MessageEvent as ChatMessage
import app.core.client.ui.live.events.ParticipantJoined
import app.core.client.ui.live.events.ParticipantLeft
import app.core.client.ui.live.events.ParticipantUpdated
import app.core.client.ui.live.events.ParticipantsAdded
import app.core.client.ui.live.events.ReloadRoom
import app.core.client.ui.live.model.ChatUser as ChatUser2
import app.ui.fragment.BaseFragmentInjector
import app.ui.fragment.BasePermissionFragment
import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.studentprofile.TabsResponseModel
import co.sansa.opszl.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RoomFragment : BasePermissionFragment(), PermissionCallbacks {

    /**
     * Must also implement BaseFragmentInjector, because onViewReady casts it and the cast throws
     * ClassCastException otherwise.
     */
    @Inject
    lateinit var presenter: StudentPresenter<*>

    /**
     * Holds every subscription this fragment makes; onDestroyView clears it and onDestroy disposes
     * it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null until onViewReady creates it, so every caller goes through getRoomAdapter with a safe
     * call.
     */
    private var roomAdapter: RoomAdapter? = null

    override fun onViewReady(view: View) {
        // The fragment component must inject first so that presenter is set before it is cast and
        // asked to inject this fragment.
        component.inject(this)
        (presenter as BaseFragmentInjector).inject(this)

        observeRoomEvents()

        // Starts empty; rows are filled only by onParticipantsLoaded.
        roomAdapter = RoomAdapter(mutableListOf())
        roomAdapter?.setListener(ItemClickListener())
        view.findViewById<RecyclerView>(ViewIds.room_list).apply {
            layoutManager = LinearLayoutManager(this@RoomFragment.context)
            adapter = roomAdapter
        }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).apply {
            setOnRefreshListener { onRefresh() }
        }
        // Only onParticipantsLoaded, onParticipantsError or onRefresh turns this spinner off
        // again.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = true
        // The list is not built here; it is built when a ParticipantsAdded event reaches
        // onRoomEvent.
        AppContext.chatManager().reloadParticipants()
    }

    fun getRoomAdapter(): RoomAdapter? {
        return roomAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The super call's returned view is discarded; fragment_room is inflated without being
        // attached to parent.
        super.onCreateView(inflater, parent, savedInstanceState)
        return inflater.inflate(R.layout.fragment_room, parent, false)
    }

    /**
     * The subscriptions are cleared when the view is destroyed, so handlers that call
     * requireView() do not run after the view is gone; onViewReady subscribes again.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The isDisposed check avoids a second dispose; anything added to a disposed
        // CompositeDisposable is disposed at once.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    private fun observeRoomEvents() {
        // Events are taken on an io thread and handled on the main thread, so the adapter and view
        // calls in onRoomEvent run on the UI thread; a stream error goes to logError and ends this
        // subscription.
        disposables.add(AppContext.chatManager().eventBus().observe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event -> onRoomEvent(event) }, { error -> logError(error) }))
    }

    private fun onRoomEvent(event: ChatEvent) {
        // Event types not listed fall through with no action; the four change events only redraw
        // the current rows and add or remove nothing.
        when (event) {
            is ParticipantsAdded -> {
                loadParticipants(event.participantIds)
            }
            is ReloadRoom -> {
                AppContext.chatManager().reloadParticipants()
            }
            is ParticipantJoined,
            is ParticipantUpdated,
            is ParticipantLeft,
            is ChatMessage -> {
                getRoomAdapter()?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fetches details of participants and converts them to [ChatUser2] for view
     * 
     * @param participantIds UserIds of participants
     */
    private fun loadParticipants(participantIds: List<String>) {
        // toList waits for every id, so the adapter gets a single list, and a failure for any id
        // fails the whole batch into onParticipantsError. Because flatMap does not keep input
        // order, rows may come out in a different order from participantIds. Example: ids ["5",
        // "7"] with current user 7 resolves only 5, and the adapter then receives [self, 5].
        disposables.add(
                Observable.fromIterable(participantIds)
                        .subscribeOn(Schedulers.io())
                        .filter { participantId -> isNotSelf(participantId) }
                        .flatMap { userId -> loadParticipant(userId) }
                        .flatMap { details -> toRoomItem(details) }
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ onParticipantsLoaded(it) }, { error -> onParticipantsError(error) }))
    }

    private fun onParticipantsLoaded(items: MutableList<ChatUser2>) {
        // The current user's row is built from the chat manager rather than the cache, and it is
        // the only row marked self.
        val currentUser = ChatUser2().apply {
            val chatManager = AppContext.chatManager()
            id = chatManager.userId().toString()
            name = chatManager.userName()
            imageUrl = chatManager.userImage()
            self = true
        }
        // Index 0 keeps the current user first, ahead of the fetched participants.
        items.add(0, currentUser)
        // A copy is passed, so the adapter does not hold the list this method just changed.
        getRoomAdapter()?.setItems(ArrayList(items))
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
    }

    private fun onParticipantsError(error: Throwable?) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
        Log.d("ROOM_FRAGMENT", error?.message ?: "Error")
    }

    private fun onRefresh() {
        AppContext.chatManager().reloadParticipants()
        // The spinner turns off at once; the rows change only when a later ParticipantsAdded event
        // arrives.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Loads participant details from cache
     * or gets them from network if the details is not available in cache
     *
     *
     * @param participantId Id of the participant
     * @return Observable emitting participant details [StudentBaseModel]
     */
    private fun loadParticipant(participantId: String): Observable<StudentBaseModel> {
        // This cache map is shared through the chat manager, and mapTabsToStudent writes fetched
        // students into it.
        val studentsMap = AppContext.chatManager().participantCache()

        // Found student in cache
        return if (studentsMap.containsKey(participantId)) {
            Observable.just(studentsMap[participantId])
        } else {
            // A non-numeric id makes toInt throw inside the flatMap, which fails the list.
            // retry(3) resubscribes up to three more times, so there are at most four fetch
            // attempts before the error passes on.
            presenter.fetchStudentTabs(participantId.toInt())
                    .flatMap { response: TabsResponseModel -> mapTabsToStudent(participantId, studentsMap, response) }
                    .retry(3)
        }
    }

    companion object Factory {
        /**
         * The bundle is set unchanged as the fragment's arguments, and a null bundle leaves them
         * null.
         */
        fun newInstance(bundle: Bundle?): Fragment {
            val fragment: Fragment = RoomFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * maps tabs response to Student model, and updates cache
         */
        fun mapTabsToStudent(participantId: String,
                             studentsMap: HashMap<String, StudentBaseModel>,
                             response: TabsResponseModel): Observable<StudentBaseModel> {

            // The id is parsed from the string again; the name and image URL come from the
            // response's metadata.
            val student = StudentBaseModel(participantId.toInt(),
                    response.data.metaData.name,
                    response.data.metaData.imageUrl)

            // update cache
            studentsMap[participantId] = student

            // The cache is written before the student is emitted, so a later load of the same id
            // is served from the cache with no network call.
            return Observable.just(student)
        }

        /**
         * Converts [StudentBaseModel] to [ChatUser2]
         *
         * @param student The participant details
         * @return Observable emitting [ChatUser2]
         */
        fun toRoomItem(student: StudentBaseModel): Observable<ChatUser2> {
            // self keeps its default here; only the current user's row sets it.
            val item = ChatUser2().apply {
                id = student.id.toString()
                name = student.name
                imageUrl = student.imageUrl
            }
            return Observable.just(item)
        }

        fun logError(error: Throwable?) {
            // Only the message is wrapped in a new Exception, so the error's own type and stack
            // trace are not reported.
            ErrorLogger.report(Exception(error?.message))
        }


        fun isNotSelf(participantId: String): Boolean {
            // Compares the string form of the user id, e.g. userId 42 becomes "42" and matches
            // participantId "42" exactly.
            return AppContext.chatManager().userId().toString() != participantId
        }
    }
}
