/*
 * Declares the session operations shared by screen view models and gives each member a default, so
 * an implementer overrides only what it needs. Many members are aliases that forward to a single
 * core member. The error handlers all end in handleApiError, the permission lookups in
 * getPermissionEnums2, the network checks in hasNetworkAccess, and the organization getters in
 * readOrganizationDetails. Overriding a core member changes every alias with it, while overriding
 * one alias leaves the others on the default.
 */
package app.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import app.deeplink.ErrorLogger
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.network.retrofit.RetrofitException
import permission.model.Permission

/**
 * What the shared session ([SessionViewModel]) offers the screens' view models, which take it as
 * their `base` (some by delegation). Members the session does not do itself have a default here,
 * built on the others, so a view model overrides only what it uses.
 */
interface BaseHost {
    fun loadFeeSettings(caretakerId: Int) {}
    /**
     * Forwards to onRetry, so overriding onRetry covers both names.
     */
    fun retryPendingRequest(bundle: Bundle?, tag: String?) = onRetry(bundle, tag)
    fun fetchOrgDetails() {}
    fun fetchBlockedPackages() {}
    fun registerPushToken(token: String?) {}
    fun logout(showSessionExpired: Boolean) {}
    /**
     * Drops openLogin and passes only the expiry flag to logout.
     */
    fun logoutUser(showSessionExpired: Boolean, openLogin: Boolean) = logout(showSessionExpired)
    fun refreshAuthToken(bundle: Bundle?, tag: String?) {}
    fun readOrganizationDetails(): OrganizationDetails? = null
    fun getCurrentUser(): UserBaseModel? = null
    /**
     * Both organization getters go through readOrganizationDetails, which returns null by default.
     */
    fun getOrganizationDetails(): OrganizationDetails? = readOrganizationDetails()
    fun getCurrentOrganization(): OrganizationDetails? = getOrganizationDetails()
    /**
     * Reads through getCurrentUser, so it stays null until an implementer overrides that method.
     */
    val user: UserBaseModel? get() = getCurrentUser()
    /**
     * Defaults to false, like the role and feature checks below, until an implementer overrides
     * it.
     */
    val isUserVerified: Boolean get() = false
    val isOrgActive: Boolean get() = false
    fun isTutor(): Boolean = false
    fun isStudent(): Boolean = false
    fun isParent(): Boolean = false
    fun isGuest(): Boolean = false
    fun isPremium(): Boolean = false
    fun isFaculty(): Boolean = false
    fun hasFeature(featureName: String?): Boolean = false
    fun hasStoredFlag(flagName: String?): Boolean = false
    fun isCustomFlagEnabled(): Boolean = false
    fun getHelpVideos(): ArrayList<HelpVideoData?>? = null
    fun saveUserDetails(userLoginDetails: UserLoginDetails?) {}
    fun saveAuthTokens(userLoginDetails: UserLoginDetails?) {}
    fun saveGuestDetails(guestLoginDetails: GuestLoginDetails?) {}
    fun saveParentDetails(parentLoginDetails: ParentLoginDetails?) {}
    fun saveStudentDetails(studentLoginDetails: StudentLoginDetails?) {}
    fun saveTutorDetails(tutorLoginDetails: TutorLoginDetails?) {}
    fun saveOrganizationDetails(organizationDetails: OrganizationDetails?) {}
    fun restoreSelectedStudent(): Boolean = false
    fun createInstalmentLead(instalmentId: Int?) {}
    fun observeSocketEvents() {}

    /**
     * Builds the Permission array from ErrorLogger; checkPermissions and getPermissionsFor both
     * route here, the latter with a single name.
     */
    fun getPermissionEnums2(vararg permissions: String): Array<Permission> = ErrorLogger.getPermissionEnums(*permissions)
    fun checkPermissions(vararg permissions: String): Array<Permission> = getPermissionEnums2(*permissions)
    fun getPermissionsFor(permission: String): Array<Permission> = getPermissionEnums2(permission)

    /**
     * The default does nothing, so an implementer that leaves it alone silences every error entry
     * point below.
     */
    fun handleApiError(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) {}
    fun handleError(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) = handleApiError(retrofitException, bundle, tag)
    fun onApiError(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) = handleApiError(retrofitException, bundle, tag)
    fun refreshOnUnauthorized(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) = refreshTokenIfUnauthorized(retrofitException, bundle, tag)
    fun refreshTokenIfUnauthorized(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) = handleApiError(retrofitException, bundle, tag)
    fun handleErrorWithRetry(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) = handleApiError(retrofitException, bundle, tag)
    fun onRetry(bundle: Bundle?, tag: String?) {}

    /** Whether the device has a connected network now. */
    fun hasNetworkAccess(): Boolean {
        val cm = ClassplusApplication.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A null context, service, network or connection answer all give false.
        @Suppress("DEPRECATION")
        return cm?.activeNetworkInfo?.isConnected == true
    }
    fun isNetworkConnected(): Boolean = hasNetworkAccess()
    fun isOnline(): Boolean = hasNetworkAccess()
    /**
     * The inverse of hasNetworkAccess, checked at call time.
     */
    fun isOfflineMode(): Boolean = !hasNetworkAccess()
    /**
     * A session counts as valid whenever getCurrentUser returns a user, which the default never
     * does.
     */
    fun isSessionValid(): Boolean = getCurrentUser() != null
    fun isTrialActive(): Boolean = false
    /**
     * Unlike the other flags, this one defaults to true.
     */
    fun isProfileComplete(): Boolean = true
    fun isAppUpdateRequired(): Boolean = false
    fun isGuestMode(): Boolean = isGuest()
    fun isSignUpEnabled(): Boolean = false
    fun onUserReady() {}
    fun setAccessToken(token: String?) {}
    fun setBadgeCount(batchId: Int?) {}

    /**
     * Saves auth tokens only; saveLoginDetails below is the one that forwards to saveUserDetails.
     */
    fun storeLoginDetails(userLoginDetails: UserLoginDetails) = saveAuthTokens(userLoginDetails)
    fun saveLoginDetails(userLoginDetails: UserLoginDetails) = saveUserDetails(userLoginDetails)
    /**
     * These navigate methods only forward to the matching save method; the defaults do no
     * navigation.
     */
    fun navigateParent(parentLoginDetails: ParentLoginDetails) = saveParentDetails(parentLoginDetails)
    fun navigateStudent(studentLoginDetails: StudentLoginDetails) = saveStudentDetails(studentLoginDetails)
    fun navigateTutor(tutorLoginDetails: TutorLoginDetails) = saveTutorDetails(tutorLoginDetails)
}
