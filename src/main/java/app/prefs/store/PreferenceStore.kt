/*
 * Stores per-user and app-wide settings in two Android SharedPreferences files and exposes each
 * one through a typed getter and setter of the PreferencesHelper interface. Most values go
 * straight into userPrefs under a string key from the companion object. Only the app-permissions
 * map and the AMS session id go into appPrefs, so clear2, which wipes userPrefs alone, leaves
 * those two in place. Lists, sets, maps and the UTM model are saved as Gson JSON strings and
 * decoded on read. Three tryMark methods share one rate-limit scheme, each keeping a current hash,
 * a timestamp and a counter, and setCompletedSurveyHashForType stops a hash for good. Every write
 * goes through apply(), which updates the in-memory copy at once and saves to disk in the
 * background.
 */
package app.prefs.store

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.deeplink.AppConstants
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.utm.UtmModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Scoped as a singleton, so one store is shared across the app. The two file names come from named
 * injection bindings, and both files are opened in MODE_PRIVATE.
 */
@Singleton
class PreferenceStore @Inject constructor(
    context: Context,
    @Named("userPrefFileName") userPrefFileName: String?,
    @Named("appPrefFileName") appPrefFileName: String?
): PreferencesHelper{

    /**
     * Backing file for nearly every key here, including tokens, profile fields, flags and survey
     * state. clear2 empties it.
     */
    private val userPrefs: SharedPreferences

    /**
     * Backing file kept apart from userPrefs. Only PREF_KEY_APP_PERMISSIONS_STATUS and
     * PREF_KEY_AMS_SESSION_ID are read and written here, so both survive clear2.
     */
    private val appPrefs: SharedPreferences

    /**
     * Both files are opened once, at construction. Every method below then works on these two
     * handles.
     */
    init {
        userPrefs = context.getSharedPreferences(userPrefFileName,
            Context.MODE_PRIVATE)
        appPrefs = context.getSharedPreferences(appPrefFileName,
            Context.MODE_PRIVATE)
    }

    /**
     * Returns null when no token is stored. setAccessToken(null) removes the key, because
     * SharedPreferences treats putString with a null value as remove; the same holds for every
     * String setter here.
     */
    override fun getAccessToken(): String? = userPrefs.getString(PREF_KEY_ACCESS_TOKEN, null)

    override fun setAccessToken(value: String?) =
        userPrefs.edit().putString(PREF_KEY_ACCESS_TOKEN, value).apply()

    override fun getRefreshToken(): String? = userPrefs.getString(PREF_KEY_REFRESH_TOKEN, null)

    override fun setRefreshToken(value: String?) =
        userPrefs.edit().putString(PREF_KEY_REFRESH_TOKEN, value).apply()

    /**
     * -1 is the value returned when nothing is stored. The user, tutor, caretaker, parent and
     * student id getters below use the same default.
     */
    override fun getGuestId(): Int =
        userPrefs.getInt(PREF_KEY_GUEST_ID, -1)

    override fun setGuestId(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_GUEST_ID, value).apply()

    override fun getRemovedGuestToken(): String? = userPrefs.getString(PREF_KEY_REMOVED_GUEST_TOKEN, null)

    override fun setRemovedGuestToken(value: String?) =
        userPrefs.edit().putString(PREF_KEY_REMOVED_GUEST_TOKEN, value).apply()

    override fun getBackupCurrentUserName(): String? =
        userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_NAME, null)

    override fun getBackupCurrentUserEmail(): String? =
        userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_EMAIL, null)

    override fun getBackupCurrentUserMobile(): String? =
        userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_MOBILE, null)

    override fun getBackupCurrentUserLastUsedNumber(): String? =
        userPrefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, null)

    /**
     * Arguments come in the order name, mobile, email, lastUsedNumber. Each field is saved with
     * its own editor and apply(), so the four writes are separate transactions rather than one
     * batch.
     */
    override fun setBackupCurrentUser(name: String?, mobile: String?, email: String?, lastUsedNumber: String?){
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_NAME, name).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_MOBILE, mobile).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_EMAIL, email).apply()
        userPrefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, lastUsedNumber).apply()
    }

    override fun getCurrentUserName(): String? = userPrefs.getString(PREF_KEY_CURRENT_USER_NAME, null)

    override fun setCurrentUserName(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_NAME, value).apply()

    override fun getCurrentUserMobile(): String? = userPrefs.getString(PREF_KEY_CURRENT_USER_MOBILE, null)

    override fun setCurrentUserMobile(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_MOBILE, value).apply()

    override fun getCurrentUserEmail(): String? = userPrefs.getString(PREF_KEY_CURRENT_USER_EMAIL, null)

    override fun setCurrentUserEmail(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_EMAIL, value).apply()

    /**
     * Builds a fresh States object from two separate keys. A missing key reads as "", so the !!
     * never sees null, and a state that was never set comes back with an empty key and an empty
     * name.
     */
    override fun getCurrentState(): GetOverviewModel.States {
        val states = GetOverviewModel.States()
        states.key = userPrefs.getString(PREF_KEY_STATE_KEY, "")!!
        states.name = userPrefs.getString(PREF_KEY_STATE_NAME, "")!!
        return states
    }

    /**
     * Passing null for either argument removes that key, and getCurrentState then reads it back as
     * "".
     */
    override fun setStateKeyAndName(key: String?, name: String?) {
        userPrefs.edit().putString(PREF_KEY_STATE_KEY, key).apply()
        userPrefs.edit().putString(PREF_KEY_STATE_NAME, name).apply()
    }

    override fun getCurrentUserBio(): String? = userPrefs.getString(PREF_KEY_CURRENT_USER_BIO, null)

    override fun setCurrentUserBio(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_BIO, value).apply()

    override fun getCurrentUserDob(): String? = userPrefs.getString(PREF_KEY_CURRENT_USER_DOB, null)

    override fun setCurrentUserDob(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_DOB, value).apply()

    override fun getCurrentUserImgUrl(): String? = userPrefs.getString(PREF_KEY_CURRENT_USER_IMG_URL, null)

    override fun setCurrentUserImgUrl(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_USER_IMG_URL, value).apply()

    override fun getCurrentUserType(): Int = userPrefs.getInt(PREF_KEY_CURRENT_USER_TYPE, -1)

    override fun setCurrentUserType(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_TYPE, value).apply()

    override fun getCurrentUserId(): Int = userPrefs.getInt(PREF_KEY_CURRENT_USER_ID, -1)

    override fun setCurrentUserId(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_ID, value).apply()

    override fun getCurrentUserWatermarkActive(): Int = userPrefs.getInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, -1)

    override fun setCurrentUserWatermarkActive(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, value).apply()

    override fun getCurrentTutorUpgradeToPro(): String? = userPrefs.getString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, null)

    override fun setCurrentTutorUpgradeToPro(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, value).apply()

    override fun setUserCreatedDate(value: String?) =
        userPrefs.edit().putString(PREF_KEY_USER_CREATED_DATE, value).apply()

    override fun setOrgCreatedDate(value: String?) =
        userPrefs.edit().putString(PREF_KEY_ORG_CREATED_DATE, value).apply()

    override fun setAppUsageStartDate(value: String?) =
        userPrefs.edit().putString(PREF_KEY_APP_USAGE_START_DATE, value).apply()

    /**
     * SharedPreferences.getLong throws ClassCastException when the key holds a String. The type is
     * therefore checked first through the all map, which returns each stored entry with its
     * runtime type.
     */
    override fun getCurrentTutorPremiumExpiry(): Long? {
        // a value stored as a String is dropped and read as 0
        return if(userPrefs.all[PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY] is String){
            // With the key removed, the next call finds nothing and takes the getLong branch,
            // which returns the default 0 until a Long is written.
            userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
            0
        } else{
            userPrefs.getLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, 0)
        }
    }

    /**
     * Removes the key before writing, so no older String value can remain under it. A null value
     * throws at the !! after the removal has already been applied, which leaves the key absent.
     */
    override fun setCurrentTutorPremiumExpiry(value: Long?) {
        userPrefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
        userPrefs.edit().putLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, value!!).apply()
    }

    override fun getCurrentTutorPremiumStatus(): Int =
        userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, -1)

    override fun setCurrentTutorPremiumStatus(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, value).apply()

    /**
     * Returns "" instead of null when nothing is stored. getLastUsedMobileNumber,
     * getCachedOrgDetails and getYoutubeHtmlScript also default to "".
     */
    override fun getCurrentTutorPremiumType(): String? =
        userPrefs.getString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, "")

    override fun setCurrentTutorPremiumType(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, value).apply()

    override fun getCurrentTutorId(): Int = userPrefs.getInt(PREF_KEY_CURRENT_TUTOR_ID, -1)

    override fun setCurrentTutorId(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_CURRENT_TUTOR_ID, value).apply()

    override fun getCaretakerTutorId(): Int = userPrefs.getInt(CARETAKER_TUTOR_ID, -1)

    override fun setCaretakerTutorId(value: Int) =
        userPrefs.edit().putInt(CARETAKER_TUTOR_ID, value).apply()

    override fun getEnquiryCaretakerTutorId(): Int = userPrefs.getInt(ENQUIRY_CARETAKER_TUTOR_ID, -1)

    override fun setEnquiryCaretakerTutorId(value: Int) =
        userPrefs.edit().putInt(ENQUIRY_CARETAKER_TUTOR_ID, value).apply()

    /**
     * Returns -1f when no amount has been stored.
     */
    override fun getTutorTaxAmount(): Float = userPrefs.getFloat(PREF_KEY_TUTOR_TAX_AMOUNT, -1f)

    override fun setTutorTaxAmount(value: Float) =
        userPrefs.edit().putFloat(PREF_KEY_TUTOR_TAX_AMOUNT, value).apply()

    /**
     * The mode is saved as its Int type code, not as the enum. A device with no stored mode reads
     * as MODE_LOGGED_OUT's code.
     */
    override fun getLoggedInMode(): Int = userPrefs.getInt(PREF_KEY_USER_LOGGED_IN_MODE, AppConstants.LoginMode.MODE_LOGGED_OUT.type)

    override fun setLoggedInMode(mode: AppConstants.LoginMode) =
        userPrefs.edit().putInt(PREF_KEY_USER_LOGGED_IN_MODE, mode.type).apply()

    override fun getCurrentParentId(): Int = userPrefs.getInt(PREF_KEY_CURRENT_PARENT_ID, -1)

    override fun setCurrentParentId(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_ID, value).apply()

    override fun getCurrentParentViewingStudentId(): Int = userPrefs.getInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, -1)

    override fun setCurrentParentViewingStudentId(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, value).apply()

    override fun getGuestTotalOrgStudents(): String? = userPrefs.getString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, null)

    override fun setGuestTotalOrgStudents(value: String?) =
        userPrefs.edit().putString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, value).apply()

    /**
     * The children are kept as one String, exactly as the caller passes it.
     * PREF_KEY_CURRENT_STUDENT_PARENTS is stored the same way.
     */
    override fun getCurrentParentChildren(): String? = userPrefs.getString(PREF_KEY_CURRENT_PARENT_CHILDREN, null)

    override fun setCurrentParentChildren(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_PARENT_CHILDREN, value).apply()

    override fun getCurrentStudentId(): Int = userPrefs.getInt(PREF_KEY_CURRENT_STUDENT_ID, -1)

    override fun setCurrentStudentId(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_CURRENT_STUDENT_ID, value).apply()

    override fun getCurrentStudentParents(): String? = userPrefs.getString(PREF_KEY_CURRENT_STUDENT_PARENTS, null)

    override fun setCurrentStudentParents(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_STUDENT_PARENTS, value).apply()

    /**
     * Defaults to true. So when the flag is absent, including after setSubscriberData with an
     * empty value has removed it, this returns true.
     */
    override fun isSubscriberData(): Boolean = userPrefs.getBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, true)

    override fun setSubscriberDataFlag(value: Boolean) =
        userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, value).apply()

    /**
     * Missing data reads as "", so the !! holds whenever the key is absent.
     */
    override fun getSubscriberData(): String = userPrefs.getString(PREF_KEY_SUBSCRIBER_DATA, "")!!

    /**
     * A null value throws at the !!. A non-empty value saves both the data and the flag. An empty
     * value removes both keys and ignores the flag argument, after which getSubscriberData returns
     * "" and isSubscriberData falls back to true.
     */
    override fun setSubscriberData(value: String?, flag: Boolean) {
        if(value!!.isNotEmpty()) {
            userPrefs.edit().putString(PREF_KEY_SUBSCRIBER_DATA, value).apply()
            userPrefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, flag).apply()
        }else{
            // Removes the key instead of writing "", so both getters fall back to their defaults.
            userPrefs.edit().remove(PREF_KEY_SUBSCRIBER_DATA).apply()
            userPrefs.edit().remove(PREF_KEY_IS_SUBSCRIBER_DATA).apply()
        }
    }

    override fun isUpdateSubscriberLoading(): Boolean = userPrefs.getBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, false)

    override fun setUpdateSubscriberLoading(value: Boolean) =
        userPrefs.edit().putBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, value).apply()

    override fun isFcmDeviceIdSent(): Boolean = userPrefs.getBoolean(PREF_KEY_FCM_DEVICE_ID_SENT, false)

    override fun setFcmDeviceIdSent(value: Boolean) =
        userPrefs.edit().putBoolean(PREF_KEY_FCM_DEVICE_ID_SENT, value).apply()

    /**
     * Reads 0 when no count has been stored.
     */
    override fun getNewNotiCount(): Int = userPrefs.getInt(PREF_KEY_NEW_NOTI_COUNT, 0)

    override fun setNewNotiCount(value: Int) = userPrefs.edit().putInt(PREF_KEY_NEW_NOTI_COUNT, value).apply()

    override fun getLastUsedMobileNumber(): String? =
        userPrefs.getString(PREF_KEY_LAST_USED_MOBILE_NUMBER, "")

    override fun setLastUsedMobileNumber(value: String?) =
        userPrefs.edit().putString(PREF_KEY_LAST_USED_MOBILE_NUMBER, value).apply()

    override fun getAttestationData(): String? = userPrefs.getString(ATTESTATION_DATA, null)

    override fun setAttestationData(value: String?) =
        userPrefs.edit().putString(ATTESTATION_DATA, value).apply()

    /**
     * A missing key yields "", for which Gson.fromJson returns null, not an empty map. The type
     * token accepts null Boolean values inside the JSON, so an entry's value can be null at
     * runtime even though the return type does not show it.
     */
    override fun getAppPermissionsStatus(): Map<String, Boolean>? {
        val appPermissionsTypeToken = object : TypeToken<HashMap<String, Boolean?>?>() {}.type
        return Gson().fromJson(appPrefs.getString(PREF_KEY_APP_PERMISSIONS_STATUS, ""), appPermissionsTypeToken)
    }

    override fun setAppPermissionsStatus(map: Map<String, Boolean>?) {
        // A null map is ignored, so this setter can replace the stored map but cannot remove it.
        if(map != null) appPrefs.edit().putString(PREF_KEY_APP_PERMISSIONS_STATUS, Gson().toJson(map)).apply()
    }

    override fun getCachedOrgDetails(): String? =
        userPrefs.getString(CACHED_ORG_DETAILS, "")

    override fun setCachedOrgDetails(value: String?) =
        userPrefs.edit().putString(CACHED_ORG_DETAILS, value).apply()

    override fun setCurrentFacebookAppId(value: String?) =
        userPrefs.edit().putString(PREF_KEY_CURRENT_FACEBOOK_APP_ID, value).apply()

    override fun setVoiceNoteFlag(value : Int) = userPrefs.edit().putInt(PREF_KEY_VOICE_NOTE_FLAG, value).apply()

    /**
     * Defaults to AppConstants.YesNo.NO's value when unset. The notification, store, group study
     * and UXCam flags use the same default.
     */
    override fun getVoiceNoteFlag(): Int = userPrefs.getInt(PREF_KEY_VOICE_NOTE_FLAG, AppConstants.YesNo.NO.value)

    /**
     * TextUtils.isEmpty is true for both null and "", so both are skipped. A key that is already
     * stored therefore cannot be cleared through this method.
     */
    override fun setGoogleApiKey(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            userPrefs.edit().putString(PREF_KEY_GOOGLE_API, value).apply()
        }
    }

    override fun getNotificationFlag(): Int = userPrefs.getInt(PREF_KEY_NOTIFICATION_FLAG, AppConstants.YesNo.NO.value)

    override fun setNotificationFlag(value: Int) = userPrefs.edit().putInt(PREF_KEY_NOTIFICATION_FLAG, value).apply()

    /**
     * Returns null, not an empty set, when nothing has been saved, because Gson.fromJson yields
     * null for an empty string.
     */
    override fun getAlreadyShownDialogs(): HashSet<String>? {
        val itemType = object : TypeToken<HashSet<String>?>() {}.type
        return Gson().fromJson(userPrefs.getString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, ""), itemType)
    }

    override fun setAlreadyShownDialogs(set: HashSet<String>?) {
        // Null and empty sets are ignored, so the stored set can be replaced but never emptied
        // through this setter.
        if(set != null && set.isNotEmpty()) userPrefs.edit().putString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, Gson().toJson(set)).apply()
    }

    override fun getTooltipDate(): String? = userPrefs.getString(PREF_KEY_TOOLTIP_DATE, null)

    override fun setTooltipDate(value: String?) = userPrefs.edit().putString(PREF_KEY_TOOLTIP_DATE, value).apply()

    /**
     * Reads 0 until a count is stored. The date kept under PREF_KEY_TOOLTIP_DATE is a plain String
     * that is neither parsed nor compared here.
     */
    override fun getTooltipCount(): Int = userPrefs.getInt(PREF_KEY_TOOLTIP_COUNT, 0)

    override fun setTooltipCount(value: Int) = userPrefs.edit().putInt(PREF_KEY_TOOLTIP_COUNT, value).apply()

    override fun getGuestNotifEnabled(): Int = userPrefs.getInt(PREF_KEY_GUEST_NOTIF_ENABLED, -1)

    /**
     * Kept in appPrefs, so it is still there after clear2.
     */
    override fun getAmsSessionId(): String? =
        appPrefs.getString(PREF_KEY_AMS_SESSION_ID, null)

    override fun setAmsSessionId(value: String?) =
        appPrefs.edit().putString(PREF_KEY_AMS_SESSION_ID, value).apply()

    /**
     * Decides whether a home survey hash may pass now and records each pass. It returns false at
     * once when value equals the completed hash. If value matches the stored current hash, it
     * passes only when at least a day has gone by since the last pass and the counter is at most
     * 3. A different hash resets the counter to 0 and passes. Each pass stores the time and the
     * hash and adds one to the counter.
     */
    override fun tryMarkSurveyHash(value: String?): Boolean {
        val valueNotUsed = userPrefs.getString(PREF_KEY_SM_COMPLETED_SURVEY_HASH, "") != value
        // Traced: a new hash H passes and sets the counter to 1. Later calls with H pass at counts
        // 1, 2 and 3, each at least a day apart, raising the counter to 4, after which H is
        // refused. One hash therefore passes at most four times. The && short-circuit means a
        // completed hash skips this branch and never resets the counter. With no timestamp stored,
        // the default 0 makes the elapsed time larger than a day.
        val valueStuck = valueNotUsed && if (userPrefs.getString(PREF_KEY_SM_SURVEY_HASH, "") == value) {
            // at most once a day (86400000 ms), up to the count limit
            (System.currentTimeMillis() - userPrefs.getLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP, 0) >= 86400000L) &&
                    (userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT, 0) <= 3)
        } else {
            // The reset runs before the increment below reads the counter. apply() updates the
            // in-memory value at once, so that read sees 0 and the counter becomes 1.
            userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT, 0).apply()
            true
        }
        // valueStuck already includes valueNotUsed, so this equals valueStuck. The writes below
        // run only when the call passes.
        return (valueNotUsed && valueStuck).also {
            if (it) {
                // This timestamp is what the one-day check compares against on the next call with
                // the same hash.
                userPrefs.edit().putLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP, System.currentTimeMillis()).apply()
                // With a null value, putString removes the current hash. The next null call then
                // finds "" there, takes the reset branch again and passes.
                userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH, value).apply()
                userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT, userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT, 0) + 1).apply()
            }
        }
    }

    // type: 1 = home, 2 = batch, 3 = store
    override fun getSurveyHashForType(type: Int): String? {

        // Any other type returns "" without reading storage. These _CP keys are separate from the
        // keys the tryMark methods compare against.
        return when (type) {
            1 -> userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_HOME_CP, "")
            2 -> userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_BATCH_CP, "")
            3 -> userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_STORE_CP, "")
            else -> ""
        }
    }

    /**
     * Uses the same 1, 2 and 3 codes as getSurveyHashForType. Any other type is ignored and
     * nothing is written.
     */
    override fun setSurveyHashForType(value: String?, type: Int) {
        when (type) {
            1 -> userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_HOME_CP, value).apply()
            2 -> userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_BATCH_CP, value).apply()
            3 -> userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_STORE_CP, value).apply()
        }

    }

    /**
     * Same scheme and limits as tryMarkSurveyHash, but on its own four batch keys, so the batch
     * hash, timestamp and counter never affect the home or course ones.
     * setCompletedSurveyHashForType with "BATCH" fills the completed key that is checked first.
     */
    override fun tryMarkBatchSurveyHash(value: String?): Boolean {
        val valueNotUsed = userPrefs.getString(PREF_KEY_SM_COMPLETED_SURVEY_HASH_BATCH, "") != value
        val valueStuck = valueNotUsed && if (userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_BATCH, "") == value) {
            (System.currentTimeMillis() - userPrefs.getLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_BATCH, 0) >= 86400000L) &&
                    (userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH, 0) <= 3)
        } else {
            userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH, 0).apply()
            true
        }
        return (valueNotUsed && valueStuck).also {
            if (it) {
                userPrefs.edit().putLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_BATCH, System.currentTimeMillis()).apply()
                userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_BATCH, value).apply()
                userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH, userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH, 0) + 1).apply()
            }
        }
    }

    /**
     * Course variant of the same scheme with its own four keys. A hash passed to
     * setCompletedSurveyHashForType with "COURSE" is refused here from then on.
     */
    override fun tryMarkCourseSurveyHash(value: String?): Boolean {
        val valueNotUsed = userPrefs.getString(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COURSE, "") != value
        val valueStuck = valueNotUsed && if (userPrefs.getString(PREF_KEY_SM_SURVEY_HASH_COURSE, "") == value) {
            (System.currentTimeMillis() - userPrefs.getLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_COURSE, 0) >= 86400000L) &&
                    (userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE, 0) <= 3)
        } else {
            userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE, 0).apply()
            true
        }
        return (valueNotUsed && valueStuck).also {
            if (it) {
                userPrefs.edit().putLong(PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_COURSE, System.currentTimeMillis()).apply()
                userPrefs.edit().putString(PREF_KEY_SM_SURVEY_HASH_COURSE, value).apply()
                userPrefs.edit().putInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE, userPrefs.getInt(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE, 0) + 1).apply()
            }
        }
    }

    /**
     * Matching is exact and case-sensitive. "HOME" writes the completed key that tryMarkSurveyHash
     * checks, and any other type, or null, writes nothing. Once a value is stored, a tryMark call
     * with that value returns false without touching its counter.
     */
    override fun setCompletedSurveyHashForType(value: String?, type: String?){
        when (type) {
            "BATCH" -> userPrefs.edit().putString(PREF_KEY_SM_COMPLETED_SURVEY_HASH_BATCH, value).apply()
            "HOME" -> userPrefs.edit().putString(PREF_KEY_SM_COMPLETED_SURVEY_HASH, value).apply()
            "COURSE" -> userPrefs.edit().putString(PREF_KEY_SM_COMPLETED_SURVEY_HASH_COURSE, value).apply()
        }
    }

    override fun setFcmDeviceId(value: String?) = userPrefs.edit().putString(PREF_KEY_FCM_DEVICE_ID, value).apply()

    override fun getFcmDeviceId(): String? = userPrefs.getString(PREF_KEY_FCM_DEVICE_ID, null)

    override fun setYoutubeHtmlScript(value: String?) =
        userPrefs.edit().putString(PREF_KEY_YOUTUBE_HTML_SCRIPT, value).apply()

    override fun getYoutubeHtmlScript(): String? =
        userPrefs.getString(PREF_KEY_YOUTUBE_HTML_SCRIPT, "")

    override fun setTokenExpiryTime(value: String?) =
        userPrefs.edit().putString(PREF_KEY_TOKEN_EXPIRY_TIME, value).apply()

    /**
     * Sound and vibrate both default to true. The email and SMS settings default to -1, and the
     * content store setting defaults to 0.
     */
    override fun getNotificationsVibrate(): Boolean =
        userPrefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, true)

    override fun setNotificationsVibrate(value: Boolean) =
        userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, value).apply()

    override fun getNotificationsSound(): Boolean = userPrefs.getBoolean(
        PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, true)

    override fun setNotificationsSound(value: Boolean) =
        userPrefs.edit().putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, value).apply()

    override fun getUserSettingsEmail(): Int =
        userPrefs.getInt(PREF_KEY_USER_SETTINGS_EMAIL, -1)

    override fun setUserSettingsEmail(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_EMAIL, value).apply()

    override fun getUserSettingsSms(): Int =
        userPrefs.getInt(PREF_KEY_USER_SETTINGS_SMS, -1)

    override fun setUserSettingsSms(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_SMS, value).apply()

    override fun getUserSettingsContentStore(): Int =
        userPrefs.getInt(PREF_KEY_USER_SETTINGS_CONTENT_STORE, 0)

    override fun setUserSettingsContentStore(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_CONTENT_STORE, value).apply()

    override fun setUserSettingsNotifications(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, value).apply()

    override fun setToShowInfoHint(toShow: Boolean) =
        userPrefs.edit().putBoolean(PREF_KEY_TO_SHOW_INFO_HINT, toShow).apply()

    /**
     * Returns true until a false has been stored.
     */
    override fun getToShowInfoHint() : Boolean =
        userPrefs.getBoolean(PREF_KEY_TO_SHOW_INFO_HINT,true)

    override fun getStoreEnabled(): Int =
        userPrefs.getInt(PREF_KEY_IS_STORE_ENABLED, AppConstants.YesNo.NO.value)

    override fun setStoreEnabled(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_IS_STORE_ENABLED, value).apply()

    override fun getGroupStudyEnabled(): Int =
        userPrefs.getInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, AppConstants.YesNo.NO.value)

    override fun setGroupStudyEnabled(value: Int) =
        userPrefs.edit().putInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, value).apply()

    override fun setOrgDrawerData(value: String?) =
        userPrefs.edit().putString(PREF_KEY_ORG_DRAWER_DATA, value).apply()

    override fun getOrgDrawerData(): String? = userPrefs.getString(PREF_KEY_ORG_DRAWER_DATA, null)

    /**
     * Returns null, not an empty list, when nothing has been saved.
     */
    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        val videosTypeToken = object : TypeToken<ArrayList<HelpVideoData>?>() {}.type
        return Gson().fromJson(userPrefs.getString(PREF_KEY_HELP_VIDEOS, ""), videosTypeToken)
    }

    override fun setHelpVideos(dataList: ArrayList<HelpVideoData>?) {
        // Null and empty lists are skipped, so a saved list can be replaced but not cleared here.
        if(dataList != null && dataList.isNotEmpty()) userPrefs.edit().putString(PREF_KEY_HELP_VIDEOS, Gson().toJson(dataList)).apply()
    }

    /**
     * The video id itself is the key, in the same file as every named key. An id equal to a
     * constant's string, or to the decimal text used by getValueForId, reads and writes that same
     * entry. If the entry holds a non-Int value, getInt throws ClassCastException.
     */
    override fun getVideoValue(videoId: String): Int = userPrefs.getInt(videoId, 0)

    override fun setVideoValue(videoId: String, value: Int) {
        userPrefs.edit().putInt(videoId, value).apply()
    }

    /**
     * A missing key gives "" and therefore null. A UTM model saved as null is stored as the JSON
     * text "null", which Gson also reads back as null.
     */
    override fun getUtmData(): UtmModel? {
        val utmData = Gson().fromJson(userPrefs.getString(PREF_KEY_UTM_DATA, ""), UtmModel::class.java);
        return utmData
    }

    override fun getUtmStr(): String? {
        val utmData = userPrefs.getString(PREF_KEY_UTM_STR, "");
        return utmData
    }

    /**
     * Both values go through one editor and one apply(), so they are saved together. A null
     * stringList removes PREF_KEY_UTM_STR, and getUtmStr then returns "".
     */
    override fun setUtmData(dataList: UtmModel?, stringList: String?) {
        userPrefs.edit().putString(PREF_KEY_UTM_DATA, Gson().toJson(dataList)).putString(PREF_KEY_UTM_STR, stringList).apply()
    }

    override fun isUtmDataSync(): Boolean = userPrefs.getBoolean(PREF_KEY_UTM_DATA_SYNC, false)

    override fun setUtmDataSync(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_UTM_DATA_SYNC, value).apply()
    }

    override fun setUserPermissionAccepted(value : Boolean) = userPrefs.edit().putBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, value).apply()

    override fun isUserPermissionAccepted() : Boolean = userPrefs.getBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, false)

    override fun setUxcamEnable(value : Int) = userPrefs.edit().putInt(PREF_KEY_UXCAM_ENABLE, value).apply()

    override fun getUxcamEnable(): Int = userPrefs.getInt(PREF_KEY_UXCAM_ENABLE, AppConstants.YesNo.NO.value)

    /**
     * Defaults to true when never set.
     */
    override fun isPip(): Boolean {
        return userPrefs.getBoolean(PREF_KEY_PIP, true)
    }

    override fun setPip(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_KEY_PIP, value).apply()
    }

    /**
     * Unlike the other YesNo flags here, this one defaults to YES.
     */
    override fun getWebSocketEnable(): Int {
        return userPrefs.getInt(PREF_KEY_WEB_SOCKET_ENABLE, AppConstants.YesNo.YES.value)
    }

    override fun setWebSocketEnable(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_WEB_SOCKET_ENABLE,value).apply()
    }

    override fun isFcmSubscribeTopicsChecked(): Boolean =
        userPrefs.getBoolean(PREF_FCM_SUBSCRIBE_TOPICS_CHECK_V35, false)

    override fun setFcmSubscribeTopicsChecked(value: Boolean) {
        userPrefs.edit().putBoolean(PREF_FCM_SUBSCRIBE_TOPICS_CHECK_V35, value).apply()
    }

    override fun setSignedUpCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_SIGNED_UP_COUNT, value).apply()
    }

    override fun getSignedUpCount(): Int = userPrefs.getInt(PREF_KEY_SIGNED_UP_COUNT, 0)

    override fun setFreeStudyMaterialCount(value: Int) {
        userPrefs.edit().putInt(PREF_KEY_FREE_STUDY_MATERIAL_COUNT, value).apply()
    }

    /**
     * CommitPrefEdits is suppressed for the editor held in a local before apply(). Only userPrefs
     * is cleared, so the appPrefs permission map and AMS session id remain.
     */
    @SuppressLint("CommitPrefEdits")
    override fun clear2() {
        val editor = userPrefs.edit().clear()
        editor.apply()
    }

    /**
     * The id's decimal text is used as the key, for example id 42 is stored under "42". That key
     * is shared with getVideoValue for a video id of "42", and ids with nothing stored read as 0.
     */
    override fun getValueForId(id: Int): Int {
        return userPrefs.getInt(id.toString(), 0)
    }

    override fun setIntForId(id: Int, value: Int) {
        userPrefs.edit().putInt(id.toString(), value).apply()
    }

    /**
     * Each key string equals its constant's name, and these strings are what is written to the
     * files. Changing a string orphans values saved under the old one, and two constants with the
     * same string would share one entry.
     */
    companion object {
        private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        private const val PREF_KEY_REFRESH_TOKEN = "PREF_KEY_REFRESH_TOKEN"
        private const val PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME"
        private const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        private const val PREF_KEY_CURRENT_USER_BIO = "PREF_KEY_CURRENT_USER_BIO"
        private const val PREF_KEY_CURRENT_USER_DOB = "PREF_KEY_CURRENT_USER_DOB"
        private const val PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL"
        private const val PREF_KEY_CURRENT_USER_MOBILE = "PREF_KEY_CURRENT_USER_MOBILE"
        private const val PREF_KEY_BACKUP_CURRENT_USER_NAME = "PREF_KEY_BACKUP_CURRENT_USER_NAME"
        private const val PREF_KEY_BACKUP_CURRENT_USER_EMAIL = "PREF_KEY_BACKUP_CURRENT_USER_EMAIL"
        private const val PREF_KEY_BACKUP_CURRENT_USER_MOBILE = "PREF_KEY_BACKUP_CURRENT_USER_MOBILE"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER"
        private const val PREF_KEY_CURRENT_USER_IMG_URL = "PREF_KEY_CURRENT_USER_IMG_URL"
        private const val PREF_KEY_CURRENT_USER_TYPE = "PREF_KEY_CURRENT_USER_TYPE"
        private const val PREF_KEY_USER_CREATED_DATE = "PREF_KEY_USER_CREATED_DATE"
        private const val PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE = "PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE"
        private const val PREF_KEY_ORG_CREATED_DATE = "PREF_KEY_ORG_CREATED_DATE"
        private const val PREF_KEY_APP_USAGE_START_DATE = "PREF_KEY_APP_USAGE_START_DATE"
        private const val PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO = "PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO"
        private const val PREF_KEY_USER_LOGGED_IN_MODE = "PREF_KEY_USER_LOGGED_IN_MODE"
        private const val PREF_KEY_CURRENT_PARENT_ID = "PREF_KEY_CURRENT_PARENT_ID"
        private const val PREF_KEY_CURRENT_STUDENT_ID = "PREF_KEY_CURRENT_STUDENT_ID"
        private const val PREF_KEY_CURRENT_STUDENT_PARENTS = "PREF_KEY_CURRENT_STUDENT_PARENTS"
        private const val PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID = "PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID"
        private const val PREF_KEY_CURRENT_PARENT_CHILDREN = "PREF_KEY_CURRENT_PARENT_CHILDREN"
        private const val PREF_KEY_CURRENT_FACEBOOK_APP_ID = "PREF_KEY_CURRENT_FACEBOOK_APP_ID"
        private const val PREF_KEY_GUEST_ID = "PREF_KEY_GUEST_ID"
        private const val PREF_KEY_SUBSCRIBER_DATA = "PREF_KEY_SUBSCRIBER_DATA"
        private const val PREF_KEY_FCM_DEVICE_ID = "PREF_KEY_FCM_DEVICE_ID"
        private const val PREF_KEY_FCM_DEVICE_ID_SENT = "PREF_KEY_FCM_DEVICE_ID_SENT"
        private const val PREF_KEY_IS_SUBSCRIBER_DATA = "PREF_KEY_IS_SUBSCRIBER_DATA"
        private const val PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING = "PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING"
        private const val PREF_KEY_NEW_NOTI_COUNT = "PREF_KEY_NEW_NOTI_COUNT"
        private const val PREF_KEY_REMOVED_GUEST_TOKEN = "PREF_KEY_REMOVED_GUEST_TOKEN"
        private const val PREF_KEY_TUTOR_TAX_AMOUNT = "PREF_KEY_TUTOR_TAX_AMOUNT"
        private const val CARETAKER_TUTOR_ID = "CARETAKER_TUTOR_ID"
        private const val ENQUIRY_CARETAKER_TUTOR_ID = "ENQUIRY_CARETAKER_TUTOR_ID"
        private const val CACHED_ORG_DETAILS = "CACHED_ORG_DETAILS"
        private const val PREF_KEY_CURRENT_TUTOR_ID = "PREF_KEY_CURRENT_TUTOR_ID"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS = "PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY = "PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE = "PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE"
        private const val PREF_KEY_GUEST_TOTAL_ORG_STUDENTS = "PREF_KEY_GUEST_TOTAL_ORG_STUDENTS"
        private const val PREF_KEY_LAST_USED_MOBILE_NUMBER = "PREF_KEY_LAST_USED_MOBILE_NUMBER"
        private const val PREF_KEY_GUEST_NOTIF_ENABLED = "PREF_KEY_GUEST_NOTIF_ENABLED"
        private const val ATTESTATION_DATA = "ATTESTATION_DATA"
        private const val PREF_KEY_APP_PERMISSIONS_STATUS = "PREF_KEY_APP_PERMISSIONS_STATUS"
        private const val PREF_KEY_GOOGLE_API = "PREF_KEY_GOOGLE_API"
        private const val PREF_KEY_USER_SETTINGS_EMAIL = "PREF_KEY_USER_SETTINGS_EMAIL"
        private const val PREF_KEY_USER_SETTINGS_SMS = "PREF_KEY_USER_SETTINGS_SMS"
        private const val PREF_KEY_USER_SETTINGS_CONTENT_STORE = "PREF_KEY_USER_SETTINGS_CONTENT_STORE"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE"
        private const val PREF_KEY_YOUTUBE_HTML_SCRIPT = "PREF_KEY_YOUTUBE_HTML_SCRIPT"
        private const val PREF_KEY_TOKEN_EXPIRY_TIME = "PREF_KEY_TOKEN_EXPIRY_TIME"
        private const val PREF_KEY_SM_SURVEY_HASH = "PREF_KEY_SM_SURVEY_HASH"
        private const val PREF_KEY_SM_SURVEY_HASH_TIMESTAMP = "PREF_KEY_SM_SURVEY_HASH_TIMESTAMP"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH = "PREF_KEY_SM_COMPLETED_SURVEY_HASH"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT = "PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT"
        private const val PREF_KEY_SM_SURVEY_HASH_BATCH = "PREF_KEY_SM_SURVEY_HASH_BATCH"
        private const val PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_BATCH = "PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_BATCH"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_BATCH = "PREF_KEY_SM_COMPLETED_SURVEY_HASH_BATCH"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH = "PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_BATCH"
        private const val PREF_KEY_SM_SURVEY_HASH_HOME_CP = "PREF_KEY_SM_SURVEY_HASH_HOME_CP"
        private const val PREF_KEY_SM_SURVEY_HASH_BATCH_CP = "PREF_KEY_SM_SURVEY_HASH_BATCH_CP"
        private const val PREF_KEY_SM_SURVEY_HASH_STORE_CP = "PREF_KEY_SM_SURVEY_HASH_STORE_CP"
        private const val PREF_KEY_SM_SURVEY_HASH_COURSE = "PREF_KEY_SM_SURVEY_HASH_COURSE"
        private const val PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_COURSE = "PREF_KEY_SM_SURVEY_HASH_TIMESTAMP_COURSE"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_COURSE = "PREF_KEY_SM_COMPLETED_SURVEY_HASH_COURSE"
        private const val PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE = "PREF_KEY_SM_COMPLETED_SURVEY_HASH_COUNT_COURSE"
        private const val PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST = "PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST"
        private const val PREF_KEY_HELP_VIDEOS = "PREF_KEY_HELP_VIDEOS"
        private const val PREF_KEY_USER_PERMISSION_ACCEPTED = "PREF_KEY_USER_PERMISSION_ACCEPTED"
        private const val PREF_KEY_UTM_DATA_SYNC = "PREF_KEY_UTM_DATA_SYNC"
        private const val PREF_KEY_TOOLTIP_DATE = "PREF_KEY_TOOLTIP_DATE"
        private const val PREF_KEY_TOOLTIP_COUNT = "PREF_KEY_TOOLTIP_COUNT"
        private const val PREF_KEY_VOICE_NOTE_FLAG = "PREF_KEY_VOICE_NOTE_FLAG"
        private const val PREF_KEY_UXCAM_ENABLE = "PREF_KEY_UXCAM_ENABLE"
        private const val PREF_KEY_IS_STORE_ENABLED = "PREF_KEY_IS_STORE_ENABLED"
        private const val PREF_KEY_NOTIFICATION_FLAG = "PREF_KEY_NOTIFICATION_FLAG"
        private const val PREF_KEY_ORG_DRAWER_DATA = "PREF_KEY_ORG_DRAWER_DATA"
        private const val PREF_KEY_IS_GROUP_STUDY_ENABLED = "PREF_KEY_IS_GROUP_STUDY_ENABLED"
        private const val PREF_KEY_STATE_KEY = "PREF_KEY_STATE_KEY"
        private const val PREF_KEY_STATE_NAME = "PREF_KEY_STATE_NAME"
        private const val PREF_KEY_UTM_DATA = "PREF_KEY_UTM_DATA"
        private const val PREF_KEY_UTM_STR = "PREF_KEY_UTM_STR"
        private const val PREF_KEY_TO_SHOW_INFO_HINT = "PREF_KEY_TO_SHOW_INFO_HINT"
        private const val PREF_KEY_AMS_SESSION_ID = "PREF_KEY_AMS_SESSION_ID"
        private const val PREF_KEY_WEB_SOCKET_ENABLE = "PREF_KEY_WEB_SOCKET_ENABLE"
        private const val PREF_FCM_SUBSCRIBE_TOPICS_CHECK_V35 = "PREF_FCM_SUBSCRIBE_TOPICS_CHECK_V35"
        private const val PREF_KEY_SIGNED_UP_COUNT = "PREF_KEY_SIGNED_UP_COUNT"
        private const val PREF_KEY_FREE_STUDY_MATERIAL_COUNT = "PREF_KEY_FREE_STUDY_MATERIAL_COUNT"
        private const val PREF_KEY_PIP = "PREF_KEY_PIP"
    }
}
