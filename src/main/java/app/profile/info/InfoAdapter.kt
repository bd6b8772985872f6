/*
 * Shows profile info sections as RecyclerView rows, each with a 1-based order number, the section
 * name, an expand icon and a nested list of sub-sections. Whether a row is expanded comes only
 * from model.isExpended, so a section opens or closes only when the listener changes the model and
 * the row is bound again. Header taps go to listener.onSectionClicked and edit-row taps go to
 * listener.onItemClicked. Each bind passes the three permission flags and the listener to the view
 * holder, which builds the nested list.
 */
package app.profile.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.AppConstants
import co.classplus.app.data.model.studentprofile.info.InfoAdapterModel
import co.sansa.opszl.R

class InfoAdapter(
    val canEdit: Boolean,
    val canAdd: Boolean,
    val canDelete: Boolean,
    val options: ArrayList<InfoAdapterModel>,
    val listener: StudentInfoView
) : RecyclerView.Adapter<InfoSectionViewHolder>() {


    override fun getItemCount() = options.size


    /**
     * Looks up the item in options and forwards it with its position; a position outside options
     * throws from the ArrayList lookup.
     */
    fun onItemSelected(position: Int) {
        val item = options[position]
        listener.onItemClicked(item, position)
    }

    /** Opens the editor of the section at this position (e.g. to fill in an empty file field). */
    fun openEditor(position: Int) = onItemSelected(position)

    override fun onBindViewHolder(holder: InfoSectionViewHolder, position: Int) {
        val model = options[position]

        // The order shown is 1-based, so position 0 shows "1".
        holder.orderText.text = (position + 1).toString()
        holder.sectionNameText.text = model.sectionName

        holder.subSectionList.visibility = if (model.isExpended) View.VISIBLE else View.GONE
        // The icon turns 180 degrees while the section is open and returns to 0 when it is closed.
        holder.iconView.rotation = if (model.isExpended) 180f else 0f

        holder.headerLayout.setOnClickListener {
            // The position sent is the one this row had when it was bound.
            listener.onSectionClicked(position)
        }

        // The edit row appears only when the section's value is editable (the flag equals the YES
        // toggle value) and the section is expanded.
        if (model.isValueEditable == AppConstants.ToggleOption.YES.value && model.isExpended) {

            // For section id 2 the edit row is hidden when the lower-cased name contains "parent",
            // and also when the name is null, because null != false is true. So "Parent Details"
            // and a null name hide it, while "Address" shows it.
            if (model.sectionId == 2 &&
                model.sectionName?.lowercase(
                    java.util.Locale.getDefault()
                )
                    ?.contains("parent") != false
            ) {
                holder.editLayout.visibility = View.GONE
            } else {
                holder.editLayout.visibility = View.VISIBLE
            }

        } else {
            holder.editLayout.visibility = View.GONE
        }

        holder.editLayout.setOnClickListener {
            listener.onItemClicked(model, position)
        }

        // The nested list is bound only when subSections is non-null.
        model.subSections?.let {
            holder.bindSubSections(
                canEdit,
                canAdd,
                canDelete,
                model.sectionId,
                it,
                listener,
                model.sectionFooter
            )
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parant: ViewGroup, viewType: Int): InfoSectionViewHolder {
        val view = LayoutInflater.from(parant.context)
            .inflate(R.layout.layout_profile_info_basic_info, parant, false)

        return InfoSectionViewHolder(view)
    }
}
