/*
 * Edits which categories and sub-categories a course belongs to. The CoursePresenter loads the
 * course overview; showOverview then builds a CategoryAdapter from the course's current categories
 * and asks for the store's categories, which are kept in all. Tapping a row's category picks a
 * replacement from all. Opening a row's sub-categories records the row in subFor and the category
 * in subCategoryId, and the CategoryPresenter fetches that category, so showCategories shows a
 * multi-choice dialog. Save sends courseId with every row whose id is not -1, and a successful
 * update closes the screen.
 */
package co.classplus.app.ui.common.videostore.editCourse

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.category.subcategory.CategoryPresenter
import app.ui.category.subcategory.CategoryView
import app.ui.videostore.category.CategoryAdapter
import app.ui.videostore.category.CoursePresenter
import app.ui.videostore.category.CourseView
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * A tutor edits a course's categories (PARAM_COURSE_ID): up to three rows, each picked from the
 * store's categories, with sub-categories picked or created (the text field), then saved.
 */
class EditCourseActivity : StoreScreen(), CourseView, CategoryView, CategoryAdapter.CategoryItemListener {
    lateinit var course: CoursePresenter<CourseView>
    lateinit var category: CategoryPresenter<CategoryView>
    private var adapter: CategoryAdapter? = null
    private var all: ArrayList<CategoryResponse> = ArrayList()
    /**
     * The row whose sub-categories are being picked. It stays -1 until openSubCategories runs, and
     * it decides how showCategories treats its result.
     */
    private var subFor = -1
    /**
     * The category whose sub-categories were last fetched. The add action creates a new
     * sub-category under it only when it is not -1.
     */
    private var subCategoryId = -1
    /**
     * Read from the intent on every access; it is -1 when the extra is missing.
     */
    private val courseId get() = intent.getIntExtra("PARAM_COURSE_ID", -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        course = CoursePresenter(dataManager, schedulers, disposables())
        category = CategoryPresenter(dataManager, schedulers, disposables())
        course.attachView(this)
        category.attachView(this)
        titleView.setText(R.string.store_categories)
        input.visibility = android.view.View.VISIBLE
        input.setHint(R.string.store_new_sub_category)
        action(1, R.string.store_save) { save() }
        // Does nothing until some row's sub-categories have been opened, or when inputOrNull gives
        // null.
        action(2, R.string.store_add) { if (subCategoryId != -1) inputOrNull()?.let { category.createSubCategory(subCategoryId, it) } }
        course.fetchOverview(courseId, false)
    }

    override fun onDestroy() {
        course.detachView()
        category.detachView()
        super.onDestroy()
    }

    private fun save() {
        // Rows with id -1 are left out. Before showOverview has built the adapter, save returns
        // without sending anything.
        val chosen = adapter?.categories?.filter { it.id != -1 } ?: return
        course.updateCourse(JsonObject().apply {
            addProperty("courseId", courseId)
            add("categories", Gson().toJsonTree(chosen))
        })
    }

    /**
     * A course whose JSON has no categories starts with an empty list, because a null parse falls
     * back to ArrayList().
     */
    override fun showOverview(overviewModel: GetOverviewModel.OverViewModel?) {
        val categories: ArrayList<CategoryResponse> = Gson().fromJson(overviewModel?.course?.get("categories"),
            object : TypeToken<ArrayList<CategoryResponse>>() {}.type) ?: ArrayList()
        adapter = CategoryAdapter(categories, this)
        list.addView(RecyclerView(this).also { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter })
        // The store's categories are fetched with -1; they arrive in showCategories while subFor
        // is still -1.
        course.fetchCategories(-1)
    }

    /** The store's categories (CoursePresenter), or the one whose sub-categories are being picked (CategoryPresenter). */
    override fun showCategories(categories: ArrayList<CategoryResponse>?) {
        // subFor tells the two callers apart. Before any sub-category pick, the list replaces all.
        // After a pick, only the first category's subCat is used.
        if (subFor == -1) all = categories ?: ArrayList()
        else showSubCategories(categories?.firstOrNull()?.subCat ?: ArrayList())
    }

    override fun appendCategories(categories: ArrayList<CategoryResponse>?) { all.addAll(categories.orEmpty()) }

    override fun showSubCategories(subCategories: ArrayList<NameId>) {
        // The position is captured now, so the dialog's save writes to the row that opened it even
        // if subFor changes later.
        val position = subFor
        val current = adapter?.categories?.getOrNull(position)?.subCat.orEmpty()
        // Pre-ticks each fetched sub-category whose id the row already has. For example, a row
        // holding ids 3 and 7 with a fetched list of [3, 5, 7] gives [true, false, true].
        val checked = BooleanArray(subCategories.size) { i -> current.any { it.id == subCategories[i].id } }
        AlertDialog.Builder(this).setTitle(R.string.store_sub_categories)
            .setMultiChoiceItems(subCategories.map { it.name }.toTypedArray(), checked) { _, i, on -> checked[i] = on }
            .setPositiveButton(R.string.store_save) { _, _ ->
                adapter?.setSubCategories(position, ArrayList(subCategories.filterIndexed { i, _ -> checked[i] }))
            }.show()
    }

    override fun showError(errorMessage: String?) = showToast(errorMessage)

    override fun showUpdateSuccess() {
        showToast(getString(R.string.store_course_updated))
        finish()
    }

    override fun onCategoryClick(position: Int) {
        AlertDialog.Builder(this).setTitle(R.string.store_categories)
            .setItems(all.map { it.name }.toTypedArray()) { _, i -> adapter?.updateCategory(position, all[i]) }.show()
    }

    override fun openSubCategories(categoryId: Int, position: Int, subCategories: ArrayList<NameId>) {
        // A row with no category chosen (id -1) has no sub-categories to fetch.
        if (categoryId == -1) return
        subFor = position
        subCategoryId = categoryId
        category.fetchCategories(categoryId)
    }
}
