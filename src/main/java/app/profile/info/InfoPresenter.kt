package app.profile.info

import co.classplus.app.data.model.base.UserBaseModel
import permission.model.Permission

/**
 * What the Info tab asks of its presenter. The tab calls some of the presenter's work under other
 * names (requestInfo, updateHintState, shouldShowHint, updateAbout); those lead to it here.
 */
interface InfoPresenter<V : StudentInfoView> {
    fun attachView(view: V)
    fun loadProfileInfo(userId: Int, userType: Int)
    fun deleteParent(studentId: Int, parentId: Int)
    fun updateName(name: String)
    fun updateVisibility(visibility: Boolean)
    fun updateBio(bio: String)
    fun isPreferenceBool(): Boolean

    /** The logged-in user may edit profiles (a tutor). */
    fun hasEditAccess(): Boolean

    /** The profile last requested is the logged-in user's own. */
    fun isOwnProfile(): Boolean
    /**
     * Implementations supply this as a val or a getter.
     */
    val loggedInUser: UserBaseModel
    fun buildPermissionRequests(permission: String): Array<Permission>

    /**
     * These defaults forward their arguments unchanged, so an implementation overrides only the
     * primary methods. For example, tabCategory goes on as the user type.
     */
    fun requestInfo(userId: Int, tabCategory: Int) = loadProfileInfo(userId, tabCategory)
    fun updateHintState(show: Boolean) = updateVisibility(show)
    fun shouldShowHint(): Boolean = isPreferenceBool()
    fun updateAbout(about: String) = updateBio(about)
}
