/*
 * Gives the app's callers many names for the same stored preferences. Most methods forward one
 * call to a single PreferencesHelper getter or setter and keep no state, so a value written under
 * one alias reads back under every alias that forwards to the same member. A few do more. getOrgId
 * combines two stored values, and isNotificationsEnabled compares against YesNo.YES.
 * getPreferenceIntH5 reads the clock: Wednesday is DAY_OF_WEEK 4, minus Calendar.SUNDAY 1, giving
 * 3. The write-only getters throw, and the last group returns fixed values without touching
 * storage. Where a getter and setter share a name suffix and type, Kotlin sees one read-write
 * property.
 */
package app.data;

import app.deeplink.AppConstants;
import app.prefs.store.PreferencesHelper;
import co.classplus.app.data.model.utm.UtmModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;

/**
 * The other names under which the app's callers read and write the stored preferences, each
 * forwarding to the PreferencesHelper member that holds that value. Declared in Java so Kotlin
 * callers may use each getter both as a property and as a call.
 */
public interface DataManagerAliases extends PreferencesHelper {

    // the access token
    default String getAuthToken() { return getAccessToken(); }
    /**
     * getAuthToken, getToken, getCachedString, getCachedStringQ and getStoredStringQ all return
     * the same access token, and setStoredStringQ is the only alias here that writes it.
     */
    default String getToken() { return getAccessToken(); }
    default String getCachedString() { return getAccessToken(); }
    default String getCachedStringQ() { return getAccessToken(); }
    default String getStoredStringQ() { return getAccessToken(); }
    default void setStoredStringQ(String value) { setAccessToken(value); }
    /**
     * Writes the token expiry time, not a token, and no alias here reads it back.
     */
    default void setSecondaryString(String value) { setTokenExpiryTime(value); }
    /**
     * The refresh token is stored apart from the access token, so writing one leaves the other as
     * it was.
     */
    default String getStoredStringO1() { return getRefreshToken(); }
    default void setStoredStringO1(String value) { setRefreshToken(value); }
    /**
     * Reads the value kept under getRemovedGuestToken, which no alias here writes.
     */
    default String getGuestToken() { return getRemovedGuestToken(); }

    // login mode and role
    default int getLoginMode() { return getLoggedInMode(); }
    /**
     * getLoginMode and getPreferenceIntE2 return the mode as an int, while the setter below takes
     * the AppConstants.LoginMode enum.
     */
    default int getPreferenceIntE2() { return getLoggedInMode(); }
    /**
     * Writes the logged-in mode, not a theme.
     */
    default void setThemeMode(AppConstants.LoginMode mode) { setLoggedInMode(mode); }
    /**
     * getUserType, getPreferenceIntN and getPreferenceIntV5 read the same current user type that
     * getOrgId checks against the PARENT role.
     */
    default int getUserType() { return getCurrentUserType(); }
    default int getPreferenceIntN() { return getCurrentUserType(); }
    default int getPreferenceIntV5() { return getCurrentUserType(); }
    default void setPreferenceIntV5(int value) { setCurrentUserType(value); }

    // the current user
    default int getUserId() { return getCurrentUserId(); }
    default int getPreferenceIntO0() { return getCurrentUserId(); }
    default int getPreferenceIntN7() { return getCurrentUserId(); }
    default void setPreferenceIntN7(int value) { setCurrentUserId(value); }
    /**
     * Name, email, mobile, bio, date of birth and image URL each have one or two setters and at
     * least two getters here. A write through any setter of a field shows through all of its
     * getters.
     */
    default String getUserName() { return getCurrentUserName(); }
    default String getCachedStringB3() { return getCurrentUserName(); }
    default void setUserName(String value) { setCurrentUserName(value); }
    default String getStoredStringG() { return getCurrentUserName(); }
    default void setStoredStringG(String value) { setCurrentUserName(value); }
    default String getUserEmail() { return getCurrentUserEmail(); }
    default String getEmail() { return getCurrentUserEmail(); }
    default String getCachedStringK0() { return getCurrentUserEmail(); }
    default String getStoredStringF() { return getCurrentUserEmail(); }
    default void setStoredStringF(String value) { setCurrentUserEmail(value); }
    default String getUserMobile() { return getCurrentUserMobile(); }
    default String getUserPhone() { return getCurrentUserMobile(); }
    default String getCachedStringE() { return getCurrentUserMobile(); }
    default String getStoredStringI() { return getCurrentUserMobile(); }
    default void setStoredStringI(String value) { setCurrentUserMobile(value); }
    default String getUserBio() { return getCurrentUserBio(); }
    default void setUserBio(String value) { setCurrentUserBio(value); }
    default String getStoredStringW6() { return getCurrentUserBio(); }
    default void setStoredStringW6(String value) { setCurrentUserBio(value); }
    default String getUserDob() { return getCurrentUserDob(); }
    default String getStoredStringD() { return getCurrentUserDob(); }
    default void setStoredStringD(String value) { setCurrentUserDob(value); }
    default String getUserImageUrl() { return getCurrentUserImgUrl(); }
    default String getStoredStringW7() { return getCurrentUserImgUrl(); }
    default void setStoredStringW7(String value) { setCurrentUserImgUrl(value); }
    /**
     * The current user's watermark flag is carried as a raw int with no conversion here.
     */
    default int getPreferenceIntO8() { return getCurrentUserWatermarkActive(); }
    default void setPreferenceIntO8(int value) { setCurrentUserWatermarkActive(value); }
    /**
     * These four getters read the last used mobile number, a value separate from getUserMobile
     * above.
     */
    default String getCachedStringB() { return getLastUsedMobileNumber(); }
    /** The guest page's "continue with" number: the last one logged in with, which a sign-out keeps. */
    default String getMobileNumber() { return getLastUsedMobileNumber(); }
    default String getStoredMobileNumber() { return getLastUsedMobileNumber(); }
    default String getStoredStringJ() { return getLastUsedMobileNumber(); }
    default void setStoredStringJ(String value) { setLastUsedMobileNumber(value); }

