/*
 * Loads a course's overview and categories and sends course edits. Each is an RxJava call run on
 * the io scheduler, answered on the ui scheduler, and kept in compositeDisposable. Every answer
 * first returns early when no view is attached, then ends the loading state and shows the data or
 * an error. A loaded overview chains into a full category fetch. Failures passed to handleApiError
 * carry a Bundle and a request tag, and retryRequest reads both back to run the same call again.
 */
package app.ui.videostore.category

import android.os.Bundle
import app.data.DataManager
import app.deeplink.DateUtils2
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.videostore.categories.GetCategoriesModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CoursePresenter<V : CourseView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ContentLoader<V> {

    /**
     * Maps each tag to the call it came from, using the Bundle keys that call's error handler
     * wrote. Without arguments, the overview and category calls are not retried.
     */
    override fun retryRequest(args: Bundle?, requestTag: String?) {
        when (requestTag) {
            API_GET_OVERVIEW -> {
                if (args != null) {
                    // Retries always go to the server with refresh set to false.
                    fetchOverview(args.getInt(PARAM_COURSE_ID, -1), false)
                }
            }
            API_GET_CATEGORIES -> if (args != null) fetchCategories(args.getInt(PARAM_CATEGORY_ID, -1))
            API_UPDATE_COURSE -> {
                // The update body was stored as a JSON string, so it is parsed back into an
                // object. The update is sent again only when that stored string is not empty.
                val jsonObject = JsonParser().parse(args?.getString(PARAM_UPDATE_MODEL, ""))
                if (DateUtils2.isTextNotEmpty(args?.getString(PARAM_UPDATE_MODEL, ""))) {
                    updateCourse(jsonObject as JsonObject)
                }
            }
        }
    }

    override fun updateCourse(updateModel: JsonObject) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(
            dataManager.editCourse(dataManager.getAccessToken(), updateModel)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCourseUpdated(it)
                }, {
                    onCourseUpdateError(updateModel, it)
                }))
    }

    override fun fetchOverview(courseId: Int, refresh: Boolean) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(
            dataManager.getOverview(dataManager.getAccessToken(), courseId, refresh)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onOverviewLoaded(it)
                }, {
                    onOverviewError(courseId, it)
                }))
    }

    override fun fetchCategories(categoryId: Int) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(
            dataManager.getCourseCategories(dataManager.getAccessToken(), toQueryParam(categoryId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCategoriesLoaded(categoryId, it)
                }, {
                    onCategoriesError(categoryId, it)
                }))

    }

    /**
     * Worked example: 7 gives "[7]", while -1, meaning all categories, gives an empty string.
     */
    fun toQueryParam(categoryId: Int): String {
        return if (categoryId != -1) "[$categoryId]" else ""
    }

    private fun onCategoriesError(categoryId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        // For a 406 the server's message is shown; any other error goes to handleApiError, which
        // shows it or refreshes the token and retries.
        if (throwable is RetrofitException && throwable.statusCode == 406)
            mvpView.showError(throwable.errorMessage)
        else
            handleApiError(throwable as? RetrofitException, Bundle().apply { putInt(PARAM_CATEGORY_ID, categoryId) }, API_GET_CATEGORIES)
    }

    private fun onCategoriesLoaded(categoryId: Int, res: GetCategoriesModel) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        // -1 marks a full fetch, which replaces the shown categories. Any other id appends the
        // result to what is shown.
        if (categoryId == -1) {
            mvpView.showCategories(res.data?.categories)
        } else {
            mvpView.appendCategories(res.data?.categories)
        }

    }

    private fun onOverviewError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        if (throwable is RetrofitException && throwable.statusCode == 406)
            mvpView.showError(throwable.errorMessage)
        else if (throwable is RetrofitException && throwable.isRetryable) {
            val params = Bundle()
            params.putInt(PARAM_COURSE_ID, courseId)
            handleApiError(throwable, params, API_GET_OVERVIEW)
        }
    }

    private fun onOverviewLoaded(getOverviewModel: GetOverviewModel) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        // A loaded overview always starts a full category fetch before the overview is shown.
        fetchCategories(-1)
        mvpView.showOverview(getOverviewModel.overviewModel)

    }

    private fun onCourseUpdateError(model: JsonObject, throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        // A 401 only ends the loading state here and shows no message.
        if (throwable is RetrofitException && throwable.statusCode == 401) {

        } else {

            // The message is null when the failure is not a RetrofitException.
            mvpView.showError((throwable as? RetrofitException)?.errorMessage)
            if (throwable is RetrofitException && throwable.isRetryable) {
                val params = Bundle()
                // The body is saved as a string so it fits in the Bundle, and retryRequest parses
                // it back.
                params.putString(PARAM_UPDATE_MODEL, model.toString())
                handleApiError(throwable, params, API_UPDATE_COURSE)
            }

        }
    }

    private fun onCourseUpdated(res: BaseResponseModel) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        mvpView.showUpdateSuccess()
    }

    /**
     * Tags name the request to retry, and the PARAM keys name the Bundle fields each retry reads.
     */
    companion object {
        const val API_UPDATE_COURSE = "API_UPDATE_COURSE"
        const val API_GET_OVERVIEW = "API_GET_OVERVIEW"
        const val PARAM_UPDATE_MODEL = "PARAM_UPDATE_MODEL"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val API_GET_CATEGORIES = "API_GET_CATEGORIES"
        const val PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID"
    }
}
