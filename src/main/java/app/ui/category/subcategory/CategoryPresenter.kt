/*
 * Loads course categories and creates a subcategory under a parent through the DataManager,
 * running each request on the io scheduler and delivering results on the ui scheduler to a
 * CategoryView. Both requests show loading on the view first. Each result handler then checks that
 * the view is still attached before it hides loading and passes on data or an error. On a failure
 * other than status 406, the inputs are saved in a Bundle tagged with an API constant and handed
 * to handleApiError, and retryRequest later reads that Bundle back to repeat the same call.
 */
package app.ui.category.subcategory

import android.os.Bundle
import co.classplus.app.data.model.videostore.categories.GetCategoriesModel
import co.classplus.app.data.model.base.NameIdModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class CategoryPresenter<V>@Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CategoryMvpPresenter<V> where V: CategoryView{
    /**
     * Tags and Bundle keys that pair each failed request with its inputs; the error handlers write
     * them and retryRequest reads them back, so the strings must match on both sides.
     */
    companion object {
        const val API_GET_CAT = "API_GET_CAT"
        const val PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID"
        const val API_CREATE_SUB_CAT = "API_CREATE_SUB_CAT"
        const val PARAM_NAME = "PARAM_NAME"
    }

    /**
     * A null Bundle or an unrecognised api tag does nothing, and a missing key reads as 0 for the
     * id and the empty string for the name.
     */
    override fun retryRequest(extras: Bundle?, api: String?) {
        if (extras == null) return
        if (api == API_CREATE_SUB_CAT) {
            val categoryId = extras.getInt(PARAM_CATEGORY_ID)
            val name = extras.getString(PARAM_NAME, "")
            createSubCategory(categoryId, name)
        }else if (api == API_GET_CAT){
            val categoryId = extras.getInt(PARAM_CATEGORY_ID)
            fetchCategories(categoryId)
        }
    }

    override fun fetchCategories(categoryId: Int) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.getCourseCategories(dataManager.getCachedStringQ(),formatCategoryId(categoryId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ res -> onCategoriesFetched(res)}, { e -> onCategoriesError(categoryId, e)}))
    }

    override fun createSubCategory(categoryId: Int, name: String) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.createCourseSubcategory(dataManager.getCachedStringQ(), buildCreateSubCategoryBody(categoryId, name))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                res -> handleSubCategoryCreated(res)}, { e -> onCreateSubCategoryError(categoryId, name, e)}))
    }

    /**
     * Builds the request body: a parentId of -1 yields only {"parentId":-1}, while parentId 7 with
     * name "Algebra" yields {"parentId":7,"subcategoryList":["Algebra"]}.
     */
    fun buildCreateSubCategoryBody(parentId: Int, name: String): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("parentId", parentId)
        if (parentId != -1) {
            val subCategoryList: MutableList<String> = ArrayList()
            subCategoryList.add(name)
            val gson = Gson()
            jsonObject.add("subcategoryList", gson.toJsonTree(subCategoryList, object : TypeToken<List<String?>?>() {
            }.type).asJsonArray)
        }
        return jsonObject
    }

    private fun onCategoriesError(categoryId: Int, e: Throwable) {
        // Results can arrive after the view has detached, so every result handler returns early
        // rather than touching mvpView.
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        val ex = (e as? RetrofitException)
        // Errors with status 406 show their server message and are not passed to handleApiError, so
        // they never get a retry bundle.
        if (ex?.getStatusCode() == 406) {
            mvpView.showError(ex?.responseErrorMessage)
            return
        }
        val extras = Bundle()
        extras.putInt(PARAM_CATEGORY_ID, categoryId)
        // ex is null when the failure is not a RetrofitException; the Bundle lets retryRequest
        // call fetchCategories again with the same id.
        handleApiError(ex, extras, API_GET_CAT)
    }

    private fun onCreateSubCategoryError(categoryId: Int, name: String, e: Throwable) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        val ex = (e as? RetrofitException)
        if (ex?.getStatusCode() == 406) {
            mvpView.showError(ex?.responseErrorMessage)
            return
        }
        val extras = Bundle()
        extras.putInt(PARAM_CATEGORY_ID, categoryId)
        extras.putString(PARAM_NAME, name)
        // Saves both the id and the name so that retryRequest can rebuild the same create body.
        handleApiError(ex, extras, API_CREATE_SUB_CAT)
    }

    private fun onCategoriesFetched(res: GetCategoriesModel) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        mvpView.showCategories(res.data?.categories)
    }

    private fun handleSubCategoryCreated(res: NameIdModel) {
        if (!isViewAttached) return
        mvpView.onLoadingFinished()
        // Passes on only the list inside the response's data; nothing else in the NameIdModel is
        // used here.
        res.let {
            it.data.run{
               mvpView.showSubCategories(this.list)
            }
        }
    }

    /**
     * Builds the string passed to getCourseCategories: -1 gives the empty string, and 12 gives
     * "[12]".
     */
    fun formatCategoryId(categoryId: Int): String = if (categoryId == -1) "" else "[$categoryId]"
}