    // guest, parent, student, tutor
    default int getPreferenceIntQ5() { return getGuestId(); }
    default void setPreferenceIntQ5(int value) { setGuestId(value); }
    default int getParentId() { return getCurrentParentId(); }
    default int getPreferenceIntU0() { return getCurrentParentId(); }
    default void setPreferenceIntU0(int value) { setCurrentParentId(value); }
    default String getParentChildren() { return getCurrentParentChildren(); }
    default String getCachedStringK() { return getCurrentParentChildren(); }
    default String getStoredStringN6() { return getCurrentParentChildren(); }
    default void setStoredStringN6(String value) { setCurrentParentChildren(value); }
    /**
     * Five getters here return the parent's viewing student id unchanged, getSelectedBatchId among
     * them. getOrgId returns it only for a parent: with picked child 42, a parent gets 42 and a
     * tutor gets -1 even if 42 is still stored.
     */
    default int getPreferenceIntO() { return getCurrentParentViewingStudentId(); }
    default int getPreferenceIntO9() { return getCurrentParentViewingStudentId(); }
    default int getSelectedBatchId() { return getCurrentParentViewingStudentId(); }
    default int getSelectedStudentId() { return getCurrentParentViewingStudentId(); }
    /** The student a batch list is for (its studentId query): a parent's picked child, -1 (none sent) for the others. */
    default int getOrgId() { return getCurrentUserType() == AppConstants.UserRole.PARENT.getValue() ? getCurrentParentViewingStudentId() : -1; }
    default int getPreferenceIntO2() { return getCurrentParentViewingStudentId(); }
    default void setPreferenceIntO2(int value) { setCurrentParentViewingStudentId(value); }
    /**
     * The current student id is kept apart from the parent's picked child that
     * getSelectedStudentId reads.
     */
    default int getStudentId() { return getCurrentStudentId(); }
    default int getPreferenceIntR3() { return getCurrentStudentId(); }
    default void setPreferenceIntR3(int value) { setCurrentStudentId(value); }
    default String getStudentParents() { return getCurrentStudentParents(); }
    default void setParents(String value) { setCurrentStudentParents(value); }
    default int getTutorId() { return getCurrentTutorId(); }
    default int getPreferenceIntM7() { return getCurrentTutorId(); }
    default void setPreferenceIntM7(int value) { setCurrentTutorId(value); }
    /**
     * The caretaker tutor id and the tutor tax amount are only written here, and no alias here
     * reads them.
     */
    default void setPreferenceIntG2(int value) { setCaretakerTutorId(value); }
    default void setPreferenceFloat(float value) { setTutorTaxAmount(value); }
    default Long getPremiumExpiry() { return getCurrentTutorPremiumExpiry(); }
    default Long getPreferenceLong() { return getCurrentTutorPremiumExpiry(); }
    default void setPreferenceLong(Long value) { setCurrentTutorPremiumExpiry(value); }
    default int getPremiumStatus() { return getCurrentTutorPremiumStatus(); }
    default int getPreferenceIntQ6() { return getCurrentTutorPremiumStatus(); }
    default void setPreferenceIntQ6(int value) { setCurrentTutorPremiumStatus(value); }
    default String getPremiumType() { return getCurrentTutorPremiumType(); }
    default String getCachedStringL() { return getCurrentTutorPremiumType(); }
    default String getStoredStringR() { return getCurrentTutorPremiumType(); }
    default void setStoredStringR(String value) { setCurrentTutorPremiumType(value); }
    /**
     * The tutor's upgrade-to-pro value is kept as a string.
     */
    default String getStoredStringY() { return getCurrentTutorUpgradeToPro(); }
    default void setStoredStringY(String value) { setCurrentTutorUpgradeToPro(value); }

