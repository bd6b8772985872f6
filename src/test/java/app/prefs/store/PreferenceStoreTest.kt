package app.prefs.store

import app.deeplink.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    private val store = PreferenceStore(RuntimeEnvironment.getApplication(), "classplus_pref", "classplus_app_pref")

    @Test
    fun logoutClearsTheUserButKeepsTheAppPrefs() {
        store.setAccessToken("token")
        store.setLoggedInMode(AppConstants.LoginMode.MODE_LOGGED_IN)
        store.setAppPermissionsStatus(mapOf("CAMERA" to true))
        store.setAmsSessionId("ams-1")

        store.clear2()

        assertNull(store.getAccessToken())
        assertEquals(AppConstants.LoginMode.MODE_LOGGED_OUT.type, store.getLoggedInMode())
        assertEquals(mapOf("CAMERA" to true), store.getAppPermissionsStatus())
        assertEquals("ams-1", store.getAmsSessionId())
    }

    @Test
    fun surveyIsShownOnceADayAndNeverAfterCompletion() {
        assertTrue(store.tryMarkSurveyHash("h1"))
        assertFalse(store.tryMarkSurveyHash("h1"))
        assertTrue(store.tryMarkSurveyHash("h2"))
        store.setCompletedSurveyHashForType("h3", "HOME")
        assertFalse(store.tryMarkSurveyHash("h3"))
        // the batch surveys keep their own window
        assertTrue(store.tryMarkBatchSurveyHash("h1"))
    }
}
