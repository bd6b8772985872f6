/*
 * Lists students with a checkbox each and tracks which ones are chosen, including a select-all
 * mode. In normal mode selectedIds holds the checked ids. In select-all mode every id counts as
 * chosen except those in deselectedIds. A checkbox change goes to updateSelection, and then
 * notifySelectionChanged works out whether every loaded student is chosen and tells the listener.
 * setStudents and addStudents replace or extend the list and keep only StudentBaseModel items.
 */
package app.homework.ui.student

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.ViewUtils
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.homework.AssignmentStudentInfoModel
import co.sansa.opszl.R
import com.github.siyamed.shapeimageview.CircularImageView
import app.ViewIds

class StudentSelectionAdapter(
    data: java.util.ArrayList<StudentBaseModel>
) : RecyclerView.Adapter<StudentSelectionAdapter.StudentViewHolder>() {
    private var students: java.util.ArrayList<StudentBaseModel>
    var allSelected = false
    var selectAllMode = false

    val selectedIds = HashSet<Int>()
    /**
     * This set is only consulted in select-all mode, where an id here overrides the default of
     * being selected.
     */
    val deselectedIds = HashSet<Int>()

    // In select-all mode every student counts as selected unless explicitly deselected.
    fun isStudentSelected(studentId: Int): Boolean =
        if (selectAllMode) !deselectedIds.contains(studentId) else selectedIds.contains(studentId)

    /**
     * When allSelected is already true, the mode stays as it is and the ids of the loaded students
     * are moved between the two sets. Otherwise the mode is switched and the sets are cleared, and
     * selectedIds is kept when turning select-all on. Example: with allSelected false,
     * selectAll(true) sets selectAllMode and empties deselectedIds, so every student reads as
     * selected. This method does not assign the allSelected field.
     */
    fun selectAll(value: Boolean) {
        if (this.allSelected) {
            if (value) {
                students.forEach {
                    selectedIds.add(it.studentId)
                    deselectedIds.remove(it.studentId)
                }
            } else {
                students.forEach {
                    selectedIds.remove(it.studentId)
                    deselectedIds.add(it.studentId)
                }
            }
        } else {
            selectAllMode = value
            if (value)
                deselectedIds.clear()
            else {
                selectedIds.clear()
                deselectedIds.clear()
            }
        }
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    fun updateSelection(selected: Boolean, student: StudentBaseModel) {
        if (selected) {
            selectedIds.add(student.studentId)
            deselectedIds.remove(student.studentId)
        } else {
            // In select-all mode an uncheck is recorded as an exception. Otherwise the id is just
            // dropped from selectedIds.
            if (selectAllMode) {
                deselectedIds.add(student.studentId)
            } else {
                selectedIds.remove(student.studentId)
            }
        }
    }

    override fun getItemCount(): Int = students.size

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val model = students[position]
        // The listener is removed before isChecked is set, so restoring a recycled row's state
        // does not fire updateSelection for the new student.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = isStudentSelected(model.studentId)
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            updateSelection(isChecked, model)
            notifySelectionChanged()
        }
        holder.itemView.setOnClickListener {
            // Toggling the checkbox fires its change listener, so a row tap goes through the same
            // selection path.
            holder.checkBox.isChecked = !holder.checkBox.isChecked
        }
        holder.bind(model)
    }

    fun notifySelectionChanged() {
        // This local shadows the allSelected property, which stays unchanged here. Any loaded
        // student that does not count as selected makes the result false. An empty list gives
        // true.
        var allSelected = true
        for (student in students) {
            if ((!selectAllMode && !selectedIds.contains(student.studentId)) || (selectAllMode && deselectedIds
                    .contains(student.studentId))
            ) {
                allSelected = false
                break
            }
        }
        listener?.onSelectionStateChanged(allSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.homework_student_selection_item, parent, false).let {
            StudentViewHolder(it)
        }

    class StudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(ViewIds.cb_selection)
        val nameView: TextView = itemView.findViewById(ViewIds.tv_name)
        val photoView: CircularImageView = itemView.findViewById(ViewIds.iv_photo)
        val answersView: TextView = itemView.findViewById(ViewIds.tv_answers)

        @SuppressLint("SetTextI18n")
        fun bind(student: StudentBaseModel) {
            nameView.text = student.itemName
            ViewUtils.loadPhoto(photoView, student.name)
            if (student is AssignmentStudentInfoModel) {
                answersView.visibility = View.VISIBLE
                answersView.text =
                    itemView.context.getString(R.string.answers_counts, student.attachments)
            } else {
                answersView.visibility = View.GONE
            }
        }
    }

    init {
        students = data
    }

    /**
     * The list given to the constructor is cleared and refilled in place, so the caller's list
     * changes too. The selection sets are left as they are.
     */
    fun setStudents(list: java.util.ArrayList<*>) {
        students.clear()
        for (item in list)
            if (item is StudentBaseModel) students.add(item)
        notifyDataSetChanged()
    }

    fun addStudents(students: java.util.ArrayList<*>) {
        for (item in students)
            if (item is StudentBaseModel) this.students.add(item)
        notifyDataSetChanged()
    }

    interface OnSelectionChangedListener {
        fun onSelectionStateChanged(
            allSelected: Boolean
        )
    }

    var listener: OnSelectionChangedListener? = null
}
