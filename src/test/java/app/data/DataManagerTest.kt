/*
 * Robolectric tests of the data manager taken from the application component. They cover a call
 * that carries a stored token, the failure when no config has been saved, and what a session
 * teardown clears or keeps. Only the first test starts a backend, and it stops it in finally.
 */
package app.data

import app.data.analytics.AnalyticsHelper
import co.classplus.app.ClassplusApplication
import co.sansa.opszl.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The DataManager that the app's ApplicationComponent builds: its calls, its config and the session teardown. */
@RunWith(RobolectricTestRunner::class)
class DataManagerTest {
    private val app = RuntimeEnvironment.getApplication() as ClassplusApplication
    private val dm = app.applicationComponent.dataManager

    @Test
    fun aCallCarriesTheStoredTokenToTheSavedBackendAndReturnsTheModel() {
        val backend = TestApp.backend()
        try {
            dm.setAccessToken(backend.store.issueAccessToken(101))
            // The model's package list must equal the seeded strings, in the same order.
            val model = dm.getBlockedPackages(dm.getAccessToken()).blockingFirst()
            val seeded = backend.store.organisation.getAsJsonArray("blockedPackages").map { it.asString }
            assertEquals(seeded, model.data.blockedPackages)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun withoutASavedConfigTheFirstCallStopsWithTheDecryptMessage() {
        try {
            // No backend is started in this test, and the exception comes from the call itself,
            // before any subscription.
            dm.getBlockedPackages("token")
            fail()
        } catch (e: IllegalStateException) {
            assertTrue(e.message!!.contains("encrypted"))
        }
    }

    @Test
    fun sessionTeardownClearsTheUserAndKeepsTheAppState() {
        dm.setAccessToken("token")
        dm.setCurrentUserType(3)
        dm.setFlagsMap(mapOf("CAMERA" to true))
        dm.setAmsSessionId("ams-1")
        assertEquals(3, AnalyticsHelper.getUserProperties(app)["USER TYPE"])

        // Teardown drops the token and resets the user type to -1 as analytics reports it, while
        // the flags map and the session id set earlier survive.
        dm.clearSessionState()

        assertNull(dm.getAccessToken())
        assertEquals(-1, AnalyticsHelper.getUserProperties(app)["USER TYPE"])
        assertEquals(mapOf("CAMERA" to true), dm.getBooleanMapPreference())
        assertEquals("ams-1", dm.getAmsSessionId())
    }
}
