package app.live.ui

import androidx.fragment.app.Fragment

/** A session tab opened on its own (back returns to the previous tab): 0 chat, 1 participants, else settings. */
object TabFragmentFactory {
    /**
     * Any other position, negative ones included, opens the settings tab with chat and sound on.
     */
    fun newInstance(position: Int): Fragment = when (position) {
        0 -> ChatFragment.newInstance()
        1 -> ParticipantsFragment.newInstance()
        else -> SessionInfoFragment.newInstance(chatEnabled = true, soundEnabled = true)
    }
}
