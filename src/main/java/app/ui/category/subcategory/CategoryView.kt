/*
 * Callbacks the category presenter uses to hand fetched categories, created subcategories or an
 * error message to the screen.
 */
package app.ui.category.subcategory

import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.videostore.categories.CategoryResponseModel
import app.ui.fragment.PermissionCallbacks

interface CategoryView: PermissionCallbacks {

    fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)

    fun showSubCategories(subCategories: ArrayList<NameId>)

    fun showError(message: String?)

}
