/*
 * Sends a chat message as a broadcast and tells the view how it went. The presenter turns the
 * chosen audience filters, the picked and unpicked users and the message into one JSON body. It
 * posts that body through the data manager's createConversation call, running the request on the
 * io scheduler and the result on the ui scheduler. On success the view hides progress, is told the
 * broadcast was sent and then clears its session. On failure the selection and message go into a
 * Bundle, which is passed to handleError with the tag "Send_Broadcast_API".
 */
package app.chat.broadcast

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.data.DataManager
import app.deeplink.AppConstants
import app.util.addStringAfter
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.chat.Message
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BroadcastPresenter<V: BroadcastView>@Inject constructor(
        dataManager: DataManager,schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BroadcastContract<V> {
    /**
     * Always returns null, so callers get no title from this presenter.
     */
    override fun getMessageTitle(): String? {
        return null
    }

    override fun getItemCount(): Int {
        // The count is the data manager's stored int preference, not the size of any list held
        // here.
        return getDataManager().getPreferenceInt()
    }

    override fun getFileExtension(attachment: String): String {
        // The last dot is used, so "a/b.tar.gz" gives ".gz". The result keeps the dot and is empty
        // when there is no dot at all.
        val dotIndex = attachment.lastIndexOf(".")
        return if (dotIndex < 0) "" else attachment.substring(dotIndex)    }

    override fun getFileNameFromUrl(attachment: String): String {
        return attachment.substring(attachment.lastIndexOf("/") + 1)    }

    /**
     * The insert position is the index of "upload/" plus its 7 characters, so
     * ".../upload/v1/x.jpg" should become ".../upload/w_300,h_300,e_blur:500/v1/x.jpg".
     */
    override fun getBlurUrl(fileUrl: String): String {
        // Inserts the blur transformation right after the "upload/" path segment
        return fileUrl.addStringAfter("w_300,h_300,e_blur:500/", fileUrl.indexOf("upload/")+"upload/".length)

    }

    /**
     * Each id list becomes a JsonArray, and the two ChatUser lists contribute only their userId
     * values. An empty list is still sent as an empty array rather than left out.
     */
    private fun buildBroadcastJson(courseIds: ArrayList<Int>, batchIds: ArrayList<Int>,
                                   userIds: ArrayList<Int>, appDownloads: ArrayList<Int>,
                                   selectedList: ArrayList<ChatUser>, unSelectedList: ArrayList<ChatUser>,
                                   isAllSelected: Boolean, message: Message, messageType: String)
    : JsonObject {
        val jsonObj = JsonObject()
        val participantIds = JsonArray()
        for (user in selectedList) {
            participantIds.add(user.userId)
        }
        val unSelectedUsers = JsonArray()
        for (user in unSelectedList) {
            unSelectedUsers.add(user.userId)
        }
        val batches = JsonArray()
        for (batchId in batchIds) {
            batches.add(batchId)
        }
        val courses = JsonArray()
        for (courseId in courseIds) {
            courses.add(courseId)
        }
        val userTypes = JsonArray()
        // The userIds argument is sent under the "userTypes" key.
        for (userId in userIds) {
            userTypes.add(userId)
        }
        val appDownloadsList = JsonArray()
        for (downloadId in appDownloads) {
            appDownloadsList.add(downloadId)
        }

        val messageDetails = JsonObject()
        messageDetails.addProperty("type", message.messageType)
        if (!TextUtils.isEmpty(message.attachmentUrl)) {
            messageDetails.addProperty("attachmentUrl", message.attachmentUrl)
            // attachmentType is only added inside the attachment branch, so a type given without
            // an attachment URL is dropped.
            if (!TextUtils.isEmpty(messageType)) messageDetails.addProperty("attachmentType", messageType)
        }
        // The message text is left out when it is empty, so a pure attachment message carries only
        // type and attachment fields.
        if (!TextUtils.isEmpty(message.message)) messageDetails.addProperty("message", message.message)

        jsonObj.addProperty("conversationType", AppConstants.ConversationType.BROADCAST.value)
        jsonObj.add("participantList", participantIds)
        jsonObj.add("unSelectedIds", unSelectedUsers)
        jsonObj.add("batchIds", batches)
        jsonObj.add("courseIds", courses)
        jsonObj.add("userTypes", userTypes)
        jsonObj.add("appDownloads", appDownloadsList)
        // The flag is sent as the integer 1 or 0, not as a JSON boolean.
        jsonObj.addProperty("isAllSelected", if (isAllSelected) 1 else 0)
        jsonObj.add("messageDetails", messageDetails)

        Log.d("CHECK ON", "getBroadcastJson: $jsonObj")
        return jsonObj
    }

    override fun sendBroadcast(courseIds: ArrayList<Int>, batchIds: ArrayList<Int>,
                               userIds: ArrayList<Int>, appDownloadsIds: ArrayList<Int>,
                               selectedList: ArrayList<ChatUser>, unselectedList: ArrayList<ChatUser>,
                               isAllSelected: Boolean, message: Message, attachmentType: String) {
        val jsonObj = buildBroadcastJson(courseIds, batchIds, userIds, appDownloadsIds, selectedList, unselectedList, isAllSelected, message, attachmentType)
        getCompositeDisposable().add(getDataManager().createConversation(getDataManager().getAuthToken(), jsonObj)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    // The result can arrive after the view has detached, and this guard skips all
                    // view calls in that case.
                    if (!isViewAttached()) return@subscribe
                    getView().hideProgress()
                    getView().onBroadcastSent()
                    getView().clearSession()
                }, {
                    if (!isViewAttached()) return@subscribe
                    getView().hideProgress()
                    // Only the selected and unselected users, the all-selected flag and the
                    // message are stored. This needs ChatUser and Message to be Parcelable.
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("param_selected", selectedList)
                    bundle.putParcelableArrayList("param_unselected", unselectedList)
                    bundle.putBoolean("param_all_selected", isAllSelected)
                    bundle.putParcelable("param_message", message)
                    // The safe cast gives null for any throwable that is not a RetrofitException,
                    // and handleError then receives null.
                    handleError(it as? RetrofitException, bundle, "Send_Broadcast_API")
                }))    }
}
