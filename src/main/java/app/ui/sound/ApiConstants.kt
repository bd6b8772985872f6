package app.ui.sound

import co.classplus.app.ClassplusApplication

/** The servers the live session talks to, from the app's network config. */
object ApiConstants {
    /** The live-class Socket.IO server: the config's chatUrl. */
    val SOCKET_URL: String get() = config().chatUrl

    /** The backend's REST base. */
    val BASE_URL: String get() = config().mainUrl

    /**
     * Each getter reads the config afresh on every access, calling init() first each time.
     */
    private fun config() = ClassplusApplication.getInstance().applicationComponent.environmentManager.apply { init() }.currentConfig
}
