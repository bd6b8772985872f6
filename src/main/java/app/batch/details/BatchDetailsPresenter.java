/*
 * Presenter for a batch details screen: it formats display text (attendance, owner and student
 * names, notice bylines, weekly timings) and runs the network calls for loading batch details,
 * archiving, deleting study material and deleting live sessions. Every request follows one shape:
 * call onLoadingStarted, subscribe on the io scheduler, deliver on the main scheduler, and keep
 * the subscription in the shared CompositeDisposable. Results come back to private callbacks that
 * first check isViewAttached and then update the view. Except for archiving, failures of type
 * RetrofitException pass a Bundle and an api name to handleApiError, and onRetry uses that same
 * name and those keys to rerun the request.
 */
package app.batch.details;

import android.os.Bundle;

import co.classplus.app.ClassplusApplication;
import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.StudentBaseModel;
import co.classplus.app.data.model.batch.list.BatchDetailResponseModel;
import co.classplus.app.data.model.batch.list.BatchList;
import co.classplus.app.data.model.batch.overview.Timing;
import co.classplus.app.data.model.batch.settings.BatchOwner;
import co.classplus.app.data.model.batchV2.ArchiveBatchesResponse;
import co.classplus.app.data.model.common.deeplink.DeeplinkModel;
import co.classplus.app.data.model.days.Day;
import co.classplus.app.data.model.wellenia.CTAModel;
import co.classplus.app.data.model.liveClasses.CreditsExhaustedMessage;
import co.classplus.app.data.model.notices.history.NoticeHistory;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.classplus.app.ui.base.BasePresenter;
import co.sansa.opszl.R;

import app.data.DataManager;
import app.deeplink.DateUtils2;
import app.deeplink.rx.SchedulerProvider;

import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import javax.inject.Inject;

