// Stand-in for the Agora RTM SDK (real-time messaging; not served by Maven Central, and the real
// one is a native library talking to Agora's servers): an in-process message service. A client
// stands for one user; its channels with the same id, in this process, form one channel whose
// joined members receive each other's messages.
package io.agora.rtm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RtmClient {
    static final Map<String, Set<RtmChannel>> channels = new HashMap<>();
    final String userId;

    /**
     * Agora instead uses createInstance, then login with the user id.
     */
    public RtmClient(String userId) {
        this.userId = userId;
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    static synchronized Set<RtmChannel> members(String channelId) {
        return channels.computeIfAbsent(channelId, id -> new CopyOnWriteArraySet<>());
    }
}
