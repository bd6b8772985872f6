package app.notification.landing

/** The presenter of the notification landing pages. */
interface LandingScreenContract<V : LandingScreenView> {
    /**
     * It takes no arguments, so what to fetch is the presenter's own state.
     */
    fun fetchLandingScreen()
}
