/*
 * Binds a list of category rows, each with a nested horizontal list of its sub-categories, and
 * lets the user add, remove or pick categories and open or trim sub-categories. Every edit changes
 * the shared categories list in place and then redraws all rows with notifyDataSetChanged. Choices
 * that need another screen go out through CategoryItemListener, and their results come back
 * through setSubCategories and updateCategory. While isLocked is true, edits are refused and a
 * toast is shown instead.
 */
package app.ui.videostore.category

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.videostore.categories.CategoryResponseModel
import co.sansa.opszl.R
import com.google.android.material.button.MaterialButton
import app.ViewIds

class CategoryAdapter constructor(
    receipients: ArrayList<CategoryResponseModel.CategoryResponse>,
    categoryItemListener: CategoryItemListener
) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>(), SubCategoryAdapter.SubCategoryListener {
    /**
     * The constructor list is kept by reference, not copied, so every add, remove and replace
     * below changes the caller's list too.
     */
    var categories: ArrayList<CategoryResponseModel.CategoryResponse> = receipients
    /**
     * Click handlers read this when tapped, but the add button's visibility is set only during
     * bind, so changing it shows there only after the rows are bound again.
     */
    var isLocked: Boolean = false
    private var listener: CategoryItemListener = categoryItemListener

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Swaps the contents of the existing list rather than the reference, then redraws every row.
     */
    fun replaceCategories(receipients: ArrayList<CategoryResponseModel.CategoryResponse>) {
        categories.clear()
        categories.addAll(receipients)
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // The title is one-based, so position 0 shows "Category 1".
        holder.titleText.text = "Category ${position.inc()}"

        // A new sub-adapter is built on each bind with its own empty list, and the category's
        // sub-categories are copied into it. This adapter is its listener, so a removal there also
        // reaches the category's own subCat. With maxCount 0, the count check never hides a remove
        // icon.
        val subCategoryAdapter =
            SubCategoryAdapter(
                position = position,
                subCategories = ArrayList(),
                editable = true,
                maxCount = 0,
                deleteItemListner = this
            )

        with(holder.subCategoryList) {
            this@CategoryAdapter.categories[position].subCat?.let {
                subCategoryAdapter.replaceSubCategories(it)
            }
            // Each bind sets a new horizontal layout manager on the nested list.
            val layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            this.layoutManager = layoutManager
            this.adapter = subCategoryAdapter
        }

        with(holder) {
            val name = categoryView.findViewById<TextView>(ViewIds.tv_name)
            categoryView.findViewById<ImageView>(ViewIds.iv_remove).visibility = View.GONE
            name.text = this@CategoryAdapter.categories[position].name
            // Every row that is bound marks its category as selected.
            this@CategoryAdapter.categories[position].isSelected = true
            categoryLayout.setOnClickListener {
                if (!isLocked)
                    listener.onCategoryClick(position)
                else
                    Toast.makeText(itemView.context, "You can't change categories", Toast.LENGTH_SHORT).show()
            }

            // The first row never shows a remove control.
            removeText.visibility = if (position == 0) View.GONE else View.VISIBLE
            removeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0)
            removeText.compoundDrawablePadding = 5

            removeText.setOnClickListener {
                if (!isLocked)
                    // A category is removed only while more than one exists, so this control can
                    // never empty the list.
                    if (this@CategoryAdapter.categories.size > 1) {
                        this@CategoryAdapter.categories.remove(this@CategoryAdapter.categories[position])
                        notifyDataSetChanged()
                    } else {
                        Toast.makeText(
                            itemView.context,
                            ClassplusApplication.appContext.getString(R.string.must_have_atlease_one_category),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                else {
                    Toast.makeText(
                        itemView.context,
                        ClassplusApplication.appContext.getString(R.string.you_cant_change_categories),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // the add button shows only on the last row, and only while fewer than three categories exist
            addCategoryButton.visibility = if (isLocked) View.GONE else {
                // Worked example: with 2 categories, row 1 gives 1.inc() == 2 and 1 < 2, so the
                // button shows. With 3 categories, last row 2 fails 2 < 2, so it stays hidden.
                if (position.inc() == this@CategoryAdapter.categories.size && position < 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            addCategoryButton.setOnClickListener {
                if (!isLocked) {
                    // Adds a placeholder with id -1, a blank name and an empty sub-category list.
                    // The -1 id makes the row show the empty-category prompt further down until
                    // updateCategory fills it in.
                    this@CategoryAdapter.categories.add(
                        CategoryResponseModel.CategoryResponse().apply {
                            subCat = ArrayList()
                            this.name = ""
                            this.id = -1
                        }
                    )
                    notifyDataSetChanged()
                } else {
                    Toast.makeText(
                        itemView.context,
                        it.context.getString(R.string.you_cant_change_categories),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            emptySubCategoriesText.setOnClickListener {
                if (!isLocked)
                    // The listener is called only when both subCat and id are non-null. A
                    // placeholder row passes, with id -1 and an empty list.
                    categories[position].subCat?.let { subCat ->
                        categories[position].id?.let { categoryId ->
                            listener.openSubCategories(categoryId, position, subCat)
                        }
                    }
                else {
                    Toast.makeText(
                        itemView.context,
                        ClassplusApplication.appContext.getString(R.string.you_cant_change_sub_categories),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Follows the same path as tapping the empty sub-category prompt.
            addSubCategoryIcon.setOnClickListener {
                if (!isLocked)
                    categories[position].subCat?.let { subCat ->
                        categories[position].id?.let { categoryId ->
                            listener.openSubCategories(categoryId, position, subCat)
                        }
                    }
                else {
                    Toast.makeText(
                        itemView.context,
                        ClassplusApplication.appContext.getString(R.string.you_cant_change_sub_categories),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Reads the sub-adapter's copied list, so a category with no sub-categories, or a null
            // subCat, shows the empty prompt instead of the list.
            subCategoryAdapter.subCategories.let {
                if (it.isNullOrEmpty()) {
                    emptySubCategoriesText.visibility = View.VISIBLE
                    subCategoryList.visibility = View.GONE
                } else {
                    emptySubCategoriesText.visibility = View.GONE
                    subCategoryList.visibility = View.VISIBLE
                }
            }

            // An id of -1 marks a placeholder from the add button, so its name view is hidden in
            // favour of the empty-category prompt.
            if (categories[position].id == -1) {
                categoryView.findViewById<TextView>(ViewIds.tv_name).visibility = View.GONE
                emptyCategoriesText.visibility = View.VISIBLE
            } else {
                categoryView.findViewById<TextView>(ViewIds.tv_name).visibility = View.VISIBLE
                emptyCategoriesText.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val rowView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_categories, parent, false)
        return CategoryViewHolder(rowView)
    }

    /**
     * Refills the category's existing subCat in place. When subCat is null nothing changes, but
     * all rows are still redrawn.
     */
    fun setSubCategories(position: Int, selectedSubCat: ArrayList<NameId>) {
        categories[position].subCat?.clear()
        categories[position].subCat?.addAll(selectedSubCat)
        notifyDataSetChanged()
    }

    /**
     * Checks every row by id before writing. For example, if any row already holds id 5, choosing
     * 5 again, even for the same row, only passes the name to showMessage and changes nothing.
     */
    fun updateCategory(position: Int, orignalCategory: CategoryResponseModel.CategoryResponse) {
        var isSame = false
        for (category in categories) {
            if (category.id == orignalCategory.id) {
                isSame = true
                break
            }
        }
        if (!isSame) {
            categories[position].id = orignalCategory.id
            categories[position].name = orignalCategory.name
            // A new empty list drops the sub-categories chosen for the category this row held
            // before.
            categories[position].subCat = ArrayList()
            notifyDataSetChanged()
        } else {
            orignalCategory.name?.let { listener.showMessage(it) }
        }
    }

    /**
     * Called by a sub-adapter after it has removed the item from its own copy. The same index is
     * removed from the category's list here, and the redraw rebuilds the sub-adapter from that
     * list.
     */
    override fun onSubCategoryRemoved(context: Context, categoryPosition: Int, subCategoryPosition: Int) {
        if (!isLocked) {
            categories[categoryPosition].subCat?.removeAt(subCategoryPosition)
            notifyDataSetChanged()
        } else {
            Toast.makeText(context, context.getString(R.string.you_cant_change_sub_categories), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addCategoryButton: Button = itemView.findViewById<MaterialButton>(ViewIds.btn_add_categories)
        val categoryLayout: RelativeLayout = itemView.findViewById(ViewIds.ll_categories)
        val addSubCategoryIcon: ImageView = itemView.findViewById(ViewIds.iv_add_sub_categories)

        val removeText: TextView = itemView.findViewById(ViewIds.tv_remove)
        val emptySubCategoriesText: TextView = itemView.findViewById(ViewIds.tv_empty_subcategories)
        val emptyCategoriesText: TextView = itemView.findViewById(ViewIds.tv_empty_categories)
        /**
         * A container whose tv_name and iv_remove children are found at bind time rather than kept
         * as fields.
         */
        val categoryView: View = itemView.findViewById(ViewIds.tv_category)

        val subCategoryList: RecyclerView = itemView.findViewById(ViewIds.rv_sub_category)
        val titleText: TextView = itemView.findViewById(ViewIds.tv_title_category)
    }

    /**
     * Implemented by the host screen, which handles navigation and messages the adapter cannot
     * show itself.
     */
    interface CategoryItemListener {
        fun openSubCategories(categoryId: Int, position: Int, subCategories: ArrayList<NameId>)
        fun onCategoryClick(position: Int)
        fun showMessage(message: String)
    }
}