public class BatchDetailsPresenter<V extends BatchDetailsView> extends BasePresenter<V>
        implements BatchDetailsPresenterContract<V> {

    /**
     * Current batch, set through setBatch; the study material success callback writes to it, so it
     * must be set before that callback runs.
     */
    public BatchList batch;

    @Inject
    public BatchDetailsPresenter(DataManager dataManager,
                                 SchedulerProvider schedulerProvider,
                                 CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public String getAttendanceText(int present, int absent) {
        // For 12 present and 3 absent this gives "12" + present_comma + "3" + absent; all
        // punctuation and spacing come from the string resources.
        String text = present + ClassplusApplication.k.getString(R.string.present_comma) +
                absent + ClassplusApplication.k.getString(R.string.absent);
        return text;
    }

    @Override
    public String getBatchOwnersText(ArrayList<BatchOwner> owners, int total) {
        String text;
        // The branch is chosen by total, not owners.size(), so the list must hold at least
        // min(total, 3) entries. A single owner keeps the full name; from two up, only the first
        // word of each trimmed name is used.
        if (total == 1) {
            text = owners.get(0).getName();
        } else if (total == 2) {
            text = owners.get(0).getName().trim().split(" ")[0] + ClassplusApplication.k.getString(R.string.and_space) +
                    owners.get(1).getName().trim().split(" ")[0];
        } else if (total == 3) {
            text = owners.get(0).getName().trim().split(" ")[0] + ", " +
                    owners.get(1).getName().trim().split(" ")[0] + ClassplusApplication.k.getString(R.string.and_space) +
                    owners.get(2).getName().trim().split(" ")[0];
        } else {
            // Four or more names the first three and counts the rest, so total 5 gives "A, B, C" +
            // and_space + "2" + others_space.
            text = owners.get(0).getName().trim().split(" ")[0] + ", " +
                    owners.get(1).getName().trim().split(" ")[0] + ", " +
                    owners.get(2).getName().trim().split(" ")[0] +  ClassplusApplication.k.getString(R.string.and_space) +
                    (total - 3) + ClassplusApplication.k.getString(R.string.others_space);
        }

        return text;
    }

    @Override
    public String getStudentNamesText(ArrayList<StudentBaseModel> students, int total) {
        String text;
        // Same branching and first-word rules as getBatchOwnersText, applied to student names.
        if (total == 1) {
            text = students.get(0).getName();
        } else if (total == 2) {
            text = students.get(0).getName().trim().split(" ")[0] + ClassplusApplication.k.getString(R.string.and_space) +
                    students.get(1).getName().trim().split(" ")[0];
        } else if (total == 3) {
            text = students.get(0).getName().trim().split(" ")[0] + ", " +
                    students.get(1).getName().trim().split(" ")[0] + ClassplusApplication.k.getString(R.string.and_space) +
                    students.get(2).getName().trim().split(" ")[0];
        } else {
            text = students.get(0).getName().trim().split(" ")[0] + ", " +
                    students.get(1).getName().trim().split(" ")[0] + ", " +
                    students.get(2).getName().trim().split(" ")[0] + ClassplusApplication.k.getString(R.string.and_space) +
                    (total - 3) + ClassplusApplication.k.getString(R.string.others_space);
        }

        return text;
    }

    @Override
    public String getNoticeByline(NoticeHistory history) {
        // Result is by + tutor name + on + the reformatted time. The date patterns are read from
        // the view's activity, so the view must be attached when this runs.
        String byText = ClassplusApplication.k.getString(R.string.by) + history.getTutorName();
        String onText = byText + ClassplusApplication.k.getString(R.string.on);
        String givenDateFormat = getView().getActivity().getString(R.string.date_format_Z_gmt);
        String requiredDateFormat = getView().getActivity().getString(R.string.date_format_month_full);
        // DateUtils2 parses history.getTime() with the date_format_Z_gmt pattern and writes it out
        // with the date_format_month_full pattern.
        onText = onText + DateUtils2.formatDate(history.getTime(), givenDateFormat, requiredDateFormat);
        return onText;
    }

    @Override
    public ArrayList<Day> mapTimingsToDays(ArrayList<Timing> timings) {
        // Starts from the list Day.getDaysList returns; days with no matching timing are left as
        // they came.
        ArrayList<Day> daysList = Day.getDaysList(false);
        for (Timing timing : timings) {
            for (Day day : daysList) {
                // A matched day gets this timing's start and end and is marked selected; if two
                // timings share a day number, the later one's times win.
                if (timing.getDay() == day.getDayNumber()) {
                    day.setDayStartTime(timing.getStart());
                    day.setDayEndTime(timing.getEnd());
                    day.setSelected(true);
                }
            }
        }
        return daysList;
    }

    @Override
    public void fetchBatchDetails(String batchCode) {
        // onLoadingStarted is called before the request starts, not when it finishes.
        getView().onLoadingStarted();
        getCompositeDisposable().add(getDataManager()
                .getBatchOverviewSimple(
                        getDataManager().getAccessToken(),
                        batchCode
                )
                .subscribeOn(getSchedulerProvider().ioThread())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(response -> onBatchDetailsFetched(response),
                        error -> onBatchDetailsError(batchCode, error)));
    }

    @Override
    public void fetchStudentBatchDetails(String batchCode) {
        getView().onLoadingStarted();
        // Unlike fetchBatchDetails, this calls getBatchOverview with the selected student id, and
        // its result goes to showBatchDetails rather than showBatchList.
        getCompositeDisposable().add(getDataManager()
                .getBatchOverview(
                        getDataManager().getAccessToken(),
                        batchCode,
                        // -1 means no student is selected
                        getDataManager().getSelectedStudentId() == -1 ? null : getDataManager().getSelectedStudentId()
                )
                .subscribeOn(getSchedulerProvider().ioThread())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(response -> onStudentBatchDetailsFetched(response),
                        error -> onStudentBatchDetailsError(batchCode, error)));
    }

    /**
     * Sends the addStudyMaterial request with the body from buildStudyMaterialParams, whose
     * batchStudyMaterialUrl is empty; onStudyMaterialDeleted then blanks the same field on the
     * local batch.
     */
    public void deleteStudyMaterial(String batchCode) {
        getView().onLoadingStarted();
        getCompositeDisposable().add(getDataManager()
                .addStudyMaterial(
                        getDataManager().getAccessToken(),
                        batchCode,
                        buildStudyMaterialParams()
                )
                .subscribeOn(getSchedulerProvider().ioThread())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe((response) -> onStudyMaterialDeleted(response), (error) -> onStudyMaterialDeleteError(batchCode, error)));
    }

    public final JsonObject buildStudyMaterialParams() {
        JsonObject generalObject = new JsonObject();
        generalObject.addProperty("batchStudyMaterialUrl", "");
        return generalObject;
    }

    private void onStudyMaterialDeleted(BaseResponseModel response) throws Exception {
        // Each callback returns at once if the view has detached, so in that case neither
        // onLoadingFinished nor any other view call is made.
        if (!isViewAttached()) {
            return;
        }
        // onLoadingFinished is called on both the success and the error path of every request here.
        getView().onLoadingFinished();
        getView().showErrorResource(R.string.delete_success);
        // Keeps the in-memory batch in step with the server before the view is told to refresh;
        // this needs batch to have been set through setBatch.
        batch.setBatchStudyMaterialUrl("");
        getView().onBatchUpdated();
    }

    private void onStudyMaterialDeleteError(String batchCode, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().onLoadingFinished();
        Bundle bundle = new Bundle();
        // param_batch_code is the key onRetry reads for DELETE_STUDY_MATERIAL_API.
        bundle.putString("param_batch_code", batchCode);

        // Errors that are not RetrofitException only end the loading state and get no retry path.
        if (error instanceof RetrofitException)
            handleApiError((RetrofitException) error, bundle, "DELETE_STUDY_MATERIAL_API");
    }

    private void onBatchDetailsFetched(BatchDetailResponseModel response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().showBatchList(response.getData());
    }

    private void onBatchDetailsError(String batchCode, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The api name doubles as the bundle key here; onRetry reads the batch code back under the
        // same string.
        bundle.putString("Get_Batch_Details_API", batchCode);

        // Here handleApiError runs before onLoadingFinished, the reverse of the order in the
        // delete handlers.
        if (error instanceof RetrofitException)
            handleApiError((RetrofitException) error, bundle, "Get_Batch_Details_API");

        getView().onLoadingFinished();
    }

    private void onStudentBatchDetailsFetched(BatchDetailResponseModel response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().onLoadingFinished();
        getView().showBatchDetails(response.getData());
    }

    private void onStudentBatchDetailsError(String batchCode, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Get_Student_Batch_Details_API", batchCode);

        if (error instanceof RetrofitException)
            handleApiError((RetrofitException) error, bundle, "Get_Student_Batch_Details_API");

        getView().onLoadingFinished();
    }

    @Override
    public boolean isCurrentUserId(int userId) {
        // Compares against the logged-in user's id held by the DataManager.
        return userId == getDataManager().getUserId();
    }

    @Override
    public void archiveBatch(String batchCode, int value, int isForcefully) {
        getView().onLoadingStarted();
        getCompositeDisposable().add(getDataManager()
                .archiveBatches(
                        getDataManager().getAccessToken(), buildArchiveParams(batchCode, value, isForcefully)
                )
                .subscribeOn(getSchedulerProvider().ioThread())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(response -> handleArchiveResponse(value, response),
                        error -> onArchiveError(error)));

    }

    /**
     * Request body holds batchCode, isArchive taken from value, and isForcefully; both flags are
     * sent as numbers.
     */
    public final JsonObject buildArchiveParams(String batchCode, int value, int isForcefully) {
        JsonObject generalObject = new JsonObject();
        generalObject.addProperty("batchCode", batchCode);
        generalObject.addProperty("isArchive", value);
        generalObject.addProperty("isForcefully", isForcefully);
        return generalObject;
    }

    private void handleArchiveResponse(int value, ArchiveBatchesResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().onLoadingFinished();
        getView().updateArchiveStatus(value);
        // Only 1 picks the archived message; 0 or any other value shows the unarchived one.
        if (value == 1)
            getView().showErrorResource(R.string.batch_archived);
        else
            getView().showErrorResource(R.string.batch_unarchived);

        getView().onBatchUpdated();
    }

    /**
     * Archive failures only reach onLoadingFinished. They are not routed to handleApiError, so
     * onRetry has no case for them.
     */
    private void onArchiveError(Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().onLoadingFinished();
    }

    @Override
    public void deleteAgoraSession(Integer sessionId, boolean isAgora) {
        getView().onLoadingStarted();
        // isAgora picks the endpoint, deleteLiveSessionCreate when true and deleteLiveSession when
        // false; both take the same token and session id.
        getCompositeDisposable().add((isAgora ? getDataManager().deleteLiveSessionCreate(getDataManager().getAccessToken(), sessionId) :
                getDataManager().deleteLiveSession(getDataManager().getAccessToken(), sessionId))
                .subscribeOn(getSchedulerProvider().ioThread())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(response -> onAgoraSessionDeleted(response), error -> onAgoraSessionDeleteError(sessionId, isAgora, error)));
    }

    private void onAgoraSessionDeleted(BaseResponseModel response) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().onLoadingFinished();
        getView().onBatchUpdated();
    }

    private void onAgoraSessionDeleteError(Integer sessionId, boolean isAgora, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().onLoadingFinished();
        Bundle bundle = new Bundle();
        // onRetry reads both keys back to repeat the same delete, with false as the default if the
        // flag is absent.
        bundle.putInt("PARAM_SESSION_ID", sessionId);
        bundle.putBoolean("PARAM_SESSION_IS_AGORA", isAgora);

        if (error instanceof RetrofitException)
            handleApiError((RetrofitException) error, bundle, "DELETE_AGORA_SESSION");
    }

    @Override
    public void handleCreditsExhausted(CreditsExhaustedMessage creditsInfo) {
        // A null message hides the credits UI; any other value shows the dialog with it.
        if (creditsInfo != null) {
            getView().showCreditsExhaustedDialog(creditsInfo);
        } else {
            getView().hideCreditsExhausted();
        }
    }

    @Override
    public void handleCta(CTAModel ctaInfo) {
        // A credits prompt takes precedence over the deeplink; when there is neither, nothing
        // happens. ctaInfo itself must not be null.
        if (ctaInfo.getCreditsExhaustedPrompt() != null) {
            getView().showCreditsPrompt(ctaInfo);
        } else {
            DeeplinkModel deeplink = ctaInfo.getDeeplink();
            if (deeplink != null) {
                getView().openDeeplink(deeplink);
            }
        }
    }

    @Override
    public void setBatch(BatchList batch) {
        this.batch = batch;
    }

    @Override
    public void onRetry(Bundle bundle, String apiName) {
        // Reruns the request named by apiName with the values its error handler stored, so each
        // rerun starts a new loading cycle. Unknown names, archive included, do nothing.
        switch (apiName) {
            case "Get_Student_Batch_Details_API":
                fetchStudentBatchDetails(bundle.getString("Get_Student_Batch_Details_API"));
                break;
            case "Get_Batch_Details_API":
                fetchBatchDetails(bundle.getString("Get_Batch_Details_API"));
                break;
            case "DELETE_STUDY_MATERIAL_API":
                deleteStudyMaterial(bundle.getString("param_batch_code"));
                break;
            case "DELETE_AGORA_SESSION":
                deleteAgoraSession(bundle.getInt("PARAM_SESSION_ID"), bundle.getBoolean("PARAM_SESSION_IS_AGORA", false));
                break;
        }
    }
}
