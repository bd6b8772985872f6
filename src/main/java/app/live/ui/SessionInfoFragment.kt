/*
 * Two switches reflect the session's chat and sound settings, and their first states are read from
 * the arguments that newInstance stores. A change on either switch is passed, with its new state,
 * to the static event callback of LiveSessionViewModel. The chat switch is shown only when
 * LiveSessionActivity.isTutor is set.
 */
package app.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.Fragment
import app.livesession.viewmodel.LiveSessionViewModel
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.sansa.opszl.R

/** The session's settings: chat on or off for everyone (the tutor's), and the message sound. */
class SessionInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_session_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val chat = view.findViewById<Switch>(R.id.sw_live_chat)
        // The checked state is set before the listener is attached, so restoring it sends no
        // event.
        chat.isChecked = requireArguments().getBoolean(CHAT)
        chat.visibility = if (LiveSessionActivity.isTutor) View.VISIBLE else View.GONE
        // When getOnEventReceived gives null, no callback is registered and the change goes
        // nowhere.
        chat.setOnCheckedChangeListener { _, on -> LiveSessionViewModel.getOnEventReceived()?.invoke(0, 98, "", on) }
        val sound = view.findViewById<Switch>(R.id.sw_live_sound)
        sound.isChecked = requireArguments().getBoolean(SOUND)
        sound.setOnCheckedChangeListener { _, on -> LiveSessionViewModel.getOnEventReceived()?.invoke(0, 103, "", on) }
    }

    companion object {
        private const val CHAT = "chat_enabled"
        private const val SOUND = "sound_enabled"

        fun newInstance(chatEnabled: Boolean, soundEnabled: Boolean): Fragment = SessionInfoFragment().apply {
            arguments = Bundle().apply {
                putBoolean(CHAT, chatEnabled)
                putBoolean(SOUND, soundEnabled)
            }
        }
    }
}
