package app.live.participants

import androidx.lifecycle.MutableLiveData
import co.classplus.app.data.model.openvidu.RoomParticipants

/**
 * Who is in the live session (the tutor's list; a student keeps only the count), the index of the
 * last participant changed, the pending requests, and whether the local audio is on.
 */
class RoomParticipantsManager {
    var alRoomParticipants = ArrayList<RoomParticipants>()
    /**
     * Reads alRoomParticipants on every access, so replacing that list changes what this returns.
     */
    val participants: MutableList<RoomParticipants> get() = alRoomParticipants
    var participantCount = 0
        private set
    var localAudioEnabled = false
        private set
    /**
     * Both LiveData objects are handed out mutable, so callers post the values themselves.
     */
    private val requestCount = MutableLiveData<Int>()
    private val participantUpdate = MutableLiveData<Int>()

    fun getRequestCount(): MutableLiveData<Int> = requestCount

    fun getParticipantUpdate(): MutableLiveData<Int> = participantUpdate

    /**
     * Set from outside and not derived from the list, since a student keeps only the count.
     */
    fun updateParticipantCount(count: Int) {
        participantCount = count
    }

    fun setLocalAudioEnabled(enabled: Boolean) {
        localAudioEnabled = enabled
    }
}
