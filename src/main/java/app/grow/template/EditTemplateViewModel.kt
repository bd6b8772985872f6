/*
 * Loads the editable form for an existing video template, deletes a video, and counts local views
 * of a video. Each request posts loading, runs on the io scheduler, returns on the ui scheduler,
 * and ends in its own LiveData as success, error or failure. handleApiError is delegated to the
 * injected SessionViewModel through "BaseHost by base". View counts are read and stored through
 * DataManager, keyed by video id.
 */
package app.grow.template

import android.os.Bundle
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
import co.classplus.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.classplus.app.data.model.grow.videos.MyVideoTemplateModel
import co.classplus.app.data.model.grow.videos.VideoTemplate
import co.classplus.app.data.network.retrofit.RetrofitException
import javax.inject.Inject

class EditTemplateViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: SessionViewModel
) : ViewModel(), BaseHost by base {

    var template: VideoTemplate? = null
    var myVideoTemplate: MyVideoTemplateModel? = null
    private val _templateFormLiveData = MutableLiveData<Resource<GrowVideoTemplateFormModel>>()
    val templateFormLiveData: LiveData<Resource<GrowVideoTemplateFormModel>>
        get() = _templateFormLiveData
    private val _deleteLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val deleteLiveData: LiveData<Resource<BaseResponseModel>>
        get() = _deleteLiveData


    /**
     * The three ids go unchanged to getVideoTemplateForm with the current access token. A new call
     * does not cancel an earlier one, so results are posted in whatever order they arrive.
     */
    fun fetchEditTemplateForm(templateId: String, moduleId: String, themeId: String) {
        _templateFormLiveData.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getVideoTemplateForm(
                dataManager.getAccessToken(),
                templateId,
                moduleId,
                themeId,
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(::onTemplateFormResponse, ::onTemplateFormError)
        )
    }

    private fun onTemplateFormResponse(model: GrowVideoTemplateFormModel?) {
        // A null model or any status other than "success" is posted as a generic error.
        if (model != null && model.status == "success") _templateFormLiveData.setValue(
            Resource.success(
                model
            )
        )
        else _templateFormLiveData.setValue(Resource.error(Exception("Error Occurred")))
    }

    private fun onTemplateFormError(e: Throwable) {
        // An empty Bundle is passed along with the error, while the delete path passes null.
        val bundle = Bundle()
        val err = e as? RetrofitException
        _templateFormLiveData.setValue(Resource.failure(ApiError(err)))
        handleApiError(err, bundle, "API_GET_EDIT_TEMPLATE_FORM")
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
        // Only the status "success" counts; anything else posts an error holding an Exception with
        // no message.
        if (model.status == "success") _deleteLiveData.setValue(Resource.success(model))
        else _deleteLiveData.setValue(Resource.error(Exception()))
    }

    private fun onDeleteError(e: Throwable) {
        val err = e as? RetrofitException
        // Here the shared error handler runs before the failure is posted, the reverse of the
        // order in the form path.
        handleApiError(err, null, "API_DELETE_VIDEO_TEMPLATE")
        _deleteLiveData.setValue(Resource.failure(ApiError(err)))
    }

    fun getViewCount(videoId: String): Int = dataManager.getVideoProgress(videoId)

    /**
     * Reads the stored count and writes it back plus one, so a stored 3 becomes 4.
     */
    fun incrementViewCount(videoId: String) {
        dataManager.setVideoPreference(videoId, getViewCount(videoId) + 1)
    }

    companion object {
    }
}
