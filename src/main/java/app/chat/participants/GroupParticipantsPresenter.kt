/*
 * Handles a chat group's participants screen: creating a group, renaming it, switching one
 * participant's reply permission, removing a participant and loading the participant list page by
 * page. Each action builds a JsonObject body, runs the data manager request on the io scheduler
 * and handles the result on the ui scheduler behind an isViewAttached check. On failure, each
 * action saves its own arguments in a Bundle under PARAM_ keys and passes it to handleError with
 * an API_ tag. handleApiResult maps that tag back to the same method, so the call can be repeated
 * with the saved values. The paging state (offset, hasMoreData and isLoading) is changed only by
 * loadParticipants and resetPaging, plus the public setLoading.
 */
package app.chat.participants

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.sansa.opszl.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class GroupParticipantsPresenter<V : ParticipantsView> @Inject constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), GroupParticipantsContract<V> {
    /**
     * Start index of the next page to request; it grows by pageSize after each full page and goes
     * back to 0 in resetPaging.
     */
    private var offset = 0
    /**
     * Set true when loadParticipants starts. Both callbacks clear it before the attach check, so
     * it resets even if the view has gone.
     */
    private var isLoading = false
    /**
     * Used both as the page limit sent to the server and as the threshold for deciding that the
     * last page has arrived.
     */
    private var pageSize = 20
    private var hasMoreData = true

    //region Getters and Setters

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun hasMoreData(): Boolean {
        return hasMoreData
    }

    override fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    //endregion

    private fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
    }

    /**
     * Called only when loadParticipants is asked to scroll to top, so the list restarts from the
     * first page.
     */
    private fun resetPaging(){
        offset = 0
        setHasMoreData(true)
    }

    /**
     * Gson serializes the participant ids with an ArrayList<Int> TypeToken, giving a JSON array of
     * numbers. conversationSource is added only when the inherited isConversationSourceRequired()
     * says so.
     */
    private fun buildCreateGroupJson(conversationType: Int, conversationTitle: String, participants: ArrayList<Int>): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("conversationType", conversationType)
        jsonObject.addProperty("conversationName", conversationTitle)

        if (isConversationSourceRequired())
            jsonObject.addProperty("conversationSource", 8)
        jsonObject.add("participantList", Gson().toJsonTree(participants, object : TypeToken<ArrayList<Int>>() {}.type).asJsonArray)
        return jsonObject
    }
    /**
     * -1 and an empty name mean "not given". At most one of name, action or canReply is sent, in
     * that priority. For example, removeParticipant passes (id, pid, "", -1, 0) and gets
     * _conversationId, participantIdList [pid] and action 0.
     */
    private fun buildUpdateRequest(conversationId: String, participantId: Int, conversationName: String,
                                   reply: Int, actionId: Int) : JsonObject{
        val jsonObject = JsonObject()
        jsonObject.addProperty("_conversationId", conversationId)
        if(participantId != -1)
            jsonObject.add("participantIdList", Gson().toJsonTree(arrayListOf(participantId), object: TypeToken<ArrayList<Int>>() {}.type).asJsonArray)
        if(conversationName.isNotEmpty())
            jsonObject.addProperty("conversationName", conversationName)
        else if (actionId != -1)
            jsonObject.addProperty("action", actionId)
        else if(reply != -1)
            jsonObject.addProperty("canReply", reply)
        return jsonObject
    }

    /**
     * Same rules as buildUpdateRequest, except the participant goes out as a single integer
     * participantId instead of a one-element array. switchReplyStatus passes ("", replyStatus,
     * -1), so canReply is sent unless replyStatus is -1.
     */
    private fun buildParticipantRequest(conversationId: String, participantId: Int, conversationName: String,
                                        reply: Int, actionId: Int) : JsonObject{
        val jsonObject = JsonObject()
        jsonObject.addProperty("_conversationId", conversationId)
        if(participantId != -1)
            jsonObject.addProperty("participantId", participantId)
        if(conversationName.isNotEmpty())
            jsonObject.addProperty("conversationName", conversationName)
        else if (actionId != -1)
            jsonObject.addProperty("action", actionId)
        else if(reply != -1)
            jsonObject.addProperty("canReply", reply)
        return jsonObject
    }
    override fun createGroup(conversationType: Int, conversaionName: String,
                             list: ArrayList<Int>) {
        // In this class, only createGroup and loadParticipants call onLoadingStarted; the other
        // actions only finish loading.
        getView().onLoadingStarted()
        val jsonObject = buildCreateGroupJson(conversationType, conversaionName, list)
        getCompositeDisposable().add(getDataManager().createConversation(getDataManager().getAuthToken(), jsonObject)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    // The view receives the new conversation's id, read from the response's
                    // conversationDetail.
                    getView().onConversationCreated(response.conversationDetail.conversationId)
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    val it2 = throwable as? RetrofitException
                    val bundle = Bundle()
                    bundle.putInt(PARAM_CONVERSATION_TYPE, conversationType)
                    bundle.putString(PARAM_CONVERSATION_NAME, conversaionName)
                    bundle.putIntegerArrayList(PARAM_CONVERSATION_LIST, list)
                    // handleApiResult reads back these three entries to call createGroup again.
                    handleError(it2, bundle, API_CREATE_GROUP)
                }))
    }

    override fun updateGroupName(conversationId: String, name: String) {

        getCompositeDisposable().add(getDataManager().updateChatConversation(getDataManager().getAuthToken(),
                buildUpdateRequest(conversationId, -1, name, -1, -1))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ model ->
                    if (!isViewAttached()) return@subscribe
                    // The name echoed to the view is the one that was requested, not a value read
                    // from the response.
                    getView().onGroupNameUpdated(name)
                    getView().onLoadingFinished()
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    val it2 = throwable as? RetrofitException
                    val bundle = Bundle()
                    bundle.putString(PARAM_CONVERSATION_ID, conversationId)
                    bundle.putString(PARAM_GROUP_NAME, name)
                    handleError(it2, bundle, API_UPDATE_GROUP_NAME)
                }
                ))
    }

    override fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int) {
        getCompositeDisposable().add(getDataManager().updateChatPermissions(getDataManager().getAuthToken(),
                buildParticipantRequest(conversationId, participantId, "", replyStatus, -1))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ model ->
                    if (!isViewAttached()) return@subscribe
                    // A status of 0 is shown through showErrorResource as "replies turned off",
                    // and any other value as a "turned on" toast. After either, the list is
                    // refreshed.
                    if(replyStatus == 0){
                        getView().showErrorResource(R.string.replies_are_turned_off)
                    }
                    else
                        getView().showToast(ClassplusApplication.context.getString(R.string.replies_are_turned_on))
                    getView().refreshParticipants()
                    getView().onLoadingFinished()
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    val it2 = throwable as? RetrofitException
                    val bundle = Bundle()
                    bundle.putString(PARAM_CONVERSATION_ID, conversationId)
                    bundle.putInt(PARAM_PARTICIPANT_ID, participantId)
                    bundle.putInt(PARAM_REPLY_STATUS, replyStatus)
                    handleError(it2, bundle, API_SWITCH_REPLY_STATUS)
                }
                ))
    }

    override fun removeParticipant(conversationId: String, participantId: Int) {
        getCompositeDisposable().add(getDataManager().updateChatParticipants(getDataManager().getAuthToken(),
                buildUpdateRequest(conversationId, participantId, "", -1, 0))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ model ->
                    if (!isViewAttached()) return@subscribe
                    // After a removal the list is refreshed, so the view reloads it rather than
                    // editing it in place.
                    getView().showToast(ClassplusApplication.context.getString(R.string.participant_removed))
                    getView().refreshParticipants()
                    getView().onLoadingFinished()
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    val it2 = throwable as? RetrofitException
                    val bundle = Bundle()
                    bundle.putString(PARAM_CONVERSATION_ID, conversationId)
                    bundle.putInt(PARAM_PARTICIPANT_ID, participantId)
                    handleError(it2, bundle, API_REMOVE_PARTICIPANT)
                }
                ))
    }

    override fun loadParticipants(scrollToTop: Boolean, conversationId: String, search: String) {
        getView().onLoadingStarted()
        setLoading(true)
        // Reset happens before the request is built, so a scroll-to-top load always asks for
        // offset 0.
        if(scrollToTop)resetPaging()
        // The offset in use is read here; it only moves forward later, in the success callback.
        getCompositeDisposable().add(getDataManager().listParticipants(getDataManager().getAuthToken(), conversationId, search, pageSize, offset)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response ->
                    setLoading(false)
                    if (!isViewAttached()) return@subscribe
                    // A null list leaves the paging state unchanged. Starting from offset 0, a
                    // full page of 20 moves the offset to 20 with more data. A later page of 7
                    // sets hasMoreData false and keeps the offset at 20.
                    if (response.participantsResponse?.participantList != null)
                        if (response.participantsResponse?.participantList!!.size < pageSize) {
                            setHasMoreData(false)
                        } else {
                            setHasMoreData(true)
                            offset += pageSize
                        }
                    getView().onLoadingFinished()
                    // The list is copied and cast to ArrayList, and a null list or a failed cast
                    // falls back to an empty ArrayList.
                    getView().showParticipants(response, scrollToTop, response.participantsResponse?.participantList?.toMutableList() as? ArrayList<ChatUser> ?: arrayListOf())
                }, { throwable ->
                    setLoading(false)
                    if (!isViewAttached()) return@subscribe
                    getView().onLoadingFinished()
                    val it2 = throwable as? RetrofitException
                    val bundle = Bundle()
                    // The scroll-to-top flag is saved so a repeat keeps the same paging choice.
                    bundle.putBoolean(PARAM_TO_CLEAR, scrollToTop)
                    bundle.putString(PARAM_CONVERSATION_ID, conversationId)
                    bundle.putString(PARAM_QUERY, search)
                    handleError(it2, bundle, API_GET_PARTICIPANTS_LIST)
                }))
    }


    // Repeats a failed API call with the parameters saved in the bundle
    override fun handleApiResult(bundle: Bundle?, apiTag: String?) {
        // Nothing happens for a null bundle or an unknown tag. Missing string values default to
        // "N/A" or "", and missing ints default to Bundle's 0.
        when (apiTag) {
            API_UPDATE_GROUP_NAME -> bundle?.let{
                val conversationId = bundle.getString(PARAM_CONVERSATION_ID, "N/A")
                val newName = bundle.getString(PARAM_GROUP_NAME, "N/A")
                updateGroupName(conversationId, newName)
            }

            API_SWITCH_REPLY_STATUS -> bundle?.let {
                val conversationId = bundle.getString(PARAM_CONVERSATION_ID, "N/A")
                // The reply status defaults to -1 when absent, which makes buildParticipantRequest
                // leave out canReply.
                switchReplyStatus(conversationId, bundle.getInt(PARAM_PARTICIPANT_ID), bundle.getInt(PARAM_REPLY_STATUS, -1))
            }

            API_GET_PARTICIPANTS_LIST -> bundle?.let {
                val scrollToTop = bundle.getBoolean(PARAM_TO_CLEAR, false)
                val conversationId = bundle.getString(PARAM_CONVERSATION_ID, "N/A")
                val query = bundle.getString(PARAM_QUERY, "")
                loadParticipants(scrollToTop, conversationId, query)
            }

            API_REMOVE_PARTICIPANT -> bundle?.let {
                val conversationId = bundle.getString(PARAM_CONVERSATION_ID, "N/A")
                removeParticipant(conversationId, bundle.getInt(PARAM_PARTICIPANT_ID))
            }

            API_CREATE_GROUP -> bundle?.let {
                val type = bundle.getInt(PARAM_CONVERSATION_TYPE)
                val title = bundle.getString(PARAM_CONVERSATION_NAME, "")
                val participants = bundle.getIntegerArrayList(PARAM_CONVERSATION_LIST)
                // The id list is read back under the same key that createGroup stored it with.
                createGroup(type, title, participants as ArrayList<Int>)
            }
        }
    }

    /**
     * API_ tags name which call failed and PARAM_ keys name the Bundle entries. Each string equals
     * its own constant name.
     */
    companion object {
        const val API_UPDATE_GROUP_NAME = "API_UPDATE_GROUP_NAME"
        const val API_GET_PARTICIPANTS_LIST = "API_GET_PARTICIPANTS_LIST"
        const val API_REMOVE_PARTICIPANT = "API_REMOVE_PARTICIPANT"
        const val API_CREATE_GROUP = "API_CREATE_GROUP"
        const val API_SWITCH_REPLY_STATUS = "API_SWITCH_REPLY_STATUS"

        const val PARAM_CONVERSATION_TYPE = "PARAM_CONVERSATION_TYPE"
        const val PARAM_CONVERSATION_NAME = "PARAM_CONVERSATION_NAME"
        const val PARAM_CONVERSATION_LIST = "PARAM_CONVERSATION_LIST"
        const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        const val PARAM_PARTICIPANT_ID = "PARAM_PARTICIPANT_ID"
        const val PARAM_GROUP_NAME = "PARAM_GROUP_NAME"
        const val PARAM_REPLY_STATUS = "PARAM_REPLY_STATUS"
        const val PARAM_QUERY = "PARAM_QUERY"
        const val PARAM_TO_CLEAR = "PARAM_TO_CLEAR"
    }


}
