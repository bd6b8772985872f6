// Stand-in for a member of an Agora RTM channel (see RtmClient.java).
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId, channelId;

    RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() { return userId; }

    public String getChannelId() { return channelId; }
}
