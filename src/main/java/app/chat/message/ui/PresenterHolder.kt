package app.chat.message.ui

/** The presenter of the live-class chat tab, as the tab holds it. */
interface PresenterHolder<V> {
    fun attachView(view: V)
    fun detachView()
    fun isSessionValid(): Boolean
    /**
     * The session id is not returned here; it comes back to the view later.
     */
    fun requestSessionId()
}
