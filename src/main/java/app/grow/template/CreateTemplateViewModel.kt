/*
 * Builds the JSON body for a new video template, sends it, and reports the request through
 * createLiveData as loading, then success, error or failure. Callers fill templateVariables, call
 * buildTemplateJson with a TemplateForm, and pass its result to createVideoTemplate. The network
 * call runs on the io scheduler and its result arrives on the ui scheduler. Transport failures
 * also go to the shared SessionViewModel.
 */
package app.grow.template

import android.net.Uri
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
import co.classplus.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.classplus.app.data.model.grow.videos.TemplateForm
import co.classplus.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import javax.inject.Inject

class CreateTemplateViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: SessionViewModel
) : ViewModel(), BaseHost {

    var templateForm: TemplateForm? = null
    private val _createLiveData = MutableLiveData<Resource<CreateVideoTemplateResponseModel?>>()
    val createLiveData: LiveData<Resource<CreateVideoTemplateResponseModel?>>
        get() = _createLiveData

    var imageUris: HashMap<String, Uri>? = null
    var templateVariables = HashMap<String, String>()
    val extraVariables = HashMap<String, String>()
    val mediaVariables = HashMap<String, String>()

    fun createVideoTemplate(jsonObject: JsonObject) {
        // Loading is posted before subscribing, so observers see it before any result; the
        // subscription is kept in compositeDisposable.
        _createLiveData.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.createVideoTemplate(
                dataManager.getAccessToken(),
                jsonObject
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(::onCreateResponse, ::onCreateError)
        )
    }

    private fun onCreateResponse(model: CreateVideoTemplateResponseModel) {
        // Success needs both a non-null data field and a status of exactly "success"; anything
        // else is posted as a generic error, not a failure.
        if (model.data != null && model.status == "success") _createLiveData.setValue(
            Resource.success(
                model
            )
        )
        else _createLiveData.setValue(Resource.error(Exception("Error Occurred")))
    }

    private fun onCreateError(e: Throwable) {
        // A throwable that is not a RetrofitException becomes null here and is passed on as null
        // to both ApiError and the shared handler.
        val err = e as? RetrofitException
        _createLiveData.setValue(Resource.failure(ApiError(err)))
        handleApiError(err, null, "API_CREATE_VIDEO_TEMPLATE")
    }

    /**
     * Copies each entry as a string property; an empty map gives an empty object.
     */
    private fun buildVariablesJson(variablesMap: HashMap<String, String>): JsonObject {
        val variablesJson = JsonObject()
        val entries = variablesMap.entries
        for ((key, value) in entries) variablesJson.addProperty(key, value)
        return variablesJson
    }

    /**
     * Uses the templateForm argument, not the templateForm property, and takes its variables only
     * from templateVariables, so those entries must be in place before this is called.
     */
    fun buildTemplateJson(templateForm: TemplateForm): JsonObject {
        val templateJson = JsonObject()
        templateJson.addProperty("themeId", templateForm.themeId)
        templateJson.addProperty("teamId", templateForm.teamId)
        templateJson.addProperty("templateId", templateForm.templateId)
        templateJson.addProperty("title", templateForm.title)
        templateJson.addProperty("thumbnailUrl", templateForm.thumbnailUrl)
        templateJson.add("templateVariables", buildVariablesJson(templateVariables))
        return templateJson
    }

    override fun handleApiError(exception: RetrofitException?, bundle: Bundle?, apiName: String?) {
        base.handleApiError(exception, bundle, apiName)
    }

    companion object {
    }
}
