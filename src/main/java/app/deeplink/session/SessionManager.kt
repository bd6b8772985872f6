package app.deeplink.session

import co.classplus.app.ClassplusApplication

/** The app's in-memory session state; reset() puts it back as at a fresh start (before a restart). */
class SessionManager(private val app: ClassplusApplication) {
    fun reset() {
        ClassplusApplication.canOpenSurveyDeeplink = true
        app.badgeManager.reset()
    }
}
