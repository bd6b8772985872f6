/*
 * Loads a user's profile info and removes a parent link through DataManager. Both network calls
 * run on the io scheduler and report on the ui scheduler. A failed call is passed to handleError
 * with a Bundle of its arguments and a tag, and retryApi reads the tag and the Bundle back to
 * repeat the same call. Name, bio and visibility are written straight to DataManager. requestInfo
 * records which user's profile is shown, and isOwnProfile compares that id with the logged-in
 * user's id.
 */
package app.profile.info

import android.os.Bundle
import app.data.DataManager
import app.deeplink.ErrorLogger
import co.classplus.app.data.model.base.UserBaseModel
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ProfileInfoPresenter<V : StudentInfoView>  @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), InfoPresenter<V> {

    /**
     * Each tag must be the same in the handleError call and the retryApi branch, and each PARAM
     * key must be the same where it is put and where it is read.
     */
    companion object {
        private const val DELETE_PARENT_API = "Delete_Parent_API"
        private const val API_FETCH_TABS = "API_FETCH_TABS"
        private const val PARAM_STUDENT_ID = "PARAM_STUDENT_ID"
        private const val PARAM_PARENT_ID = "PARAM_PARENT_ID"
        private const val PARAM_USER_ID = "PARAM_USER_ID"
        private const val PARAM_USER_TYPE = "PARAM_USER_TYPE"
        /**
         * An error with this status code is not passed to handleError, so no retry is offered for
         * it.
         */
        private const val HTTP_NOT_ACCEPTABLE = 406
    }

    override fun deleteParent(studentId: Int, parentId: Int) {
        // Loading starts before the request; both the success and error handlers end it, but only
        // while the view is still attached.
        mvpView.onLoadingStarted()

        compositeDisposable.add(
            dataManager.removeParentLink(dataManager.accessToken, studentId, parentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onDeleteParentSuccess(it) },
                    { onDeleteParentError(studentId, parentId, it) }
                )
        )
    }

    override fun updateName(name: String) {
        dataManager.setUserName(name)
    }

    override fun updateVisibility(visibility: Boolean) {
        dataManager.setPreferenceFlag(visibility)
    }

    override fun updateBio(bio: String) {
        // A bio that is empty or only whitespace is ignored, so "   " never replaces the stored
        // bio; a bio with text is saved untrimmed.
        if (bio.trim().isNotEmpty()) {
            dataManager.setUserBio(bio)
        }
    }

    override fun isPreferenceBool() = dataManager.isPreferenceEnabled()

    override fun retryApi(apiTag: Bundle?, dialogTag: String?) {
        // The base retry runs first for every tag.
        super.retryApi(apiTag, dialogTag)

        if (dialogTag == DELETE_PARENT_API) {
            // The safe calls give null only when apiTag is null; a Bundle without the key gives 0
            // from getInt, not null.
            val studentId = apiTag?.getInt(PARAM_STUDENT_ID)
            val parentId = apiTag?.getInt(PARAM_PARENT_ID)
            if (studentId != null && parentId != null) {
                deleteParent(studentId, parentId)
            }
        } else if (dialogTag == API_FETCH_TABS && apiTag != null) {
            loadProfileInfo(apiTag.getInt(PARAM_USER_ID), apiTag.getInt(PARAM_USER_TYPE))
        }
    }

    override fun loadProfileInfo(userId: Int, userType: Int) {
        // No request is made while no view is attached.
        if (!isViewAttached()) return

        // The pull-to-refresh indicator is turned off at once; the loading view is hidden only
        // when the request finishes.
        mvpView.setRefreshing(false)

        compositeDisposable.add(
            dataManager.getProfileInfo(dataManager.accessToken, userId, userType)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    mvpView.showInfo(response)
                    mvpView.setLoadingVisible(false)
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    mvpView.setLoadingVisible(false)
                    // Errors other than RetrofitException, and a 406, only hide the loading view
                    // and show no error.
                    if (throwable is RetrofitException && throwable.statusCode != HTTP_NOT_ACCEPTABLE) {
                        val param = Bundle()
                        param.putInt(PARAM_USER_ID, userId)
                        param.putInt(PARAM_USER_TYPE, userType)
                        handleError(throwable, param, API_FETCH_TABS)
                    }
                })
        )
    }

    private fun onDeleteParentSuccess(response: BaseResponseModel?) {
        if (!isViewAttached()) return
        mvpView.onLoadingFinished()
        // The message may be null when the response is null.
        mvpView.showToast(response?.message)
        mvpView.clearSession()
        mvpView.onParentDeleted()
    }

    private fun onDeleteParentError(
        studentId: Int,
        parentId: Int,
        throwable: Throwable
    ) {
        if (!isViewAttached()) return
        mvpView.onLoadingFinished()

        val bundle = Bundle()
        bundle.putInt(PARAM_STUDENT_ID, studentId)
        bundle.putInt(PARAM_PARENT_ID, parentId)
        // An error that is not a RetrofitException is passed to handleError as null.
        handleError(throwable as? RetrofitException, bundle, DELETE_PARENT_API)
    }

    /**
     * Stays -1 until requestInfo is called.
     */
    private var profileUserId = -1

    override fun requestInfo(userId: Int, tabCategory: Int) {
        profileUserId = userId
        loadProfileInfo(userId, tabCategory)
    }

    override fun hasEditAccess() = isTutor()

    /**
     * The result is meaningful only after requestInfo has set profileUserId.
     */
    override fun isOwnProfile() = profileUserId == dataManager.userId

    override val loggedInUser: UserBaseModel
        get() = UserBaseModel(id = dataManager.userId, name = dataManager.userName)

    override fun buildPermissionRequests(permission: String) = ErrorLogger.getPermissionEnums(permission)
}
