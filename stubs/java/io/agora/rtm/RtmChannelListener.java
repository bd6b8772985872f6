// Stand-in for Agora RTM's channel listener (see RtmClient.java): a message from another member.
package io.agora.rtm;

public interface RtmChannelListener {
    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);
}
