package app.renvonex

/** What the add-parent screen asks of its presenter. */
interface ContactsMvpPresenter<V : AddParentView> {
    fun addParentContact(name: String, mobile: String, studentId: Int)
    /**
     * Unlike adding, editing takes a user id and user type instead of a student id.
     */
    fun editProfile(name: String, mobile: String, userId: Int, userType: Int)
}
