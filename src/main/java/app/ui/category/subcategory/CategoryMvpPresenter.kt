package app.ui.category.subcategory

import android.os.Bundle

/** What the sub-category picker asks of its presenter. */
interface CategoryMvpPresenter<V : CategoryView> {
    /**
     * api names the failed request, and extras holds what it was made with.
     */
    fun retryRequest(extras: Bundle?, api: String?)
    fun fetchCategories(categoryId: Int)
    fun createSubCategory(categoryId: Int, name: String)
}
