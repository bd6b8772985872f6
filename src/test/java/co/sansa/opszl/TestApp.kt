package co.sansa.opszl

import app.data.network.env.BaseConfig
import app.data.network.env.EnvironmentManager
import co.sansa.opszl.backend.BackendServer
import org.robolectric.RuntimeEnvironment

/** For the tests and the start: the backend stand-in on loopback, and the app pointed at it. */
object TestApp {
    /** Starts the backend stand-in on a free port and saves the app's network config with every base URL on it. */
    fun backend(): BackendServer {
        val server = BackendServer.start(0)
        EnvironmentManager(RuntimeEnvironment.getApplication()).saveConfig(BaseConfig(mainUrl = server.baseUrl()))
        return server
    }
}
