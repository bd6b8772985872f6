package app.chat.message.ui

/** The chat tab's presenter under its own names: a valid session is a logged-in user; joining the room hands the view its session id. */
interface PresenterContract<V> : PresenterHolder<V> {
    fun isLoggedIn(): Boolean
    fun joinRoom()

    override fun isSessionValid(): Boolean = isLoggedIn()

    /**
     * requestSessionId joins the room; the view gets its session id from that join.
     */
    override fun requestSessionId() = joinRoom()
}
