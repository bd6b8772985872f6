/*
 * Declares the calls a batch details screen of view type V makes on its presenter. These cover
 * attaching and detaching the view, building display strings from counts, lists and notice
 * history, and loading a batch by its code. It also declares actions such as archiving, deleting
 * study material, handling credits and CTA data, and retrying a failed call. It holds no state and
 * no default behaviour, so every method is left to the implementing presenter.
 */
package app.batch.details;

import android.os.Bundle;

import java.util.ArrayList;

import co.classplus.app.data.model.base.StudentBaseModel;
import co.classplus.app.data.model.batch.list.BatchList;
import co.classplus.app.data.model.batch.overview.Timing;
import co.classplus.app.data.model.batch.settings.BatchOwner;
import co.classplus.app.data.model.days.Day;
import co.classplus.app.data.model.liveClasses.CreditsExhaustedMessage;
import co.classplus.app.data.model.notices.history.NoticeHistory;
import co.classplus.app.data.model.wellenia.CTAModel;

/** What the batch details screens ask of their presenter (BatchDetailsPresenter). */
public interface BatchDetailsPresenterContract<V extends BatchDetailsView> {
    void attachView(V view);

    void detachView();

    String getAttendanceText(int present, int absent);

    String getBatchOwnersText(ArrayList<BatchOwner> owners, int total);

    String getStudentNamesText(ArrayList<StudentBaseModel> students, int total);

    String getNoticeByline(NoticeHistory history);

    ArrayList<Day> mapTimingsToDays(ArrayList<Timing> timings);

    void fetchBatchDetails(String batchCode);

    void fetchStudentBatchDetails(String batchCode);

    void deleteStudyMaterial(String batchCode);

    boolean isCurrentUserId(int userId);

    boolean isTutor();

    void archiveBatch(String batchCode, int value, int isForcefully);

    /**
     * sessionId is a boxed Integer, so a caller may pass null here.
     */
    void deleteAgoraSession(Integer sessionId, boolean isAgora);

    void handleCreditsExhausted(CreditsExhaustedMessage creditsInfo);

    void handleCta(CTAModel ctaInfo);

    void setBatch(BatchList batch);

    void onRetry(Bundle bundle, String apiName);
}
