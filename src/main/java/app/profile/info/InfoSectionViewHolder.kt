/*
 * Holds the views of one section row, looking each one up once when the holder is created.
 * bindSubSections puts a new SubSectionAdapter on the inner list every time the row is bound. It
 * passes the permission flags, the section id, the footer, the listener and this holder's current
 * adapter position, so the inner adapter knows which outer section it belongs to.
 */
package app.profile.info

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.studentprofile.info.InfoItemModel
import co.classplus.app.data.model.studentprofile.info.SectionFooterData
import co.sansa.opszl.R

class InfoSectionViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val subSectionList: RecyclerView = itemView.findViewById(R.id.recyclerView)
    val editIcon: ImageView = itemView.findViewById(R.id.iv_edit)
    val addIcon: ImageView = itemView.findViewById(R.id.iv_add)
    val editText: TextView = itemView.findViewById(R.id.tv_edit)
    val headerLayout: LinearLayoutCompat = itemView.findViewById(R.id.layout_header)
    val iconView: AppCompatImageView = itemView.findViewById(R.id.icon)
    val editLayout: LinearLayoutCompat = itemView.findViewById(R.id.editLayout)
    val sectionNameText: AppCompatTextView = itemView.findViewById(R.id.sectionName)
    val orderText: AppCompatTextView = itemView.findViewById(R.id.order)
    init {
        // Nested scrolling is off so the inner list does not scroll on its own inside the outer
        // list.
        subSectionList.isNestedScrollingEnabled = false
    }

    fun bindSubSections(
        canEdit: Boolean,
        canAdd: Boolean,
        canDelete: Boolean,
        sectionId: Int,
        subSections: ArrayList<InfoItemModel>,
        listener: StudentInfoView,
        sectionFooter: SectionFooterData?
    ) {
        // A new adapter is made on each bind, so nothing is carried over from the sub-sections
        // this recycled holder showed before.
        subSectionList.adapter = SubSectionAdapter(
            canEdit,
            canAdd,
            canDelete,
            sectionId,
            adapterPosition,
            subSections, listener, sectionFooter
        )
    }
}
