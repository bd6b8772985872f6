/*
 * Shows the live session's participants in a list, with a count above it. The fragment shares the
 * activity-scoped LiveSessionViewModel, built by the application's factory, and takes its session
 * manager. The adapter reads the manager's participants through a lambda on every call, so a
 * redraw only resets the count text and notifies the adapter. Each participant update the manager
 * posts triggers that redraw.
 */
package app.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livesession.viewmodel.LiveSessionViewModel
import co.classplus.app.ClassplusApplication
import co.sansa.opszl.R

/** Who is in the live session: the tutor sees each one (and raised hands), a student the count. */
class ParticipantsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_participants, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val factory = ClassplusApplication.getInstance().applicationComponent.viewModelFactory
        // With no session manager the method returns early, leaving the list without an adapter
        // and the count text unset.
        val manager = ViewModelProvider(requireActivity(), factory).get(LiveSessionViewModel::class.java).getSessionManager() ?: return
        val adapter = LiveRowsAdapter({
            manager.participants.map { it.name + if (it.isHandRaiseRequested) " ✋" else "" }
        })
        view.findViewById<RecyclerView>(R.id.rv_live_participants).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val count = view.findViewById<TextView>(R.id.tv_live_count)
        fun redraw() {
            count.text = getString(R.string.live_participants, manager.participantCount)
            adapter.notifyDataSetChanged()
        }
        redraw()
        // Observed with the view's lifecycle, so redraws stop once the view is destroyed.
        manager.getParticipantUpdate().observe(viewLifecycleOwner) { redraw() }
    }

    companion object {
        fun newInstance(): Fragment = ParticipantsFragment()
    }
}
