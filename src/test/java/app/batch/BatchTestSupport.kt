package app.batch

import android.app.Activity
import app.deeplink.AppConstants
import co.classplus.app.ClassplusApplication
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** For the batches area's tests: the backend, a user signed in the way the login flow stores one, waiting for answers. */
object BatchTestSupport {
    /**
     * User ids seeded in the backend store. These are the same ids passed to signedIn.
     */
    const val TUTOR = 101
    const val STUDENT = 102

    val dataManager get() = (RuntimeEnvironment.getApplication() as ClassplusApplication).applicationComponent.dataManager

    /**
     * Stores the session fields the login flow would. The premium fields are written only when the
     * user record has them, and are left untouched otherwise.
     */
    fun signedIn(userId: Int): BackendServer {
        val backend = TestApp.backend()
        val user = backend.store.user(userId)
        // The token is issued by the same store the backend checks, so calls made with it are
        // accepted.
        dataManager.accessToken = backend.store.issueAccessToken(userId)
        dataManager.setCurrentUserId(userId)
        dataManager.setCurrentUserType(user.type())
        dataManager.setCurrentUserName(user.string("name"))
        user.string("premiumType")?.let { dataManager.setCurrentTutorPremiumType(it) }
        user.json.get("premiumStatus")?.let { dataManager.setCurrentTutorPremiumStatus(it.asInt) }
        dataManager.setLoggedInMode(AppConstants.LoginMode.MODE_LOGGED_IN)
        return backend
    }

    /** Runs [test] with [userId] signed in, then stops the backend. */
    fun signedIn(userId: Int, test: (BackendServer) -> Unit) {
        val backend = signedIn(userId)
        // Stopping in finally frees the server even when the test throws.
        try {
            test(backend)
        } finally {
            backend.stop()
        }
    }

    /** Runs [test] on the home that [phone] logs in to through the real screens, then stops the backend. */
    fun loggedIn(phone: String, test: (BackendServer, Activity) -> Unit) {
        val backend = TestApp.backend()
        try {
            // The login runs through the real screens, so the backend must already be running
            // before test gets the home.
            test(backend, TestApp.login(backend, phone))
        } finally {
            backend.stop()
        }
    }

    /** Runs the main looper until the condition holds (the calls answer on background threads). */
    fun await(condition: () -> Boolean) = TestApp.waitFor(condition)

    /** The area's data on the backend (batches.json as the calls changed it). */
    fun table(backend: BackendServer): JsonObject = backend.store.table("batches").asJsonObject

    /**
     * Returns null when no activity was started. Each call consumes one intent.
     */
    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity
}
