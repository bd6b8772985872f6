/*
 * Loads a tag list and sends six kinds of folder add or edit requests, which differ in DataManager
 * method, extra arguments and JSON body. Every request first starts the loading state, runs on the
 * io scheduler and reports on the ui scheduler to a private success or error callback. The add and
 * edit error callbacks hide the keyboard and pack the call's arguments into a Bundle under a key
 * string for handleApiError. retryFailedApi reads those keys back to repeat the same call. The
 * tags field, set through setTags, feeds only getSelectedTagNames, while each body builder filters
 * its own tag list down to selected ids.
 */
package freeresources.tags;

import android.os.Bundle;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.NameId;
import co.classplus.app.data.model.freeresources.TagsListModel;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.classplus.app.ui.base.BasePresenter;

import app.data.DataManager;
import app.deeplink.AppConstants;
import app.deeplink.DateUtils2;
import app.deeplink.rx.SchedulerProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import javax.inject.Inject;

public class FreeTagsPresenter<V extends FreeTagsView> extends BasePresenter<V> implements FreeTagsContract<V> {

    /**
     * This list is read only by getSelectedTagNames. It is null until setTags runs, and
     * getSelectedTagNames would then throw NullPointerException.
     */
    public ArrayList<NameId> tags;

    @Inject
    public FreeTagsPresenter(DataManager dataManager, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void setTags(ArrayList<NameId> tags) {
        this.tags = tags;
    }

    @Override
    public ArrayList<NameId> getTags() {
        return tags;
    }

    @Override
    public void fetchTags() {
        getView().onLoadingStarted();
        // Like every request here, it subscribes on io and observes on ui, and its Disposable
        // joins the shared CompositeDisposable so it can be cleared with the others.
        getCompositeDisposable().add(getDataManager().fetchTagsList(getDataManager().getAccessToken(), AppConstants.ToggleOption.NO.getValue(), null, null)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(tagsListModel -> onTagsLoaded(tagsListModel),
                        throwable -> onTagsError(throwable)));
    }

    @Override
    public void addBatchVideosFolder(String folderName, ArrayList<NameId> tags, int parentFolderId, String batchCode) {
        getView().onLoadingStarted();
        // The batch code is a separate DataManager argument, so the body from buildAddFolderParams
        // carries only the name, an optional parentFolderId and tagsIdColl.
        getCompositeDisposable().add(getDataManager().addBatchVideosFolder(getDataManager().getAccessToken(), batchCode, buildAddFolderParams(folderName, tags, parentFolderId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onAddBatchFolderSuccess(folderName, tags, baseResponseModel),
                        throwable -> onAddBatchFolderError(parentFolderId, batchCode, folderName, tags, throwable)));
    }

    @Override
    public void addFreeVideosFolder(String folderName, ArrayList<NameId> tags, int parentFolderId) {
        getView().onLoadingStarted();
        // This sends the same body as the batch variant without a batch code, and the success
        // callback also gets parentFolderId to hand to the view.
        getCompositeDisposable().add(getDataManager().addFreeVideosFolder(getDataManager().getAccessToken(), buildAddFolderParams(folderName, tags, parentFolderId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onAddFreeVideosFolderSuccess(folderName, tags, parentFolderId, baseResponseModel),
                        throwable -> onAddFreeVideosFolderError(parentFolderId, folderName, tags, throwable)));
    }

    @Override
    public void editFreeVideosFolder(int folderId, String folderName, ArrayList<NameId> tags) {
        getView().onLoadingStarted();
        // Edits pass the folder id as its own argument with a body from buildNameTagsParams, whose
        // tag array key is "tags", not the "tagsIdColl" used when adding.
        getCompositeDisposable().add(getDataManager().editFreeVideosFolder(getDataManager().getAccessToken(), folderId, buildNameTagsParams(folderName, tags))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onEditFreeVideosFolderSuccess(folderName, tags, baseResponseModel),
                        throwable -> onEditFreeVideosFolderError(folderId, folderName, tags, throwable)));
    }

    @Override
    public void editFolder(int folderId, String folderName, ArrayList<NameId> tags, int batchId) {
        getView().onLoadingStarted();
        // batchId shapes the body: with -1 only the name and tags go out, and otherwise batchId
        // and batchFreeResource 1 are added.
        getCompositeDisposable().add(getDataManager().editFolder(getDataManager().getAccessToken(), folderId, buildEditBatchFolderParams(folderName, tags, batchId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onEditFolderSuccess(folderName, tags, baseResponseModel),
                        throwable -> onEditFolderError(folderId, folderName, tags, batchId, throwable)));
    }

    @Override
    public void addFreeStudyFolder(String folderName, ArrayList<NameId> tags, int parentFolderId, int batchId) {
        getView().onLoadingStarted();
        // Example: name "Maths", parentFolderId -1, batchId 7 and selected tag ids 3 and 5 send
        // "7" plus {"name":"Maths","batchFreeResource":1,"tagsIdColl":[3,5]}. A batchId of -1
        // becomes "", and the batch id itself never enters this body.
        String batchIdStr = batchId != -1 ? String.valueOf(batchId) : "";
        getCompositeDisposable().add(getDataManager().addFreeStudyFolder(getDataManager().getAccessToken(), batchIdStr, buildAddFreeFolderParams(folderName, tags, parentFolderId, batchId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onAddFolderSuccess(folderName, tags, baseResponseModel),
                        throwable -> onAddFolderError(parentFolderId, batchId, folderName, tags, throwable)));
    }

    @Override
    public void editBatchFolder(int folderId, String folderName, ArrayList<NameId> tags, String batchCode) {
        getView().onLoadingStarted();
        // This works like editFreeVideosFolder, but it also passes the batch code to
        // editBatchVideosFolder.
        getCompositeDisposable().add(getDataManager().editBatchVideosFolder(getDataManager().getAccessToken(), batchCode, folderId, buildNameTagsParams(folderName, tags))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onEditBatchFolderSuccess(folderName, tags, baseResponseModel),
                        throwable -> onEditBatchFolderError(folderId, batchCode, folderName, tags, throwable)));
    }

    private void onTagsLoaded(TagsListModel tagsListModel) throws Exception {
        // A detached view makes this and every other callback here return at once, so a late
        // response changes nothing on screen.
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        // The view is shown the list from the response, not the tags field, which changes only
        // through setTags.
        getView().showTags(tagsListModel.getTagsList().getList());
    }

    private void onTagsError(Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        // Only RetrofitException failures reach handleApiError; any other error just ends loading.
        // A null Bundle is enough because the Get_Tags_API retry takes no arguments.
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, null, "Get_Tags_API");
        }
    }

    private void onAddBatchFolderSuccess(String folderName, ArrayList<NameId> tags, BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().onBatchVideosFolderAdded(folderName, tags);
    }

    private void onAddBatchFolderError(int parentFolderId, String batchCode, String folderName, ArrayList<NameId> tags, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        // Every add and edit failure hides the keyboard before handling the error, but a tag
        // loading failure does not.
        getView().hideKeyboard();
        // Stores each argument addBatchVideosFolder needs, with parentFolderId under
        // PARAM_FOLDER_ID, so retryFailedApi can repeat the identical call.
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_FOLDER_ID", parentFolderId);
        bundle.putString("PARAM_BATCH_CODE", batchCode);
        bundle.putString("PARAM_FOLDER_NAME", folderName);
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS", tags);
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, bundle, "API_ADD_BATCH_VIDEOS_FOLDER");
        }
    }

    private void onAddFreeVideosFolderSuccess(String folderName, ArrayList<NameId> tags, int parentFolderId, BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        // The view gets parentFolderId in its folderId parameter; nothing is read from the
        // response.
        getView().onFreeVideosFolderAdded(folderName, tags, parentFolderId);
    }

    private void onAddFreeVideosFolderError(int parentFolderId, String folderName, ArrayList<NameId> tags, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().hideKeyboard();
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_FOLDER_ID", parentFolderId);
        bundle.putString("PARAM_FOLDER_NAME", folderName);
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS", tags);
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, bundle, "API_ADD_FREE_VIDEOS_FOLDER");
        }
    }

    private void onAddFolderSuccess(String folderName, ArrayList<NameId> tags, BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().onFolderAdded(folderName, tags);
    }

    private void onAddFolderError(int parentFolderId, int batchId, String folderName, ArrayList<NameId> tags, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().hideKeyboard();
        Bundle bundle = new Bundle();
        // Both ids are kept even when they are -1, so a retry sends the same batch string and body
        // as the first try.
        bundle.putInt("PARAM_FOLDER_ID", parentFolderId);
        bundle.putInt("PARAM_BATCH_ID", batchId);
        bundle.putString("PARAM_FOLDER_NAME", folderName);
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS", tags);
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, bundle, "API_ADD_FREE_STUDY_FOLDER");
        }
    }

    private void onEditBatchFolderSuccess(String folderName, ArrayList<NameId> tags, BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().onBatchFolderEdited(folderName, tags);
    }

    private void onEditBatchFolderError(int folderId, String batchCode, String folderName, ArrayList<NameId> tags, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().hideKeyboard();
        Bundle bundle = new Bundle();
        // For edits, PARAM_FOLDER_ID holds the folder being edited rather than a parent.
        bundle.putInt("PARAM_FOLDER_ID", folderId);
        bundle.putString("PARAM_BATCH_CODE", batchCode);
        bundle.putString("PARAM_FOLDER_NAME", folderName);
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS", tags);
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, bundle, "API_EDIT_BATCH_VIDEOS_FOLDER");
        }
    }

    private void onEditFreeVideosFolderSuccess(String folderName, ArrayList<NameId> tags, BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().onFreeVideosFolderEdited(folderName, tags);
    }

    private void onEditFreeVideosFolderError(int folderId, String folderName, ArrayList<NameId> tags, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().hideKeyboard();
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_FOLDER_ID", folderId);
        bundle.putString("PARAM_FOLDER_NAME", folderName);
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS", tags);
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, bundle, "API_EDIT_FREE_VIDEOS_FOLDER");
        }
    }

    private void onEditFolderSuccess(String folderName, ArrayList<NameId> tags, BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().onFolderEdited(folderName, tags);
    }

    private void onEditFolderError(int folderId, String folderName, ArrayList<NameId> tags, int batchId, Throwable throwable) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().hideKeyboard();
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_FOLDER_ID", folderId);
        bundle.putString("PARAM_FOLDER_NAME", folderName);
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS", tags);
        // PARAM_BATCH_ID is kept so the editFolder retry rebuilds the body with or without its
        // batch fields, as the first attempt did.
        bundle.putInt("PARAM_BATCH_ID", batchId);
        if (throwable instanceof RetrofitException) {
            handleApiError((RetrofitException) throwable, bundle, "API_EDIT_FOLDER");
        }
    }

    @Override
    public String getBlurThumbnailUrl(String url) {
        String blurUrl = "w_300,h_300,e_blur:500/";
        // the blur transformation goes right after "upload/" (7 characters)
        int uploadIndex = url.indexOf("upload/");
        // Example: in "img/upload/p.png", "upload/" starts at index 4, so index 11 goes to
        // DateUtils2.insertAt with the blur segment.
        return DateUtils2.insertAt(url, blurUrl, uploadIndex + 7);
    }

    @Override
    public String getFileName(String url) {
        // Returns the text after the last slash, or the whole string when there is no slash.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    public String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        // The result keeps its dot: "clip.mp4" gives ".mp4", and a name without a dot gives "".
        return dotIndex == -1 ? "" : fileName.substring(dotIndex);
    }

    @Override
    public void retryFailedApi(Bundle bundle, String failedApi) {
        // The cases match the keys the error callbacks give handleApiError; any other key does
        // nothing. Every case but Get_Tags_API reads its arguments from the Bundle, so it must be
        // the one the matching error callback built. Bundle.getInt returns 0 for a missing key.
        switch (failedApi) {
            case "Get_Tags_API":
                fetchTags();
                break;
            case "API_ADD_FREE_STUDY_FOLDER":
                addFreeStudyFolder(bundle.getString("PARAM_FOLDER_NAME"), bundle.getParcelableArrayList("PARAM_FOLDER_TAGS"),
                        bundle.getInt("PARAM_FOLDER_ID"), bundle.getInt("PARAM_BATCH_ID"));
                break;
            case "API_ADD_BATCH_VIDEOS_FOLDER":
                addBatchVideosFolder(bundle.getString("PARAM_FOLDER_NAME"), bundle.getParcelableArrayList("PARAM_FOLDER_TAGS"),
                        bundle.getInt("PARAM_FOLDER_ID"), bundle.getString("PARAM_BATCH_CODE"));
                break;
            case "API_ADD_FREE_VIDEOS_FOLDER":
                addFreeVideosFolder(bundle.getString("PARAM_FOLDER_NAME"), bundle.getParcelableArrayList("PARAM_FOLDER_TAGS"),
                        bundle.getInt("PARAM_FOLDER_ID"));
                break;
            case "API_EDIT_FREE_VIDEOS_FOLDER":
                editFreeVideosFolder(bundle.getInt("PARAM_FOLDER_ID"), bundle.getString("PARAM_FOLDER_NAME"),
                        bundle.getParcelableArrayList("PARAM_FOLDER_TAGS"));
                break;
            case "API_EDIT_FOLDER":
                editFolder(bundle.getInt("PARAM_FOLDER_ID"), bundle.getString("PARAM_FOLDER_NAME"),
                        bundle.getParcelableArrayList("PARAM_FOLDER_TAGS"), bundle.getInt("PARAM_BATCH_ID"));
                break;
            case "API_EDIT_BATCH_VIDEOS_FOLDER":
                editBatchFolder(bundle.getInt("PARAM_FOLDER_ID"), bundle.getString("PARAM_FOLDER_NAME"),
                        bundle.getParcelableArrayList("PARAM_FOLDER_TAGS"), bundle.getString("PARAM_BATCH_CODE"));
                break;
        }
    }

    /**
     * Example: "Physics", batchId 4 and only tag 9 selected give
     * {"name":"Physics","batchId":4,"batchFreeResource":1,"tags":[9]}. With batchId -1 the body is
     * {"name":"Physics","tags":[9]}. If no tag is selected, the array is empty.
     */
    public final JsonObject buildEditBatchFolderParams(String folderName, ArrayList<NameId> tags, int batchId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", folderName);
        if (batchId != -1) {
            jsonObject.addProperty("batchId", batchId);
        }
        if (batchId != -1) {
            jsonObject.addProperty("batchFreeResource", 1);
        }
        JsonArray tagsIdColl = new JsonArray();
        for (NameId nameId : tags) {
            if (nameId.isSelected()) {
                tagsIdColl.add(nameId.getId());
            }
        }
        jsonObject.add("tags", tagsIdColl);

        return jsonObject;
    }

    /**
     * Both video folder edits use this body, which holds just the name and the selected tag ids
     * under "tags".
     */
    public final JsonObject buildNameTagsParams(String folderName, ArrayList<NameId> tags) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", folderName);

        JsonArray tagsIdColl = new JsonArray();
        for (NameId nameId : tags) {
            if (nameId.isSelected()) {
                tagsIdColl.add(nameId.getId());
            }
        }
        jsonObject.add("tags", tagsIdColl);

        return jsonObject;
    }

    /**
     * A parentFolderId of -1 leaves the parentFolderId field out. batchId only decides whether
     * batchFreeResource 1 is added.
     */
    public final JsonObject buildAddFreeFolderParams(String folderName, ArrayList<NameId> tags, int parentFolderId, int batchId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", folderName);
        if (parentFolderId != -1) {
            jsonObject.addProperty("parentFolderId", parentFolderId);
        }
        if (batchId != -1) {
            jsonObject.addProperty("batchFreeResource", 1);
        }
        JsonArray tagsIdColl = new JsonArray();
        for (NameId tag : tags) {
            if (tag.isSelected()) {
                tagsIdColl.add(tag.getId());
            }
        }
        jsonObject.add("tagsIdColl", tagsIdColl);
        return jsonObject;
    }

    /**
     * This matches buildAddFreeFolderParams without any batch field; the batch variant sends its
     * batch code outside the body.
     */
    public final JsonObject buildAddFolderParams(String folderName, ArrayList<NameId> tags, int parentFolderId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", folderName);
        if (parentFolderId != -1) {
            jsonObject.addProperty("parentFolderId", parentFolderId);
        }
        JsonArray tagsIdColl = new JsonArray();
        for (NameId tag : tags) {
            if (tag.isSelected()) {
                tagsIdColl.add(tag.getId());
            }
        }
        jsonObject.add("tagsIdColl", tagsIdColl);
        return jsonObject;
    }

    @Override
    public String getSelectedTagNames() {
        // Joins the selected names with commas and no spaces, so A selected, B not and C selected
        // give "A,C", and no selection gives "". The length check stops a comma from leading the
        // result.
        StringBuilder tagNames = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            NameId tag = tags.get(i);
            if (tag.isSelected()) {
                if (tagNames.length() == 0) {
                    tagNames.append(tag.getName());
                } else {
                    tagNames.append(",").append(tag.getName());
                }
            }
        }
        return tagNames.toString();
    }

    @Override
    public String getTag() {
        return "ClassplusFreeResources";
    }
}
