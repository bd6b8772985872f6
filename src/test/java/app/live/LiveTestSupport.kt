package app.live

import app.deeplink.AppConstants
import co.classplus.app.ClassplusApplication
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import org.robolectric.RuntimeEnvironment

/** The backend on loopback and a user signed in the way the login flow stores one. */
object LiveTestSupport {
    const val TUTOR = 101
    const val STUDENT = 102

    /**
     * Signs in before returning, so any screen built afterwards already finds a session for
     * userId.
     */
    fun backendWith(userId: Int): BackendServer {
        val backend = TestApp.backend()
        signIn(backend, userId)
        return backend
    }

    /**
     * Writes the fields the login flow keeps for a session. The user must exist in the backend
     * store, and its access token is issued there.
     */
    fun signIn(backend: BackendServer, userId: Int) {
        val dm = (RuntimeEnvironment.getApplication() as ClassplusApplication).applicationComponent.dataManager
        val user = backend.store.user(userId)
        dm.accessToken = backend.store.issueAccessToken(userId)
        dm.setCurrentUserId(userId)
        dm.setCurrentUserType(user.type())
        dm.setCurrentUserName(user.string("name"))
        dm.setCurrentUserMobile(user.string("mobile"))
        dm.setLoggedInMode(AppConstants.LoginMode.MODE_LOGGED_IN)
    }

    /** Runs the main looper until the condition holds (the calls answer on background threads). */
    fun await(condition: () -> Boolean) = TestApp.waitFor(condition)
}
