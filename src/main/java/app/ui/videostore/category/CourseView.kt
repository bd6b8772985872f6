/*
 * Screen contract driven by the course presenter: error display, the course overview, confirmation
 * of an update, and category lists that either replace or extend what is shown.
 */
package app.ui.videostore.category

import app.ui.fragment.BaseView
import co.classplus.app.data.model.videostore.categories.CategoryResponseModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel

interface CourseView : BaseView {
    fun showError(errorMessage: String?)
    fun showOverview(overviewModel: GetOverviewModel.OverViewModel?)
    fun showUpdateSuccess()
    fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
    fun appendCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
}
