/*
 * Singleton data manager that takes the preferences store, remote API, attachment helper and
 * content helper through injection and passes them to DataManager; clearing the session here only
 * clears stored preferences.
 */
package app.data

import android.content.Context
import app.data.attachment.MessageAttachmentHelper
import app.data.content.ContentHelper
import app.data.network.RemoteApi
import app.prefs.store.PreferencesHelper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppDataManager @Inject constructor(val mContext: Context, mPreferencesHelper: PreferencesHelper,
                                         mApiHelper: RemoteApi, messageAttachmentHelper: MessageAttachmentHelper, contentHelper: ContentHelper) :
        DataManager(mPreferencesHelper, mApiHelper, messageAttachmentHelper, contentHelper) {
    override fun clearSessionState() {
        // Only preferences are wiped; this method leaves the attachment and content helpers alone.
        clearPreferences()
    }

}
