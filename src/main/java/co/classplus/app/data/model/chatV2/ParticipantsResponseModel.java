package co.classplus.app.data.model.chatV2;

import com.google.gson.annotations.SerializedName;

public class ParticipantsResponseModel {
    @SerializedName("participantsResponse")
    private ParticipantsResponse participantsResponse;

    public ParticipantsResponse getParticipantsResponse() { return participantsResponse; }
    public void setParticipantsResponse(ParticipantsResponse participantsResponse) { this.participantsResponse = participantsResponse; }

    public static class ParticipantsResponse {
    }
}
