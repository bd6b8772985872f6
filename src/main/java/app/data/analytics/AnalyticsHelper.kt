/*
 * Builds the user-property map for analytics from the "classplus_pref" preferences and the org
 * string resources. It also forwards event names to ScreenTracker and supplies the fixed names of
 * screen-open events.
 */
package app.data.analytics

import android.content.Context
import app.deeplink.ViewUtils
import co.sansa.opszl.R
import analytics.screen.tracking.ScreenTracker
import java.util.HashMap

object AnalyticsHelper {

    fun getUserProperties(ctx: Context): HashMap<String, Any> {

        // This is the same preferences file that FacebookHelper and UxCamHelper read, so the key
        // names must stay in step across all three.
        val prefs = ctx.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        val userProps = HashMap<String, Any>()

        userProps["ORG ID"] = ctx.resources.getString(R.string.classplus_org_id)
        userProps["ORG CODE"] = ctx.resources.getString(R.string.classplus_org_code)
        // Integer properties fall back to -1 when the key is missing, so a new install reports -1
        // rather than leaving the property out.
        userProps["USER TYPE"] = prefs.getInt("PREF_KEY_CURRENT_USER_TYPE", -1)
        userProps["PREMIUM STATUS"] = prefs.getInt("PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS", -1)
        // The elvis turns a missing string into "", so no map value is ever null.
        userProps["ORG CREATED DATE"] = prefs.getString("PREF_KEY_ORG_CREATED_DATE", null) ?: ""
        userProps["USER CREATED DATE"] = prefs.getString("PREF_KEY_USER_CREATED_DATE", null) ?: ""
        userProps["APP USAGE START DATE"] = prefs.getString("PREF_KEY_APP_USAGE_START_DATE", null) ?: ""
        userProps["SIGNED UP COUNT"] = prefs.getInt("PREF_KEY_SIGNED_UP_COUNT", -1)
        userProps["USER NAME"] = prefs.getString("PREF_KEY_CURRENT_USER_NAME", null) ?: ""

        // The user ID is attached only when the stored user type passes validation, so invalid types
        // are reported without it.
        if (ViewUtils.isValidUserType(prefs.getInt("PREF_KEY_CURRENT_USER_TYPE", -1))) {
            userProps["USER ID"] = prefs.getInt("PREF_KEY_CURRENT_USER_ID", -1)
        }

        return userProps;
    }

    fun logEvent(eventName: String) {
        ScreenTracker.sendEvent(eventName)
    }

    /** Records [eventName] (the tracker takes the name only; [params] are for the caller's own record). */
    fun track(ctx: Context, eventName: String, params: HashMap<String, Any>?) {
        ScreenTracker.sendEvent(eventName)
    }

    /**
     * These return fixed event names for callers to pass to logEvent or track; renaming one
     * changes the name the tracker records.
     */
    fun studentGroupsEvent() = "Student Groups Opened"

    fun startConversationEvent() = "Start Conversation Opened"

    fun broadcastEvent() = "Broadcast Opened"

    fun tutorGroupEvent() = "Tutor Group Chat Opened"

    fun studentGroupEvent() = "Student Group Chat Opened"

    fun announcementEvent() = "Announcement Opened"
}
