/*
 * Starts UXCam sessions, tags them with the user and org details read from "classplus_pref" and
 * the org resources, and logs named events.
 */
package app.data.analytics.uxcam

import android.content.Context
import co.sansa.opszl.R
import com.uxcam.UXCam
import java.util.HashMap
import javax.inject.Inject

class UxCamHelper @Inject constructor() {

    private val appKey: String = "UXCAM_APP_KEY_PLACEHOLDER"

    fun identifyUser(ctx: Context) {
        val prefs = ctx.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        // The identity is the user ID as text, so with no stored ID it becomes "-1".
        UXCam.setUserIdentity("${prefs.getInt("PREF_KEY_CURRENT_USER_ID", -1)}")
        // The same ID is also set as an integer property, next to the text identity above.
        UXCam.setUserProperty("User_ID", prefs.getInt("PREF_KEY_CURRENT_USER_ID", -1))
        UXCam.setUserProperty("ORG_CODE", ctx.resources.getString(R.string.classplus_org_code))
        UXCam.setUserProperty("SIGNED_UP_COUNT", prefs.getInt("PREF_KEY_SIGNED_UP_COUNT", -1))
        UXCam.setUserProperty("USER_TYPE", prefs.getInt("PREF_KEY_CURRENT_USER_TYPE", -1))
        UXCam.setUserProperty("PREMIUM_STATUS", prefs.getInt("PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS", -1))
        UXCam.setUserProperty("ORG_ID", ctx.resources.getString(R.string.classplus_org_id))
    }

    /**
     * Starts UXCam with the key held in appKey.
     */
    fun startSession() {
        UXCam.startWithKey(appKey)
    }

    /**
     * A null map is handed to UXCam.logEvent unchanged.
     */
    fun logEvent(eventName: String, map: Map<String, Any>?) {
        UXCam.logEvent(eventName, map)
    }
}
