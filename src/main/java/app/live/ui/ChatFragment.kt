/*
 * Shows the live chat from the view model's chat manager and sends through it, both typed messages
 * and, for students, a raised or lowered hand. The rows are rebuilt from the manager's message
 * list each time its update signal fires. Non-tutors lose their input while chat is disabled.
 */
package app.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livesession.viewmodel.LiveSessionViewModel
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.sansa.opszl.R

/** The live session's chat over the socket: messages, hands raised and chat on/off notices; send, raise a hand. */
class ChatFragment : Fragment() {
    private var handRaised = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a chat manager the layout stays empty and nothing is wired up.
        val socket = LiveSessionViewModel.getChatManager() ?: return
        // Each row is "name: message", or just the message when the name is null or empty. For
        // example, name A and message hi give "A: hi".
        val adapter = LiveRowsAdapter({ socket.messages.map { if (it.name.isNullOrEmpty()) it.message else it.name + ": " + it.message } })
        view.findViewById<RecyclerView>(R.id.rv_live_chat).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        socket.messageUpdates.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        val input = view.findViewById<EditText>(R.id.et_live_message)
        val send = view.findViewById<Button>(R.id.btn_live_send)
        send.setOnClickListener {
            // Only trimmed, non-blank text is sent. Blank input sends nothing and leaves the field
            // as it is.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                socket.sendMessage(text)
                input.text.clear()
            }
        }
        socket.chatDisabled.observe(viewLifecycleOwner) { off ->
            if (!LiveSessionActivity.isTutor) {
                input.isEnabled = !off
                send.isEnabled = !off
            }
        }
        val hand = view.findViewById<Button>(R.id.btn_raise_hand)
        hand.visibility = if (LiveSessionActivity.isTutor) View.GONE else View.VISIBLE
        hand.setOnClickListener {
            // The flag lives only in this fragment and starts false each time the fragment is
            // created. It flips on every tap, before being sent with this connection's id.
            handRaised = !handRaised
            socket.sendRaiseHand(socket.connectionId, handRaised)
            hand.setText(if (handRaised) R.string.live_lower_hand else R.string.live_raise_hand)
        }
    }

    companion object {
        fun newInstance(): Fragment = ChatFragment()
    }
}
