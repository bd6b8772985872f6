package app.deeplink

import android.app.Application
import com.clevertap.android.sdk.CleverTapAPI

/** The app's CleverTap instance (null when CleverTap is not set up in the manifest). */
class CleverTapSingleton {
    /**
     * The class holds no state. Each call asks CleverTapAPI for the default instance again.
     */
    fun getInstance(application: Application): CleverTapAPI? = CleverTapAPI.getDefaultInstance(application)
}
