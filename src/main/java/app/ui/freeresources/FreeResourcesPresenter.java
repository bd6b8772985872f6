/*
 * Presenter for a screen that lists folders and videos page by page, loads tags, and sends hide,
 * delete and folder-status requests through the DataManager. Each request shows the view's loader,
 * runs on the io scheduler, delivers on the ui scheduler and joins the shared CompositeDisposable.
 * Every result handler returns early if the view has detached. The three listing calls share
 * offset, limit, hasMore, parentFolderId and sharingData, and a full page moves offset forward for
 * the next call. RetrofitException failures go to handleError with an API tag and a Bundle, which
 * retryFailedApi reads to reissue the matching request.
 */
package app.ui.freeresources;

import android.os.Bundle;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.BatchBaseModel;
import co.classplus.app.data.model.batch.list.BatchCoownerSettings;
import co.classplus.app.data.model.freeresources.TagsListModel;
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.classplus.app.ui.base.BasePresenter;
import co.classplus.app.ui.common.appSharability.data.AppSharingData;
import co.sansa.opszl.R;

import app.data.DataManager;
import app.deeplink.AppConstants;
import app.deeplink.DateUtils2;
import app.deeplink.HlsSourceFactory;
import app.deeplink.rx.SchedulerProvider;
import app.deeplink.ViewUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class FreeResourcesPresenter<V extends FreeResourcesView> extends BasePresenter<V> implements FreeResourcesContract<V> {
    public AppSharingData sharingData;
    public BatchCoownerSettings coownerSettings;
    public int mode;
    /**
     * When true, tags are listed with no batch code, refreshResources actually loads, and
     * deleteVideo sends a video-id list instead of a batch-scoped delete.
     */
    public boolean coownerMode;
    /**
     * Its batch code is read by loadTags outside coowner mode, by deleteVideo outside coowner
     * mode, and always by updateActiveStatus, so it must be set before those calls.
     */
    public BatchBaseModel batch;

    /**
     * Folder whose contents the listing calls request; the error handlers copy it into the retry
     * Bundle.
     */
    public int parentFolderId = 0;

    /**
     * Offset is the index of the first item of the next page and only grows by limit after a full
     * page; with limit 20, three full pages leave it at 60.
     */
    public int offset = 0;
    public int limit = 20;
    /**
     * hasMore is true only if the last page held at least limit items.
     */
    public boolean hasMore = false;
    /**
     * This class only ever sets loading to false; setting it to true is left to callers of
     * setLoading.
     */
    public boolean loading = false;

    @Inject
    public FreeResourcesPresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public AppSharingData getSharingData() {
        return sharingData;
    }

    @Override
    public BatchBaseModel getBatch() {
        return batch;
    }

    @Override
    public void setBatch(BatchBaseModel batch) {
        this.batch = batch;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public String formatChatTime(String dateTime){
        // Any value containing a Latin letter skips the numeric parse and is formatted by
        // HlsSourceFactory's formatTime instead.
        if (dateTime.matches(".*[a-zA-Z].*")) {
            return HlsSourceFactory.Companion.getInstance().formatTime(dateTime);
        }
        // The pattern is read through the view's activity, so a view must be attached; if
        // parseDate returns null, the method returns an empty string.
        Date date= DateUtils2.parseDate(dateTime, ((V) getMvpView()).getActivity().getString(R.string.time_format_date_chat));
        String time= "";
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Each field is written as two digits plus a colon separator; for a midnight value all
            // three else branches run and build "00:00:00".
            if(calendar.get(Calendar.HOUR_OF_DAY) != 0){
                time = time + DateUtils2.padZero(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))) + ":";
            }
            else{
                time = time + "00" + ":";
            }
            if(calendar.get(Calendar.MINUTE) != 0){
                time = time + DateUtils2.padZero(String.valueOf(calendar.get(Calendar.MINUTE)))+ ":";
            }
            else{
                time = time + "00" + ":";
            }
            if(calendar.get(Calendar.SECOND) != 0){
                time = time + DateUtils2.padZero(String.valueOf(calendar.get(Calendar.SECOND)));
            }
            else{
                time = time + "00";
            }
            if(time.equals("00")){
                time = "00:00";
            }
        }
        return time;
    }

    @Override
    public void setCoownerMode(boolean coownerMode) {
        this.coownerMode = coownerMode;
    }

    @Override
    public boolean isCoownerMode() {
        return coownerMode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public BatchCoownerSettings getCoownerSettings() {
        return coownerSettings;
    }

    @Override
    public void setCoownerSettings(BatchCoownerSettings coownerSettings) {
        this.coownerSettings = coownerSettings;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void retryFailedApi(Bundle extras, String apiTag) {
        // Tags match those the error handlers pass to handleError. The listing retry always
        // reloads with no tags or search, sorted by createdAt. The delete and status retries read
        // the video id and flag back from extras, which their handlers always fill. Tags with no
        // case here, such as API_DELETE_FOLDER, do nothing.
        switch (apiTag){
            case "Get_Free_Resources_API":
                loadFreeResources(null, null, "createdAt");
                break;
            case "Delete_Resources_API":
                deleteVideo(extras.getInt("param_video_id"));
                break;
            case "Get_Tags_API":
                loadTags();
                break;
            case "API_ACTIVE_INACTIVE":
                updateActiveStatus(extras.getInt("param_video_id"), extras.getBoolean("PARAM_ACTIVE_INACTIVE"));
                break;

        }
    }

    @Override
    public boolean isCurrentUser(int userId) {
        // Compares against the user id the DataManager holds for the signed-in session.
        return userId == getDataManager().getUserId();
    }

    @Override
    public void refreshResources(String tags, String search, String sortBy) {
        // Outside coowner mode a refresh does nothing. It also keeps the current offset, so
        // reloading from the first page needs resetPagination first.
        if (coownerMode) {
            loadFreeResources(tags, search, sortBy);
        }
    }

    @Override
    public void resetPagination() {
        // Returns to the first page of 20; no other method here moves offset back to 0.
        offset = 0;
        limit = 20;
        hasMore = false;
        loading = false;
    }

    @Override
    public void loadTags() {
        ((FreeResourcesView) getMvpView()).onLoadingStarted();
        Observable<TagsListModel> tagsListObservable;
        // In coowner mode tags are listed across batches with no batch code; otherwise the batch
        // code narrows the list.
        if (coownerMode) {
            tagsListObservable = getDataManager().listTags(
                    getDataManager().getAccessToken(),
                    AppConstants.ToggleOption.YES.getValue(),
                    null, null);
        } else {
            tagsListObservable = getDataManager().listTags(
                    getDataManager().getAccessToken(),
                    AppConstants.ToggleOption.YES.getValue(),
                    batch.getBatchCode(), null);
        }

        getCompositeDisposable().add(
                tagsListObservable.subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                this::onTagsLoaded,
                                this::onTagsError
                        )
        );
    }

    private void onTagsLoaded(TagsListModel tagsListModel) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        ((FreeResourcesView) getMvpView()).showTags(tagsListModel.getTagsList().getList());
    }

    private void onTagsError(Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        // Only RetrofitException errors are reported and made retryable; any other throwable just
        // stops the loader.
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, null, "Get_Tags_API");
        }
    }

    public final void loadFreeResources(String tags, String search, String sortBy) {
        ((FreeResourcesView) getMvpView()).onLoadingStarted();
        Observable<FreeResourceV2ApiModel> apiObservable;
        // Requests one page of parentFolderId's contents through the createVideoFolder call. It
        // passes -1 as studentId, which buildResourcesParams adds only if ViewUtils.isValidId
        // accepts it.
        apiObservable = getDataManager().createVideoFolder(
                getDataManager().getAccessToken(),
                parentFolderId,
                buildResourcesParams(tags, this.limit, this.offset, sortBy, search, -1));
        getCompositeDisposable().add(
                apiObservable.subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                this::onResourcesLoaded,
                                this::onResourcesLoadError
                        )
        );
    }

    private void onResourcesLoaded(FreeResourceV2ApiModel freeResourceV2ApiModel) throws Exception {
        if (!isViewAttached()) return;
        setLoading(false);
        // Each loaded page replaces sharingData, which is what getSharingData returns.
        sharingData = freeResourceV2ApiModel.getData().getShareabilityDialogData();

        // a full page means more items may follow
        int totalResultsCount = freeResourceV2ApiModel.getData().getFolders().size() + freeResourceV2ApiModel.getData().getVideos().size();
        // Folders and videos count together. With limit 20, 12 folders and 8 videos fill the page
        // and move offset from 0 to 20, while 19 items end paging.
        if (totalResultsCount < limit) {
            this.hasMore = false;
        } else {
            this.hasMore = true;
            this.offset += limit;
        }
        ((FreeResourcesView) getMvpView()).showResources(freeResourceV2ApiModel);
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
    }

    private void onResourcesLoadError(Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        setLoading(false);
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        Bundle extras = new Bundle();
        // Stored as a Serializable Integer here, whereas the search and filter handlers store it
        // as a String under the same key.
        extras.putSerializable("PARAM_PARENT_FOLDER_ID", parentFolderId);
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, extras, "Get_Free_Resources_API");
        }
    }

    @Override
    public void searchResources(String batchId, String tags, String search) {
        ((FreeResourcesView) getMvpView()).onLoadingStarted();
        Observable<FreeResourceV2ApiModel> apiObservable;
        // Searches within the given batch through createStudentResources with no sort key, using
        // the same limit and offset as the other listing calls.
        apiObservable = getDataManager().createStudentResources(
                getDataManager().getAccessToken(),
                batchId,
                parentFolderId,
                buildResourcesParams(tags, this.limit, this.offset, null, search, -1));
        getCompositeDisposable().add(
                apiObservable.subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                this::onResourcesSearched,
                                error -> this.onResourcesSearchError(batchId, error)
                        )
        );
    }

    private void onResourcesSearched(FreeResourceV2ApiModel freeResourceV2ApiModel) throws Exception {
        if (!isViewAttached()) return;
        setLoading(false);
        sharingData = freeResourceV2ApiModel.getData().getShareabilityDialogData();

        // Same full-page rule as onResourcesLoaded: at least limit folders plus videos moves
        // offset forward by limit.
        int totalResultsCount = freeResourceV2ApiModel.getData().getFolders().size() + freeResourceV2ApiModel.getData().getVideos().size();
        if (totalResultsCount < limit) {
            this.hasMore = false;
        } else {
            this.hasMore = true;
            this.offset += limit;
        }
        ((FreeResourcesView) getMvpView()).showResources(freeResourceV2ApiModel);
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
    }

    private void onResourcesSearchError(String batchId, Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        setLoading(false);
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        Bundle extras = new Bundle();
        extras.putString("PARAM_PARENT_FOLDER_ID", String.valueOf(parentFolderId));
        extras.putString("PARAM_BATCH_ID", batchId);
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, extras, "Get_Free_Resources_API");
        }
    }

    @Override
    public void filterResources(String batchId, String tags, String search, String sortBy) {
        ((FreeResourcesView) getMvpView()).onLoadingStarted();
        Observable<FreeResourceV2ApiModel> apiObservable;
        // Same as searchResources but goes through getFilteredFolders and passes sortBy.
        apiObservable = getDataManager().getFilteredFolders(
                getDataManager().getAccessToken(),
                batchId,
                parentFolderId,
                buildResourcesParams(tags, this.limit, this.offset, sortBy, search, -1));
        getCompositeDisposable().add(
                apiObservable.subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                this::onFilteredResourcesLoaded,
                                error -> this.onFilteredResourcesError(batchId, error)
                        )
        );
    }

    /**
     * Unlike the other two listing handlers, this one leaves sharingData unchanged.
     */
    private void onFilteredResourcesLoaded(FreeResourceV2ApiModel freeResourceV2ApiModel) throws Exception {
        if (!isViewAttached()) return;
        setLoading(false);
        int totalResultsCount = freeResourceV2ApiModel.getData().getFolders().size() + freeResourceV2ApiModel.getData().getVideos().size();
        if (totalResultsCount < limit) {
            this.hasMore = false;
        } else {
            this.hasMore = true;
            this.offset += limit;
        }
        ((FreeResourcesView) getMvpView()).showResources(freeResourceV2ApiModel);
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
    }

    private void onFilteredResourcesError(String batchId, Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        setLoading(false);
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        Bundle extras = new Bundle();
        extras.putString("PARAM_PARENT_FOLDER_ID", String.valueOf(parentFolderId));
        extras.putString("PARAM_BATCH_ID", batchId);
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, extras, "Get_Free_Resources_API");
        }
    }

    @Override
    public void setParentFolderId(int parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    @Override
    public int getParentFolderId() {
        return parentFolderId;
    }

    @Override
    public void updateActiveStatus(int videoId, boolean isHidden) {
        ((FreeResourcesView) getMvpView()).onLoadingStarted();
        getCompositeDisposable().add(
                getDataManager().updateBatchResource(getDataManager().getAccessToken(), batch.getBatchCode(), videoId, buildHiddenParams(isHidden))
                        .subscribeOn(this.getSchedulerProvider().io())
                        .observeOn(this.getSchedulerProvider().ui())
                        .subscribe(
                                (BaseResponseModel response) -> this.onHiddenUpdated(isHidden, response),
                                error -> this.onActiveStatusError(videoId, isHidden, error)
                        )
        );
    }

    private void onHiddenUpdated(boolean isHidden, BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        ((FreeResourcesView) getMvpView()).updateHiddenStatus(isHidden);
    }

    private void onActiveStatusError(int videoId, boolean isActive, Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        Bundle extras = new Bundle();
        extras.putInt("param_video_id", videoId);
        // isActive holds the isHidden value from updateActiveStatus, stored under the key
        // retryFailedApi reads back.
        extras.putBoolean("PARAM_ACTIVE_INACTIVE", isActive);
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, extras, "API_ACTIVE_INACTIVE");
        }
    }

    @Override
    public void setFolderActive(int folderId, boolean isActive) {
        ((FreeResourcesView) getMvpView()).onLoadingStarted();
        Observable<BaseResponseModel> baseResponseModelObservable;
        // isActive picks the endpoint: true sends the folder id to deleteVideoFolders, false to
        // deleteFolders, both with the same folderIdColl body.
        if (isActive) {
            baseResponseModelObservable = getDataManager().deleteVideoFolders(getDataManager().getAccessToken(), buildFolderIdsParams(folderId));
        } else {
            baseResponseModelObservable = getDataManager().deleteFolders(getDataManager().getAccessToken(), buildFolderIdsParams(folderId));
        }
        getCompositeDisposable().add(
                baseResponseModelObservable.subscribeOn(this.getSchedulerProvider().io())
                        .observeOn(this.getSchedulerProvider().ui())
                        .subscribe(
                                this::onStatusUpdated,
                                this::onStatusUpdateError
                        )
        );
    }

    private void onStatusUpdated(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        ((FreeResourcesView) getMvpView()).refreshList();
    }

    private void onStatusUpdateError(Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        if (throwable instanceof RetrofitException) {
            // Folder calls use the API_DELETE_FOLDER tag with no extras, and retryFailedApi has no
            // case for that tag.
            handleError((RetrofitException) throwable, null, "API_DELETE_FOLDER");
        }
    }

    @Override
    public void deleteFolder(int folderId, String batchCode) {
        ((FreeResourcesView) getMvpView()).onLoadingStarted();
        // The catch only covers building and subscribing; request failures arrive through
        // onDeleteError.
        try {
            getCompositeDisposable().add(
                    getDataManager().deleteResources(getDataManager().getAccessToken(), batchCode, buildFolderIdsParams(folderId))
                            .subscribeOn(this.getSchedulerProvider().io())
                            .observeOn(this.getSchedulerProvider().ui())
                            .subscribe(
                                    this::onDeleteSuccess,
                                    this::onDeleteError
                            )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDeleteSuccess(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        ((FreeResourcesView) getMvpView()).refreshList();
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, null, "API_DELETE_FOLDER");
        }
    }

    @Override
    public void deleteVideo(int videoId) {
        ((FreeResourcesView) getMvpView()).onLoadingStarted();
        Observable<BaseResponseModel> observable;
        // Coowner mode deletes through a one-element videosIdColl list; otherwise the video is
        // removed from the batch by id.
        if (coownerMode) {
            observable = getDataManager().deleteVideos(getDataManager().getAccessToken(), buildVideoIdsParams(videoId));
        } else
            observable = getDataManager().deleteBatchResource(getDataManager().getAccessToken(), batch.getBatchCode(), videoId);
        this.getCompositeDisposable().add(
                observable.subscribeOn(this.getSchedulerProvider().io())
                        .observeOn(this.getSchedulerProvider().ui())
                        .subscribe(
                                this::onVideoDeleted,
                                error -> this.onVideoDeleteError(videoId, error)
                        )
        );
    }

    /**
     * On success the view shows a message, is marked as needing a refresh and clears its session,
     * while folder changes reload the list directly.
     */
    private void onVideoDeleted(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        ((FreeResourcesView) getMvpView()).showMessageResource(R.string.deleted_successfully);
        ((FreeResourcesView) getMvpView()).setRefreshNeeded(true);
        ((FreeResourcesView) getMvpView()).clearSession();
    }

    private void onVideoDeleteError(int videoId, Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        ((FreeResourcesView) getMvpView()).onLoadingFinished();
        Bundle extras = new Bundle();
        extras.putInt("param_video_id", videoId);
        if (throwable instanceof RetrofitException) {
            handleError((RetrofitException) throwable, extras, "Delete_Resources_API");
        }
    }

    /**
     * Builds the listing request body. Tags, limit and offset are always added, and a null tags
     * string becomes a JSON null through Gson's addProperty. sortBy and search are added only when
     * ViewUtils.isNotEmpty accepts them, and studentId only when ViewUtils.isValidId accepts it.
     */
    public final JsonObject buildResourcesParams(String tags, int limit, int offset, String sortBy, String search, int studentId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tags", tags);
        jsonObject.addProperty("limit", limit);
        jsonObject.addProperty("offset", offset);
        if (ViewUtils.isNotEmpty(sortBy)) {
            jsonObject.addProperty("sortBy", sortBy);
        }
        if (ViewUtils.isNotEmpty(search)) {
            jsonObject.addProperty("search", search);
        }
        if (ViewUtils.isValidId(studentId)) {
            jsonObject.addProperty("studentId", studentId);
        }
        return jsonObject;
    }

    /**
     * Wraps the one folder id in an array, so 7 yields {"folderIdColl":[7]}. The catch returns
     * null, which callers pass on as the request body.
     */
    public final JsonObject buildFolderIdsParams(int folderId) {
        try {
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(folderId);
            jsonObject.add("folderIdColl", jsonArray);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shape as buildFolderIdsParams but under videosIdColl; used only by the coowner delete
     * path.
     */
    public final JsonObject buildVideoIdsParams(int videoId) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(videoId);
        jsonObject.add("videosIdColl", jsonArray);
        return jsonObject;
    }

    public final JsonObject buildHiddenParams(boolean isHidden) {
        JsonObject jsonObject = new JsonObject();
        // Hidden maps to the YES toggle value and visible maps to NO.
        int toggleValue = isHidden ? AppConstants.ToggleOption.YES.getValue() : AppConstants.ToggleOption.NO.getValue();
        jsonObject.addProperty("isHidden", toggleValue);
        return jsonObject;
    }
}
