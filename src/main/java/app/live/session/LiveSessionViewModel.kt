/*
 * Runs live-session network calls and exposes their results through LiveData for the UI. Each
 * fetch method reads the access token and runs a DataManager call on the io scheduler. It observes
 * the result on the UI scheduler and routes success or failure to a private handler that sets one
 * LiveData. All subscriptions share the injected CompositeDisposable, which onCleared disposes.
 * Failures of session start, create and update go to errorMessage as either the server message or
 * a fixed key. Student and tab load failures are dropped, and any session-end failure is reported
 * as "success".
 */
package app.live.session

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.deeplink.AppConstants
import app.deeplink.rx.SchedulerProvider
import app.deeplink.ViewUtils
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.liveClasses.SessionEndResponseModel
import co.classplus.app.data.model.studentlist.StudentListModel
import co.classplus.app.data.model.studentprofile.MetaData
import co.classplus.app.data.model.studentprofile.TabsResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

class LiveSessionViewModel(private val dataManager: DataManager,
                           private val compositeDisposable: CompositeDisposable,
                           private val schedulerProvider: SchedulerProvider) : ViewModel() {

    /**
     * Set by both the create path and the update path of createOrUpdateLiveSession.
     */
    val createLiveSessionResponse: MutableLiveData<CreateLiveSessionResponseModel> = MutableLiveData()
    /**
     * Receives the server status, or "success" when the end call fails.
     */
    val sessionEndStatus: MutableLiveData<String> = MutableLiveData()
    /**
     * Becomes null when the end response has no responseData.
     */
    val shareabilityDialog = MutableLiveData<AppSharingData>()
    val baseStatus = MutableLiveData<String>()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    /**
     * Fed by both batch and course loads, so the last load to finish decides the value.
     */
    val studentsList: MutableLiveData<List<StudentBaseModel>> = MutableLiveData()
    val metaData = MutableLiveData<MetaData>()
    /**
     * Fallback text written to errorMessage when a create or update failure has no server message;
     * observers can compare against it.
     */
    val liveErrorMessage = "getLiveError"
    /**
     * Fallback text written to errorMessage by handleBaseError.
     */
    val startSessionErrorMessage = "startSessionError"

    /**
     * On success baseStatus gets the response status; on failure handleBaseError fills
     * errorMessage.
     */
    fun fetchSessionStatus(sessionStatus: Int) {
        dataManager.getAccessToken().let { query ->
            compositeDisposable.add(dataManager.startLiveSessionPatch(query, sessionStatus)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        this.onStatusResponse(it)
                    }, {
                        this.handleBaseError(it)
                    }))
        }
    }

    private fun onStatusResponse(model: BaseResponseModel) {
        this.baseStatus.value = model.status
    }

    private fun handleBaseError(throwable: Throwable) {
        // The branch is taken when the RetrofitException message is non-empty, so errorMessage
        // receives the server message. A null or empty message is replaced by
        // startSessionErrorMessage, and so is any error that is not a RetrofitException.
        if (!ViewUtils.isNullOrEmpty((throwable as? RetrofitException)?.getErrorMessage())) {
            errorMessage.value = (throwable as? RetrofitException)?.getErrorMessage()
        } else {
            errorMessage.value = startSessionErrorMessage
        }
    }

    override fun onCleared() {
        // After this, calls to any fetch method on this instance have their subscriptions disposed
        // at once, so no LiveData changes after onCleared.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        super.onCleared()
    }

    /**
     * sessionEndReason defaults to null and is passed to endLiveSession as it is.
     */
    fun endLiveSession(sessionId: Int,sessionEndReason: Int? = null) {
        dataManager.getAccessToken().let { query ->
            compositeDisposable.add(dataManager.endLiveSession(query, sessionId, sessionEndReason)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    this.onSessionEnded(it)
                }, {
                    this.onSessionEndError(it)
                }))
        }
    }

    private fun onSessionEnded(model: SessionEndResponseModel) {
        // The dialog data is set before the status, so an observer reacting to sessionEndStatus
        // already sees the new shareabilityDialog value.
        shareabilityDialog.value = model.responseData?.shareabilityDialog
        sessionEndStatus.value = model.status
    }

    private fun onSessionEndError(throwable: Throwable) {
        // Every failure posts "success", so observers cannot tell it apart from a real success,
        // and shareabilityDialog is left unchanged.
        sessionEndStatus.value = "success"
    }

    /**
     * Examples: BATCH with classCourse null or "" loads nothing; COURSE with id -1 loads nothing;
     * any other batchType loads nothing.
     */
    fun loadStudentsForType(batchType: Int,id: Int,classCourse: String?) {
        if (batchType == AppConstants.LiveType.BATCH.value) {
            if (!TextUtils.isEmpty(classCourse)) {
                // The isEmpty check above ensures classCourse is not null here.
                fetchBatchStudents(classCourse!!)
            }
        } else {
            if (batchType == AppConstants.LiveType.COURSE.value) {
                if (id != -1) {
                    fetchCourseStudents(id)
                }
            }
        }
    }

    fun fetchBatchStudents(classCourse: String?) {
        dataManager.getAccessToken().let { query ->
            compositeDisposable.add(dataManager.listBatchStudents(query, classCourse, null, "current", Integer.MAX_VALUE, 0, null)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        this.onStudentsLoaded(it)
                    }, {
                            ignoreBatchError(it)
                    }))
        }
    }

    private fun onStudentsLoaded(model: StudentListModel?) {
        if (model != null) {
            // Only a null model is skipped; the nested studentsList is read without a null check.
            studentsList.value = model.studentsList.students
        }
    }

    /**
     * Batch load failures are dropped, and studentsList keeps its last value.
     */
    private fun ignoreBatchError(throwable: Throwable) {
    }

    fun fetchCourseStudents(courseId: Int) {
        dataManager.getAccessToken().let { query ->
            compositeDisposable.add(dataManager.listCourseStudents(query, courseId, Integer.MAX_VALUE, 0, "")
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        this.onCourseStudentsLoaded(it)
                    }, {
                        this.ignoreCourseError(it)
                    }))
        }
    }

    private fun onCourseStudentsLoaded(model: StudentListModel?) {
        // A null at any of the three levels leaves studentsList at its previous value.
        if (model != null && model.studentsList != null && model.studentsList.students != null) {
            studentsList.value = model.studentsList.students
        }

    }

    private fun ignoreCourseError(throwable: Throwable) {
    }

    /**
     * On success metaData gets the profile metadata; on failure nothing changes.
     */
    fun fetchTabs(studentId: Int) {
        dataManager.getAccessToken().let { query ->
            compositeDisposable.add(dataManager.getProfileTabs(query, studentId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        this.onTabsLoaded(it)
                    }, {
                        this.ignoreTabsError(it)
                    }))
        }
    }

    private fun onTabsLoaded(model: TabsResponseModel?) {
        // A null at any level leaves metaData unchanged.
        if (model != null && model.data != null && model.data.metaData != null) {
            metaData.value = model.data.metaData
        }
    }

    private fun ignoreTabsError(throwable: Throwable) {
    }

    /**
     * isCreate true calls createLiveSessionSchedule and false calls createStudentLiveClass. Both
     * send the same params, and both success handlers set createLiveSessionResponse.
     */
    fun createOrUpdateLiveSession(liveSessionId: Int, isCreate: Boolean, classCourse: String?) {
        if(isCreate) {
            dataManager.getAccessToken().let { query ->
                compositeDisposable.add(dataManager.createLiveSessionSchedule(query, buildSessionParams(liveSessionId, classCourse))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        this.onLiveSessionCreated(it)
                    }, {
                        this.onLiveSessionCreateError(it)
                    }))
            }
        } else {
            dataManager.getAccessToken().let { query ->
                compositeDisposable.add(dataManager.createStudentLiveClass(query, buildSessionParams(liveSessionId, classCourse))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        this.onLiveSessionUpdated(it)
                    }, {
                        this.onLiveSessionUpdateError(it)
                    }))
            }
        }
    }

    fun buildSessionParams(liveSessionId: Int, classCourse: String?): JsonObject {
        val requestParams = JsonObject()
        requestParams.addProperty("liveSessionId", liveSessionId)
        // Checks for the substring "1" anywhere: "12" and "21" add isExistingSession 1, while
        // "23", "" or null leave it out.
        if(!TextUtils.isEmpty(classCourse) && classCourse!!.contains("1")) {
            requestParams.addProperty("isExistingSession", 1)
        }
        return requestParams
    }

    private fun onLiveSessionCreated(model: CreateLiveSessionResponseModel) {
        createLiveSessionResponse.value = model
    }

    private fun onLiveSessionCreateError(throwable: Throwable) {
        // Same check as handleBaseError, except the fallback text is liveErrorMessage.
        if (!ViewUtils.isNullOrEmpty((throwable as? RetrofitException)?.getErrorMessage())) {
            errorMessage.value = (throwable as? RetrofitException)?.getErrorMessage()
        } else {
            errorMessage.value = liveErrorMessage
        }
    }

    private fun onLiveSessionUpdated(model: CreateLiveSessionResponseModel) {
        createLiveSessionResponse.value = model
    }

    private fun onLiveSessionUpdateError(throwable: Throwable) {
        // Same check as onLiveSessionCreateError, with liveErrorMessage as the fallback text.
        if (!ViewUtils.isNullOrEmpty((throwable as? RetrofitException)?.getErrorMessage())) {
            errorMessage.value = (throwable as? RetrofitException)?.getErrorMessage()
        } else {
            errorMessage.value = liveErrorMessage
        }
    }
}
