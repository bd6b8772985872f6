/*
 * Loads one folder's details, deletes the folder, and deletes or adds a single attachment. Each
 * operation is an Rx request that runs on the io scheduler and reports on the ui scheduler to a
 * private success or error callback, which updates the FreeFolderView. Error callbacks pass
 * RetrofitException failures to handleApiError under a key string, with a Bundle holding the
 * attachment for the attachment calls. retryFailedApi switches on those same keys, and every
 * branch takes the folder from the folderId field, so setFolderId must run before any retry.
 */
package freeresources.folder;

import android.os.Bundle;

import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.freeresources.FolderDetailModel;
import co.classplus.app.data.model.notices.history.Attachment;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.classplus.app.ui.base.BasePresenter;

import app.data.DataManager;
import app.deeplink.DateUtils2;
import app.deeplink.rx.SchedulerProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.inject.Inject;

public class FreeFolderPresenter<V extends FreeFolderView> extends BasePresenter<V> implements FreeFolderContract<V> {

    /**
     * Folder id that every retry branch reads instead of the id the failed call was given; it
     * stays 0 until setFolderId runs.
     */
    public int folderId;

    @Inject
    public FreeFolderPresenter(DataManager dataManager, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void fetchFolderDetail(int folderId) {
        // Every request except addAttachment calls onLoadingStarted before it is sent, not after
        // the response arrives.
        getView().onLoadingStarted();
        // The call subscribes on io so the network work leaves the UI thread, and observes on ui
        // so the callbacks may touch the view; the Disposable joins the shared
        // CompositeDisposable.
        getCompositeDisposable().add(getDataManager().getFolderDetails(getDataManager().getAccessToken(), folderId).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(folderDetailModel -> onFolderDetailSuccess(folderDetailModel),
                        throwable -> onFolderDetailError(throwable)));
    }

    @Override
    public void deleteFolder(int folderId) {
        getView().onLoadingStarted();
        // The id is wrapped in a one-element array, so folderId 12 is sent as
        // {"folderIdColl":[12]}.
        getCompositeDisposable().add(getDataManager().deleteFolders(getDataManager().getAccessToken(), buildDeleteFolderParams(folderId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onDeleteFolderSuccess(baseResponseModel),
                        throwable -> onDeleteFolderError(throwable)));
    }

    @Override
    public void deleteAttachment(int folderId, Attachment attachment) {
        getView().onLoadingStarted();
        // The error lambda captures the attachment so onDeleteAttachmentError can put it in the
        // retry Bundle.
        getCompositeDisposable().add(getDataManager().deleteAttachments(getDataManager().getAccessToken(), buildDeleteAttachmentParams(folderId, attachment))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onDeleteAttachmentSuccess(baseResponseModel),
                        throwable -> onDeleteAttachmentError(attachment, throwable)));
    }

    @Override
    public void addAttachment(int folderId, Attachment attachment) {
        // Both callbacks of this request close the attachment dialog instead of calling
        // onLoadingFinished.
        getCompositeDisposable().add(getDataManager().addAttachments(getDataManager().getAccessToken(), buildAddAttachmentParams(folderId, attachment))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onAddAttachmentSuccess(baseResponseModel),
                        throwable -> onAddAttachmentError(attachment, throwable)));
    }

    private void onFolderDetailSuccess(FolderDetailModel folderDetailModel) throws Exception {
        // A detached view makes each callback return at once, so a response that arrives after the
        // screen has gone changes nothing.
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().showFolderDetail(folderDetailModel.getFolderDetail());
    }

