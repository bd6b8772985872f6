package app.homework.ui.student

/** Pages through a homework's submitted students or a batch's students, and approves homework in bulk. */
interface StudentSelectionContract<V : StudentSelectionView> {
    fun fetchHomeworkStudents(homeworkId: Int, reset: Boolean, query: String?)
    fun fetchStudentsByBatch(batchCode: String, isRefreshing: Boolean, searchStr: String?)
    fun approveHomework(homeworkId: Int, selectedItems: ArrayList<Int>, unselectedItems: ArrayList<Int>, isAllSelected: Boolean, sendSMS: Int)
    fun isLoading(): Boolean
    /**
     * Together with isLoading, this tells whether another page may be requested.
     */
    fun hasMorePages(): Boolean
}
