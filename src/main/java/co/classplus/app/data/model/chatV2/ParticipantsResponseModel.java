/*
 * Unwraps a participants reply: "participantsResponse" holds a "participantList" array that Gson
 * turns into ChatUser objects.
 */
package co.classplus.app.data.model.chatV2;

import com.google.gson.annotations.SerializedName;

public class ParticipantsResponseModel {
    /**
     * Either level can be null when its key is missing, so code reaching the list must check both
     * the wrapper and the list.
     */
    @SerializedName("participantsResponse")
    private ParticipantsResponse participantsResponse;

    public ParticipantsResponse getParticipantsResponse() { return participantsResponse; }
    public void setParticipantsResponse(ParticipantsResponse participantsResponse) { this.participantsResponse = participantsResponse; }

    public static class ParticipantsResponse {
        @SerializedName("participantList")
        private java.util.ArrayList<ChatUser> participantList;

        public java.util.ArrayList<ChatUser> getParticipantList() { return participantList; }
        public void setParticipantList(java.util.ArrayList<ChatUser> participantList) { this.participantList = participantList; }
    }
}