    // organisation and settings
    default String getCachedStringY() { return getCachedOrgDetails(); }
    /**
     * The organisation details are cached as one string, which getCachedStringY and
     * getStoredStringZ both read.
     */
    default String getStoredStringZ() { return getCachedOrgDetails(); }
    default void setStoredStringZ(String value) { setCachedOrgDetails(value); }
    /**
     * The guest view's organisation student count is kept as a string, not an int.
     */
    default String getTotalStudents() { return getGuestTotalOrgStudents(); }
    default void setTotalStudents(String value) { setGuestTotalOrgStudents(value); }
    /**
     * The settings and feature flags below are raw ints, and each pair forwards to one
     * PreferencesHelper member with no conversion here.
     */
    default int getPreferenceIntG1() { return getUserSettingsSms(); }
    default void setPreferenceIntG1(int value) { setUserSettingsSms(value); }
    default int getPreferenceIntT9() { return getUserSettingsEmail(); }
    default void setPreferenceIntT9(int value) { setUserSettingsEmail(value); }
    default int getPreferenceIntJ7() { return getUserSettingsContentStore(); }
    default void setPreferenceIntJ7(int value) { setUserSettingsContentStore(value); }
    default int getPreferenceIntK3() { return getStoreEnabled(); }
    default void setPreferenceIntK3(int value) { setStoreEnabled(value); }
    /**
     * Group study uses the O2b suffix, whereas getPreferenceIntO2 above is the parent's viewing
     * student id.
     */
    default int getPreferenceIntO2b() { return getGroupStudyEnabled(); }
    default void setPreferenceIntO2b(int value) { setGroupStudyEnabled(value); }
    default int getPreferenceIntR6() { return getUxcamEnable(); }
    default void setPreferenceIntR6(int value) { setUxcamEnable(value); }
    default int getPreferenceIntW0() { return getWebSocketEnable(); }
    default void setPreferenceIntW0(int value) { setWebSocketEnable(value); }
    /**
     * The voice note flag is read as getPreferenceIntS5 and written as setVoiceNotesEnabled, so
     * Kotlin sees no single read-write property for it.
     */
    default int getPreferenceIntS5() { return getVoiceNoteFlag(); }
    default void setVoiceNotesEnabled(int value) { setVoiceNoteFlag(value); }
    /**
     * Only the stored YES value reads as true; NO and any other stored int read as false.
     */
    default boolean isNotificationsEnabled() { return getNotificationFlag() == AppConstants.YesNo.YES.getValue(); }
    default void setNotificationEnabled(int value) { setNotificationFlag(value); }
    /**
     * getUnreadCount and setNotificationCount share the new-notification count.
     */
    default int getUnreadCount() { return getNewNotiCount(); }
    default void setNotificationCount(int value) { setNewNotiCount(value); }
    /**
     * Stores the YouTube HTML script string, which nothing here reads back.
     */
    default void setPreferenceStringB(String value) { setYoutubeHtmlScript(value); }
    /**
     * getDeviceToken and getStoredStringM return the stored FCM device id.
     */
    default String getDeviceToken() { return getFcmDeviceId(); }
    default String getStoredStringM() { return getFcmDeviceId(); }
    default void setStoredStringM(String value) { setFcmDeviceId(value); }
    /**
     * The FCM sent and topics-checked flags are read through getPreferenceBool names but written
     * through setPreferenceFlag names, so each is used as two separate calls.
     */
    default boolean getPreferenceBoolP1() { return isFcmDeviceIdSent(); }
    default void setPreferenceFlagA(boolean value) { setFcmDeviceIdSent(value); }
    default boolean getPreferenceBoolO8() { return isFcmSubscribeTopicsChecked(); }
    default void setPreferenceFlagU(boolean value) { setFcmSubscribeTopicsChecked(value); }
    default String getSessionId() { return getAmsSessionId(); }
    default void setPreferenceIntU8(int value) { setSignedUpCount(value); }
    default int getPreferenceIntU8() { return getSignedUpCount(); }

