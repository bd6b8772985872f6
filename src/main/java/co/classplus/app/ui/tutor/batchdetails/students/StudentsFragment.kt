package co.classplus.app.ui.tutor.batchdetails.students

/** The students tab of a batch: its tab key, and what its host Activity offers it. */
class StudentsFragment {
    /**
     * A marker with no members.
     */
    interface OnFragmentInteractionListener

    companion object {
        /**
         * The key that names this tab.
         */
        const val TAB_STUDENT_LIST = "TAB_STUDENT_LIST"
    }
}
