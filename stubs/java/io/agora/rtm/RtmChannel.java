// Stand-in for an Agora RTM channel (see RtmClient.java): join, leave, list the members, and send a
// message to the other joined members, each getting it (and the joins and leaves) through its
// RtmChannelListener.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

public class RtmChannel {
    /** The error code of a message sent to a channel not joined. */
    public static final int ERROR_NOT_JOINED = 1;

    private final RtmClient client;
    private final String id;
    private final RtmChannelListener listener;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    /**
     * Callbacks run at once on the caller's thread; Agora calls back later on its own thread.
     */
    public void join(ResultCallback<Void> callback) {
        if (RtmClient.members(id).add(this)) tellOthers(true);
        if (callback != null) callback.onSuccess(null);
    }

    public void leave(ResultCallback<Void> callback) {
        if (RtmClient.members(id).remove(this)) tellOthers(false);
        if (callback != null) callback.onSuccess(null);
    }

    private void tellOthers(boolean joined) {
        RtmChannelMember member = new RtmChannelMember(client.userId, id);
        for (RtmChannel other : RtmClient.members(id)) {
            if (other == this || other.listener == null) continue;
            if (joined) other.listener.onMemberJoined(member);
            else other.listener.onMemberLeft(member);
        }
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        List<RtmChannelMember> members = new ArrayList<>();
        for (RtmChannel member : RtmClient.members(id)) members.add(new RtmChannelMember(member.client.userId, id));
        callback.onSuccess(members);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (!RtmClient.members(id).contains(this)) {
            if (callback != null) callback.onFailure(new ErrorInfo(ERROR_NOT_JOINED, "not joined to channel " + id));
            return;
        }
        RtmChannelMember from = new RtmChannelMember(client.userId, id);
        for (RtmChannel member : RtmClient.members(id)) {
            if (member != this && member.listener != null) member.listener.onMessageReceived(message, from);
        }
        if (callback != null) callback.onSuccess(null);
    }
}
