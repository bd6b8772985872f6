/*
 * Creates Facebook app-event loggers and adds the current user and org identifiers to a parameter
 * bundle before an event is logged.
 */
package app.data.analytics.facebook

import android.content.Context
import android.os.Bundle
import co.sansa.opszl.R
import com.facebook.appevents.AppEventsLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FacebookHelper @Inject constructor(){
    fun createLogger(context: Context): AppEventsLogger {
        return AppEventsLogger.newLogger(context)
    }

    /**
     * Writes into the caller's bundle and returns that same instance; user ID and type are -1 when
     * not stored.
     */
    fun addUserParams(context: Context, params: Bundle): Bundle {
        val preferences = context.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        params.putInt("userId", preferences.getInt("PREF_KEY_CURRENT_USER_ID", -1))
        params.putInt("userType", preferences.getInt("PREF_KEY_CURRENT_USER_TYPE", -1))
        params.putString("orgId", context.resources.getString(R.string.classplus_org_id))
        return params
    }
}