    private void onFolderDetailError(Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        // Only RetrofitException failures reach handleApiError; any other Throwable just ends
        // loading. The Bundle is null because this retry needs only the folderId field.
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, null, "API_FOLDER_DETAIL");
        }
    }

    private void onDeleteFolderSuccess(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().onFolderDeleted();
    }

    private void onDeleteFolderError(Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, null, "API_DELETE_FOLDER");
        }
    }

    private void onDeleteAttachmentSuccess(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().onAttachmentDeleted();
    }

    private void onDeleteAttachmentError(Attachment attachment, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        // Saved under the key that retryFailedApi reads for API_DELETE_ATTACHMENT, so a retry
        // deletes the same attachment.
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARAM_ATTACHMENT", attachment);
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, bundle, "API_DELETE_ATTACHMENT");
        }
    }

    private void onAddAttachmentSuccess(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideAttachmentDialog();
        getView().refreshAttachmentList();
    }

    private void onAddAttachmentError(Attachment attachment, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideAttachmentDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARAM_ATTACHMENT", attachment);
        if (error instanceof RetrofitException) {
            handleApiError((RetrofitException) error, bundle, "API_ADD_ATTACHMENT");
        }
    }

    @Override
    public String getBlurThumbnailUrl(String url) {
        String blurUrl = "w_300,h_300,e_blur:500/";
        // the blur transformation goes right after "upload/" (7 characters)
        int uploadIndex = url.indexOf("upload/");
        // Example: in "a/upload/b.jpg", "upload/" starts at index 2, so index 9 goes to
        // DateUtils2.insertAt with the blur segment.
        return DateUtils2.insertAt(url, blurUrl, uploadIndex + 7);
    }

    @Override
    public String getFileName(String url) {
        // Takes the text after the last slash, so "a/b/c.pdf" gives "c.pdf". With no slash,
        // lastIndexOf returns -1, the start becomes 0, and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    public String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        // The result keeps its dot and only the last dot counts: "notes.tar.gz" gives ".gz", and a
        // name with no dot gives "".
        return dotIndex == -1 ? "" : fileName.substring(dotIndex);
    }

    public int getFolderId() {
        return folderId;
    }

    @Override
    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    @Override
    public void retryFailedApi(Bundle bundle, String failedApi) {
        // The cases match the keys the error callbacks pass to handleApiError; an unknown key
        // makes no call. The folder branches ignore the Bundle, which is null for them, but the
        // attachment branches need PARAM_ATTACHMENT in it.
        switch (failedApi) {
            case "API_FOLDER_DETAIL":
                fetchFolderDetail(getFolderId());
                break;
            case "API_DELETE_FOLDER":
                deleteFolder(getFolderId());
                break;
            case "API_DELETE_ATTACHMENT":
                deleteAttachment(getFolderId(), bundle.getParcelable("PARAM_ATTACHMENT"));
                break;
            case "API_ADD_ATTACHMENT":
                addAttachment(getFolderId(), bundle.getParcelable("PARAM_ATTACHMENT"));
                break;
        }
    }

    public final JsonObject buildDeleteFolderParams(int folderId) {
        JsonObject jsonObject = new JsonObject();
        JsonArray folderIdColl = new JsonArray();
        folderIdColl.add(folderId);
        jsonObject.add("folderIdColl", folderIdColl);
        return jsonObject;
    }

    /**
     * Example: folderId 12 and attachment id 40 give {"folderId":12,"attachmentsIdColl":[40]}.
     */
    public final JsonObject buildDeleteAttachmentParams(int folderId, Attachment attachment) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("folderId", folderId);

        JsonArray attachmentIdColl = new JsonArray();
        attachmentIdColl.add(attachment.getId());
        jsonObject.add("attachmentsIdColl", attachmentIdColl);

        return jsonObject;
    }

    /**
     * Sends a single-element "attachments" array with fileName, format, public_id and url; the
     * attachment's id is not part of this body.
     */
    public final JsonObject buildAddAttachmentParams(int folderId, Attachment attachment) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("folderId", folderId);

        JsonArray attachments = new JsonArray();
        JsonObject attachmentObject = new JsonObject();
        attachmentObject.addProperty("fileName", attachment.getFileName());
        attachmentObject.addProperty("format", attachment.getFormat());
        attachmentObject.addProperty("public_id", attachment.getPublic_id());
        attachmentObject.addProperty("url", attachment.getUrl());
        attachments.add(attachmentObject);
        jsonObject.add("attachments", attachments);

        return jsonObject;
    }

    @Override
    public String getTag() {
        return "ClassplusFreeResources";
    }
}
