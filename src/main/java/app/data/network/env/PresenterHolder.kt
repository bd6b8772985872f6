package app.data.network.env

import co.classplus.app.ClassplusApplication

/** Keeps the environment manager of the running application. */
object PresenterHolder {
    var environmentManager: EnvironmentManager? = null
        private set

    /**
     * Only the manager is stored. The application argument isn't kept.
     */
    fun register(application: ClassplusApplication, manager: EnvironmentManager) {
        environmentManager = manager
    }
}
