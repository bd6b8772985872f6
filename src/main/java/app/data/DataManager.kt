/*
 * Gathers the app's data sources behind one abstract class. Preferences, RemoteApi, message
 * attachments and content helpers are each exposed by Kotlin interface delegation, so their
 * members can be called on DataManager itself. The explicit functions below forward to RemoteApi
 * under other names. Apart from the flag conversion in getUpcomingLive, they add no logic. Most of
 * them take the access token as their first parameter.
 */
package app.data

import app.data.attachment.MessageAttachmentHelper
import app.data.content.ContentHelper
import app.data.network.RemoteApi
import app.prefs.store.PreferencesHelper
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.ForceUpdateModel
import co.classplus.app.data.model.batch.list.BatchDetailResponseModel
import co.classplus.app.data.model.freeresources.FolderDetailModel
import co.classplus.app.data.model.freeresources.TagsListModel
import co.classplus.app.data.model.openvidu.createSessionRM.CreateOVLiveSessionResponseModel
import co.classplus.app.data.model.openvidu.models.getExistingSession.GetExistingSessionResponseModel
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * The app's single way to its data: the stored preferences (also under the other names in
 * DataManagerAliases), the backend API, chat attachments and opened content. The calls below are
 * the names some callers use for RemoteApi endpoints.
 */
abstract class DataManager(
    private val prefs: PreferencesHelper,
    api: RemoteApi,
    attachments: MessageAttachmentHelper,
    content: ContentHelper
) : DataManagerAliases, PreferencesHelper by prefs, RemoteApi by api,
    MessageAttachmentHelper by attachments, ContentHelper by content {

    /**
     * Kept as a named property because a delegate given with "by" cannot be reached by name. The
     * forwarding functions below call RemoteApi through this field.
     */
    private val api: RemoteApi = api

    /** Ends the session's stored state (logout). */
    open fun clearSessionState() {}

    /** Wipes the user's preferences; the app's own (permissions, AMS session) stay. */
    fun clearPreferences() = prefs.clear2()

    /**
     * requestBatchJoin and postBatchCode both reach RemoteApi.requestJoinBatch. They differ only
     * in the third value passed.
     */
    fun requestBatchJoin(token: String?, batchCode: String?, orgId: Int?): Observable<BaseResponseModel> =
        api.requestJoinBatch(token, batchCode, orgId)

    fun postBatchCode(token: String?, batchCode: String?, studentId: Int?): Observable<BaseResponseModel> =
        api.requestJoinBatch(token, batchCode, studentId)

    /**
     * Another name for getBatchOverview. The response is returned unchanged.
     */
    fun getBatchOverviewSimple(token: String?, batchCode: String?): Observable<BatchDetailResponseModel> =
        api.getBatchOverview(token, batchCode)

    fun getForceUpdate(token: String?, orgCode: String?, versionName: String?): Observable<ForceUpdateModel> =
        api.checkForceUpdate(token, orgCode, versionName)

    /**
     * defaultTag and batchFreeResource are passed through as nullable ints, so a null reaches the
     * API call as null.
     */
    fun fetchTagsList(token: String?, defaultTag: Int?, batchCode: String?, batchFreeResource: Int?): Observable<TagsListModel> =
        api.listTags(token, defaultTag, batchCode, batchFreeResource)

    fun getFolderDetails(token: String?, folderId: Int): Observable<FolderDetailModel> =
        api.getAttachmentFolder(token, folderId)

    fun addAttachments(token: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.addAttachment(token, body)

    /**
     * The batch videos, free study and free videos folders each have an add call and an edit call.
     * Each edit call also takes the folder id.
     */
    fun addBatchVideosFolder(token: String?, batchCode: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.addResources(token, batchCode, body)

    fun editBatchVideosFolder(token: String?, batchCode: String?, folderId: Int, body: JsonObject?): Observable<BaseResponseModel> =
        api.updateResourcesFolder(token, batchCode, folderId, body)

    fun addFreeStudyFolder(token: String?, batchId: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.createFolder(token, batchId, body)

    fun editFolder(token: String?, folderId: Int, body: JsonObject?): Observable<BaseResponseModel> =
        api.updateFolder(token, folderId, body)

    fun addFreeVideosFolder(token: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.createVideoFolders(token, body)

    fun editFreeVideosFolder(token: String?, folderId: Int, body: JsonObject?): Observable<BaseResponseModel> =
        api.updateVideoFolder(token, folderId, body)

    /**
     * Forwards to createResourceV2. A null parentFolderId is passed through as null.
     */
    fun getFilteredFolders(token: String?, batchCode: String?, parentFolderId: Int?, body: JsonObject?): Observable<FreeResourceV2ApiModel> =
        api.createResourceV2(token, batchCode, parentFolderId, body)

    /**
     * Unlike the other calls here, this one takes no token. cacheKey goes to the API alongside the
     * body.
     */
    fun graphKycVideo(body: JsonObject?, cacheKey: String?): Observable<KycVideoCardResposeModel> =
        api.graphKycVideos(body, cacheKey)

    /**
     * Forwards to createLiveStudent and returns its existing-session model.
     */
    fun getLiveSessionDetails(token: String?, body: JsonObject): Observable<GetExistingSessionResponseModel> =
        api.createLiveStudent(token, body)

    /**
     * Forwards to startLiveSession with the session id and the body.
     */
    fun updateLiveSessionStatus(token: String?, sessionId: Int, body: JsonObject?): Observable<CreateOVLiveSessionResponseModel> =
        api.startLiveSession(token, sessionId, body)

    /** Upcoming live classes of a course; only the faculty's own classes when facultyClasses is true. */
    fun getUpcomingLive(token: String?, courseId: Int, facultyClasses: Boolean, limit: Int, offset: Int): Observable<UpcomingListResponseModel> =
        api.getUpcomingLive(token, courseId, if (facultyClasses) 1 else 0, limit, offset)
}
