/*
 * Presenter for the add/update-class screen. It loads a batch's subjects and faculties, keeps the
 * user's selected subject, faculty and start/end times, and sends create or update requests built
 * as Gson objects from that state. Each network call runs on the io scheduler, delivers on the ui
 * scheduler and is added to compositeDisposable, and every result handler returns early when no
 * view is attached. On failure the call's arguments are packed into a Bundle with a tag and passed
 * to handleApiError, and retryFailedApi later reads that Bundle back by tag to repeat the same
 * call. Selections must be set before addClass or updateClass, since the bodies read them when the
 * request is built.
 */
package app.ui.batch.addclass

import android.os.Bundle
import app.data.DataManager
import app.deeplink.ViewUtils as ValidationUtil
import app.deeplink.AppConstants
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.base.NameIdModel
import co.classplus.app.data.model.days.DayV2
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AddClassPresenter<V : AddClassView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AddClassMvpPresenter<V> {
    /**
     * Subject and faculty stay null until the view sets them, or until a loaded list has exactly
     * one entry and that entry is picked automatically. While they are unset, the request bodies
     * send their ids as JSON null.
     */
    private var selectedSubject: NameId? = null
    /**
     * Only the update body reads startTime and endTime; addClass takes its times from the DayV2
     * list instead, and unset times are sent as empty strings.
     */
    private var endTime: String = ""
    private var startTime: String = ""
    private var subjects: ArrayList<NameId> = ArrayList()
    private var faculties: ArrayList<NameId> = ArrayList()
    private var selectedFaculty: NameId? = null



    override fun setEndTime(end: String) {
        endTime = end
    }



    override fun getStartTime(): String {
        return startTime
    }

    /**
     * A null batchCode returns without a request. This path neither starts nor finishes a loading
     * indicator.
     */
    override fun fetchFaculties(batchCode: String?, batchId: Int, batchOwnerName: String) {

        if(batchCode==null)return


            compositeDisposable.add(
                dataManager.getBatchCoowner(dataManager.getAccessToken(), batchCode, 0)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onFacultiesLoaded(it)
                    }, {
                        // The error handler is given batchCode, so a retry can call this method
                        // again with the same code.
                        onFacultiesError(batchCode,it)
                    })
            )

    }

    override fun getSelectedSubject(): NameId? {
       return selectedSubject
    }

    /**
     * Loading is finished before success is reported, and the view then clears its session.
     */
    private fun onAddClassSuccess(response: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        mvpView.showAddClassSuccess()
        mvpView.clearSession()
    }

    /**
     * The error handler stores timings and batchId under PARAM_TIMINGS and PARAM_BATCH with the
     * tag ADD_CLASS_API. A retry rebuilds the body from the subject and faculty selected at retry
     * time, not at the original call.
     */
    private fun onAddClassError(timings: ArrayList<DayV2>, batchId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        val bundle = Bundle()
        bundle.putSerializable("PARAM_TIMINGS", timings)
        bundle.putInt("PARAM_BATCH", batchId)

        handleApiError((throwable as? RetrofitException), bundle, "ADD_CLASS_API")
        mvpView.onLoadingFinished()
    }

    /**
     * The loaded entries are copied into a new ArrayList. When nothing is selected and exactly one
     * faculty comes back, that faculty is selected. An earlier selection is kept even if the new
     * list does not contain it.
     */
    private fun onFacultiesLoaded(facultyModel: NameIdModel) {
        if (!isViewAttached) return
        faculties = ArrayList()
        faculties.addAll(facultyModel.data.list)

        if (getSelectedFaculty() == null && faculties.size == 1) {
            setSelectedFaculty(faculties[0])
        }
        mvpView.updateFacultyList()
    }

    private fun onFacultiesError(batchId: String, throwable: Throwable) {
        if (!isViewAttached) return
        val bundle = Bundle()
        bundle.putString("PARAM_BATCH", batchId)

        handleApiError(
            (throwable as? RetrofitException),
            bundle,
            "GET_BATCH_FACULTIES_API"
        )
        // The list is emptied so the view shows no stale faculties after a failed load.
        faculties = ArrayList()
        mvpView.showFacultiesError()
    }

    private fun onSubjectsLoaded(subjectModel: NameIdModel) {
        if (!isViewAttached) return

        mvpView.onLoadingFinished()
        // The model's list is kept itself, not a copy, so getSubjects returns that same instance.
        subjects = subjectModel.data.list

        if (subjects.size == 1 && selectedSubject == null) {
            setSelectedSubject(subjects[0])
        }

        mvpView.updateSubjectList()
    }

    private fun onSubjectsError(batchId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        val bundle = Bundle()
        bundle.putInt("PARAM_BATCH", batchId)

        handleApiError(
            (throwable as? RetrofitException),
            bundle,
            "Get_Subjects_API"
        )
        // Subjects are emptied before the view is told of the error and loading ends.
        subjects = ArrayList()
        mvpView.showFacultiesError()
        mvpView.onLoadingFinished()
    }

    private fun onUpdateClassSuccess(response: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        mvpView.showUpdateClassSuccess()
        mvpView.clearSession()
    }

    private fun onUpdateClassError(classId: Int, batchId: Int, throwable: Throwable) {
        if (!isViewAttached) return

        val bundle = Bundle()
        bundle.putInt("PARAM_CLASS", classId)
        bundle.putInt("PARAM_BATCH", batchId)

        handleApiError(
            (throwable as? RetrofitException),
            bundle,
            "UPDATE_CLASS_API"
        )
        mvpView.onLoadingFinished()
    }

    /**
     * Each DayV2 becomes one entry in timings, and each of its Timing items becomes one entry in
     * classTimings, in list order. For example, batchId 5 with one day holding one slot gives
     * {batchId:5, subjectId, facultyId, timings:[{day:dayNumber, classTimings:[{start, end}]}]}.
     */
    fun buildAddClassBody(batchId: Int, timings: ArrayList<DayV2>): JsonObject {
        val body = JsonObject()
        body.addProperty("batchId", batchId)
        body.addProperty("subjectId", selectedSubject?.id)
        body.addProperty("facultyId", selectedFaculty?.id)

        val timeArray = JsonArray()
        timings.forEach {
            val timeItem = JsonObject()
            val timingArray = JsonArray()
            it.timingList.forEach { timing ->
                val timingObj = JsonObject()
                timingObj.addProperty("start", timing.dayStartTime)
                timingObj.addProperty("end", timing.dayEndTime)
                timingArray.add(timingObj)
            }
            timeItem.addProperty("day", it.dayNumber)
            timeItem.add("classTimings", timingArray)
            timeArray.add(timeItem)
        }
        body.add("timings", timeArray)

        return body
    }

    /**
     * The update body carries a single start/end pair from the stored times, not per-day timings.
     */
    fun buildUpdateClassBody(classId: Int, batchId: Int): JsonObject {
        val body = JsonObject()
        body.addProperty("classId", classId)
        body.addProperty("batchId", batchId)

        body.addProperty("subjectId", selectedSubject?.id)
        body.addProperty("facultyId", selectedFaculty?.id)
        body.addProperty("startTime", getStartTime())
        body.addProperty("endTime", getEndTime())

        return body
    }

    /**
     * If isInvalid rejects either id, the method returns before showing loading or calling the
     * API.
     */
    override fun updateClass(classId: Int, batchId: Int) {
        if (ValidationUtil.isInvalid(classId) || ValidationUtil.isInvalid(batchId)) {
            return
        }

        mvpView.onLoadingStarted()

        compositeDisposable.add(
            dataManager.updateBatchClass(dataManager.getAccessToken(), buildUpdateClassBody(classId,batchId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onUpdateClassSuccess(it)
                }, {
                    onUpdateClassError(classId, batchId, it)
                })
        )
    }

    override fun getSelectedFaculty(): NameId? {
        return selectedFaculty
    }

    override fun setSelectedFaculty(selectedFaculty: NameId?) {
        this.selectedFaculty = selectedFaculty
    }



    /**
     * If isInvalid rejects batchId, nothing happens. Otherwise the same timings list is handed to
     * the error handler, so a retry resends it.
     */
    override fun addClass(timings: ArrayList<DayV2>, batchId: Int) {

        if(ValidationUtil.isInvalid(batchId))
            return
        mvpView.onLoadingStarted()

        compositeDisposable.add(
            dataManager.createBatchClass(dataManager.getAccessToken(), buildAddClassBody(batchId, timings))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onAddClassSuccess(it)
                }, {
                    onAddClassError(timings, batchId, it)
                })
        )
    }

    override fun getEndTime(): String {
        return endTime
    }

    override fun setFaculties(faculties: ArrayList<NameId>) {
        this.faculties = faculties
    }



    /**
     * If isInvalid rejects batchId, the method returns with no loading state.
     */
    override fun fetchSubjects(batchId: Int) {
        if (ValidationUtil.isInvalid(batchId)) {
            return
        }

        mvpView.onLoadingStarted()

        compositeDisposable.add(
            dataManager.getBatchSubjects(dataManager.getAccessToken(), 0, batchId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onSubjectsLoaded(it)
                }, {
                    onSubjectsError(batchId, it)
                })
        )
    }

    override fun getFaculties(): ArrayList<NameId> {
        return faculties
    }

    override fun setStartTime(start: String) {
        startTime = start
    }

    override fun getSubjects(): ArrayList<NameId> {
        return subjects
    }

    override fun setSubjects(subjects: ArrayList<NameId>) {
        this.subjects = subjects
    }



    /**
     * Repeats a failed call using the Bundle its error handler saved. Bundle.getInt returns 0 for
     * a missing key, so the INVALID fallback only applies when data is null. An unknown tag does
     * nothing.
     */
    override fun retryFailedApi(data: Bundle?, tag: String?) {

        when (tag) {
            "Get_Subjects_API" -> {
                val batchId = data?.getInt("PARAM_BATCH") ?: AppConstants.ToggleOption.INVALID.value
                fetchSubjects(batchId)
            }
            "GET_BATCH_FACULTIES_API" -> {
                // The faculty error path saves the batch code as a String under PARAM_BATCH, so it
                // is read with getString. If the value is missing, fetchFaculties gets null and
                // returns without a request.
                val batchId = data?.getString("PARAM_BATCH")
                fetchFaculties(batchId, -1, "")
            }
            "ADD_CLASS_API" -> {
                val timings = data?.getSerializable("PARAM_TIMINGS")
                // A missing or non-list value falls back to an empty list. If batchId passes
                // validation, a create request with no timings is still sent.
                val timingList = timings as? ArrayList<DayV2> ?: ArrayList()
                val batchId = data?.getInt("PARAM_BATCH") ?: AppConstants.ToggleOption.INVALID.value

                addClass(timingList, batchId)
            }
            "UPDATE_CLASS_API" -> {
                val classId = data?.getInt("PARAM_CLASS") ?: AppConstants.ToggleOption.INVALID.value
                val batchId = data?.getInt("PARAM_BATCH") ?: AppConstants.ToggleOption.INVALID.value

                updateClass(classId, batchId)
            }

        }
    }

    override fun setSelectedSubject(selectedSubject: NameId?) {
        this.selectedSubject = selectedSubject
    }
}