    // Write-only values: read only straight from the file (the analytics helpers). Kotlin's
    // property assignment needs a getter, which has nothing to read here.
    default void setPreferenceIntL9(int value) { setFreeStudyMaterialCount(value); }
    /**
     * Any read throws, so in Kotlin only plain assignment works. A compound form such as += reads
     * first and fails.
     */
    default int getPreferenceIntL9() { throw new UnsupportedOperationException("write-only"); }
    default void setPreferenceIntS9(int value) { setUserSettingsNotifications(value); }
    default int getPreferenceIntS9() { throw new UnsupportedOperationException("write-only"); }
    default void setStoredStringC(String value) { setUserCreatedDate(value); }
    default String getStoredStringC() { throw new UnsupportedOperationException("write-only"); }
    default void setStoredStringN5(String value) { setAppUsageStartDate(value); }
    default String getStoredStringN5() { throw new UnsupportedOperationException("write-only"); }
    default void setStoredStringO(String value) { setGoogleApiKey(value); }
    default String getStoredStringO() { throw new UnsupportedOperationException("write-only"); }
    default void setStoredStringW(String value) { setOrgCreatedDate(value); }
    default String getStoredStringW() { throw new UnsupportedOperationException("write-only"); }
    default void setStoredStringX7(String value) { setCurrentFacebookAppId(value); }
    default String getStoredStringX7() { throw new UnsupportedOperationException("write-only"); }

    // permissions, dialogs, tooltips, hints
    default Map<String, Boolean> getBooleanMapPreference() { return getAppPermissionsStatus(); }
    /**
     * The permissions map and the shown-dialogs set pass straight through to PreferencesHelper,
     * with no wrapping here.
     */
    default void setFlagsMap(Map<String, Boolean> map) { setAppPermissionsStatus(map); }
    default HashSet<String> getHashSet() { return getAlreadyShownDialogs(); }
    default void setHashSet(HashSet<String> set) { setAlreadyShownDialogs(set); }
    /**
     * Writes the tooltip count, which nothing here reads back.
     */
    default void setLastSeenCount(int value) { setTooltipCount(value); }
    /**
     * isPreferenceEnabled and setPreferenceFlag read and write the show-info-hint flag.
     */
    default boolean isPreferenceEnabled() { return getToShowInfoHint(); }
    default void setPreferenceFlag(boolean value) { setToShowInfoHint(value); }

    // surveys and deeplink hashes (slot 1 home, 2 batch, 3 store)
    default String getCachedStringForIndex(int index) { return getSurveyHashForType(index); }
    /**
     * All four methods use the one survey-hash store. A deeplink hash written for slot 2 therefore
     * replaces the survey hash for slot 2, and the reverse.
     */
    default void setStoredStringAndInt(String hash, int index) { setSurveyHashForType(hash, index); }
    default String getDeeplinkHash(int index) { return getSurveyHashForType(index); }
    default void setDeeplinkHash(String hash, int index) { setSurveyHashForType(hash, index); }

    // course state, videos, UTM, subscriber data
    default GetOverviewModel.States getStoredOverviewStates() { return getCurrentState(); }
    /**
     * The course state is read as a GetOverviewModel.States but written as a key and name pair.
     */
    default void setStoredStringPair(String key, String name) { setStateKeyAndName(key, name); }
    /**
     * Progress is one int per video id, and the getter and setter here use the same id as key.
     */
    default int getVideoProgress(String videoId) { return getVideoValue(videoId); }
    default void setVideoPreference(String videoId, int value) { setVideoValue(videoId, value); }
    default void setUtm(UtmModel utm, String str) { setUtmData(utm, str); }
    /**
     * Writes only the UTM sync flag, which is separate from the data that setUtm stores.
     */
    default void setUtmDataSaved(boolean value) { setUtmDataSync(value); }
    /**
     * isSubscriberDataSynced reads isSubscriberData, while the reset pair below uses the
     * update-subscriber-loading flag.
     */
    default boolean isSubscriberDataSynced() { return isSubscriberData(); }
    default boolean shouldResetSubscriberData() { return isUpdateSubscriberLoading(); }
    default void setShouldResetSubscriberData(boolean value) { setUpdateSubscriberLoading(value); }

    /** Today's weekday in AppConstants.WeekDay numbering (0 = Sunday). */
    default int getPreferenceIntH5() { return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; }

    // Values that nothing in the app stores: each reads as unset.
    default int getAppSharingStatus() { return AppConstants.YesNo.NO.getValue(); }
    /**
     * Like getAppSharingStatus above, which returns NO, this and the lines below ignore storage
     * and their arguments. Flags read false, the settings JSON reads null, the saved batch id
     * reads -1 and counts read 0, so callers must handle the null.
     */
    default boolean isDemoMode() { return false; }
    default boolean isStoredFlag2(String featureName) { return false; }
    default boolean isPreferenceSetB(String flagName) { return false; }
    default String getOrgSettingsJson() { return null; }
    default int getSavedBatchId() { return -1; }
    default int getCardCount() { return 0; }
    default int getPreferenceInt() { return 0; }
    /** Nothing reads whether the tutorial was shown, so it is not kept. */
    default void setTutorialShown(boolean shown) { }
}
