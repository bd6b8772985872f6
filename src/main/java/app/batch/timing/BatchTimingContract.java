package app.batch.timing;

import android.os.Bundle;

import java.util.ArrayList;

import co.classplus.app.data.model.batch.overview.Timing;

/** What the class-timings tab asks of its presenter (BatchTimingPresenter, on BasePresenter). */
public interface BatchTimingContract<V extends BatchTimingView> {
    void attachView(V view);

    void detachView();

    boolean isOwner(int userId);

    boolean isTutor();

    void fetchTimings(int day, int batchId);

    boolean isCurrentDay(int day);

    ArrayList<Timing> getTimings();

    /**
     * deleteTiming below only calls this, so an implementation supplies deleteClass alone and both
     * names act the same.
     */
    void deleteClass(int classId);

    /** The tab's name for deleteClass. */
    default void deleteTiming(int classId) {
        deleteClass(classId);
    }

    void handleRetry(Bundle data, String type);
}
