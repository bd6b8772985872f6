package app.profile

import co.classplus.app.ClassplusApplication
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import org.robolectric.RuntimeEnvironment

/** For the profile area's tests: the backend, a user logged in the way the login flow saves one, and waiting for answers. */
object ProfileTestSupport {
    const val TUTOR = 101
    const val STUDENT = 102
    const val PARENT = 103

    /** Starts the backend and stores the login of [userId] (with its role) through the app's DataManager. */
    fun loggedIn(userId: Int, userType: Int = 3): BackendServer {
        val server = TestApp.backend()
        val dataManager = (RuntimeEnvironment.getApplication() as ClassplusApplication).applicationComponent.dataManager
        dataManager.setAccessToken(server.store.issueAccessToken(userId))
        dataManager.setCurrentUserId(userId)
        dataManager.setCurrentUserType(userType)
        // The name is read from the backend's record for userId, so the saved login matches what
        // the server holds for that user.
        dataManager.setCurrentUserName(server.store.user(userId).string("name"))
        return server
    }

    /** Runs the main looper until the condition holds (the answer came back), for up to 10 s. */
    fun waitFor(condition: () -> Boolean) = TestApp.waitFor(condition)
}
