/*
 * Fetches template types and the user's marketing videos, deletes a video, and counts local views.
 * Every request posts to its own LiveData, subscribes on the io scheduler, observes on the ui
 * scheduler, and is kept in compositeDisposable. Empty results are posted as failure with a null
 * error rather than as success, so observers must treat that case as empty content. Request errors
 * also go to the SessionViewModel through BaseHost delegation.
 */
package app.grow.template

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.ui.fragment.ApiError
import app.ui.fragment.BaseHost
import app.ui.fragment.Resource
import app.ui.fragment.SessionViewModel
import androidx.lifecycle.MutableLiveData
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.grow.videos.MyVideosTemplatesModel
import co.classplus.app.data.model.grow.videos.TemplateTypesModel
import co.classplus.app.data.network.retrofit.RetrofitException
import javax.inject.Inject

class VideoTemplatesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: SessionViewModel
) : ViewModel(), BaseHost by base {

    private val _templateTypesLiveData = MutableLiveData<Resource<TemplateTypesModel?>>()
    val templateTypesLiveData: LiveData<Resource<TemplateTypesModel?>>
        get() = _templateTypesLiveData
    private val _myVideosLiveData = MutableLiveData<Resource<MyVideosTemplatesModel?>>()
    val myVideosLiveData: LiveData<Resource<MyVideosTemplatesModel?>>
        get() = _myVideosLiveData
    private val _deleteLiveData = MutableLiveData<Resource<BaseResponseModel?>>()
    val deleteLiveData: LiveData<Resource<BaseResponseModel?>>
        get() = _deleteLiveData
    /**
     * Readable from outside, but only this class can assign it.
     */
    var templateType: TemplateTypesModel? = null
        private set

    fun fetchTemplateTypes() {
        _templateTypesLiveData.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getTemplateTypes(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(::onTemplateTypesResponse, ::onTemplateTypesError)
        )
    }

    fun fetchMyVideos(shouldNotShowProgressbar: Boolean = false) {
        // When shouldNotShowProgressbar is true, no loading state is posted and observers see only
        // the final success or failure. The default, false, posts loading first.
        if (!shouldNotShowProgressbar) _myVideosLiveData.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getMarketingVideos(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(::onMyVideosResponse, ::onMyVideosError)
        )
    }

    private fun onTemplateTypesResponse(model: TemplateTypesModel?) {
        // Success needs a non-null model with a non-empty templateTypeList. An empty list gives
        // failure(null), which differs from the failure(ApiError) posted for a transport error.
        if (model != null && !model.templateTypeList.isNullOrEmpty()) _templateTypesLiveData.setValue(
            Resource.success(
                model
            )
        )
        else _templateTypesLiveData.setValue(Resource.failure(null))
    }

    private fun onTemplateTypesError(e: Throwable) {
        val err = e as? RetrofitException
        _templateTypesLiveData.setValue(Resource.failure(ApiError(err)))
        handleApiError(err, null, "API_TEMPLATE_TYPES")
    }

    private fun onMyVideosResponse(model: MyVideosTemplatesModel) {
        // A missing list or an empty myVideosList is posted as failure(null) rather than success,
        // so a user with no videos receives a failure.
        if (!model.list?.myVideosList.isNullOrEmpty()) _myVideosLiveData.setValue(Resource.success(model))
        else _myVideosLiveData.setValue(Resource.failure(null))
    }

    /**
     * Casts to RetrofitException, getting null for any other throwable, then posts the failure
     * before handing the error to the shared handler.
     */
    private fun onMyVideosError(e: Throwable) {
        val err = e as? RetrofitException
        _myVideosLiveData.setValue(Resource.failure(ApiError(err)))
        handleApiError(err, null, "API_MY_VIDEOS_TEMPLATE")
    }

    fun deleteVideoTemplate(videoId: String) {
        _deleteLiveData.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.deleteMarketingVideo(dataManager.getAccessToken(), videoId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(::onDeleteResponse, ::onDeleteError)
        )
    }

    private fun onDeleteResponse(model: BaseResponseModel) {
        // Only the status "success" counts as success; anything else posts an error holding an
        // Exception with no message.
        if (model.status == "success") _deleteLiveData.setValue(Resource.success(model))
        else _deleteLiveData.setValue(Resource.error(Exception()))
    }

    private fun onDeleteError(e: Throwable) {
        val err = e as? RetrofitException
        // The shared handler runs before the failure is posted, the opposite of the order in both
        // fetch error paths.
        handleApiError(err, null, "API_DELETE_VIDEO_TEMPLATE")
        _deleteLiveData.setValue(Resource.failure(ApiError(err)))
    }

    fun getViewCount(videoId: String): Int = dataManager.getVideoProgress(videoId)

    /**
     * Stores the current count plus one, so a stored 2 becomes 3.
     */
    fun incrementViewCount(videoId: String) {
        dataManager.setVideoPreference(videoId, getViewCount(videoId) + 1)
    }

    companion object {
    }
}
