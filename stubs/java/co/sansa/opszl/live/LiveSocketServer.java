/*
 * Stand-in for the live-class Socket.IO server that LiveChatSocket talks to, on the
 * served netty-socketio server, on loopback. Rooms are keyed by session id: join_session puts the
 * client in its session's room, tells the others (student_joined) and hands the joiner the chat
 * history (chat_msgs); get_students lists the room (session_students); get_session_details gives
 * the tutor the stream key and publish URL (session_details); send_msg is kept and passed to the
 * others (update_chat); student_events (hands, chat on/off, updates) go to the others; start_class
 * and end_class tell the room (class_started, class_ended); a client that leaves is announced as a
 * student_events DISCONNECTED (155). Every event and ack carries one argument, as the client reads
 * args[0].
 */
package co.sansa.opszl.live;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveSocketServer {
    private final SocketIOServer server;
    private final int port;
    /** Who each connected client is (its join_session payload). */
    private final Map<UUID, Map<String, Object>> members = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> history = new ConcurrentHashMap<>();
    /** Where class_started tells the students to play the stream: the backend's CDN playlists. */
    public String cdnUrl = "http://127.0.0.1/live/";

    private LiveSocketServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("join_session", Map.class, (client, data, ack) -> {
            Map<String, Object> joined = cast(data);
            String session = String.valueOf(joined.get("sessionId"));
            client.joinRoom(session);
            members.put(client.getSessionId(), joined);
            server.getRoomOperations(session).sendEvent("student_joined", client, joined);
            client.sendEvent("chat_msgs", new ArrayList<>(history.getOrDefault(session, List.of())));
            ack.sendAckData("joined");
        });
        server.addEventListener("get_students", Map.class, (client, data, ack) -> {
            String session = String.valueOf(cast(data).get("sessionId"));
            List<Map<String, Object>> students = new ArrayList<>();
            for (Map<String, Object> m : members.values()) {
                if (!session.equals(String.valueOf(m.get("sessionId")))) continue;
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("userId", String.valueOf(m.get("uid")));
                s.put("name", m.get("name"));
                s.put("sessionId", session);
                students.add(s);
            }
            client.sendEvent("session_students", students);
            ack.sendAckData("students");
        });
        server.addEventListener("get_session_details", Map.class, (client, data, ack) -> {
            String session = String.valueOf(cast(data).get("sessionId"));
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("sessionId", session);
            details.put("streamKey", streamKey(session));
            details.put("serverUrl", "rtmp://127.0.0.1/live/");
            details.put("bitrate", "1500");
            client.sendEvent("session_details", details);
            ack.sendAckData("details");
        });
        server.addEventListener("join_room", Map.class, (client, data, ack) -> {
            client.joinRoom(String.valueOf(cast(data).get("sessionId")));
            ack.sendAckData("room");
        });
        server.addEventListener("send_msg", Map.class, (client, data, ack) -> {
            Map<String, Object> message = cast(data);
            String session = String.valueOf(message.get("sessionId"));
            history.computeIfAbsent(session, s -> new ArrayList<>()).add(message);
            server.getRoomOperations(session).sendEvent("update_chat", client, message);
            ack.sendAckData("sent");
        });
        server.addEventListener("student_events", Map.class, (client, data, ack) ->
                server.getRoomOperations(String.valueOf(cast(data).get("sessionId"))).sendEvent("student_events", client, data));
        server.addEventListener("start_class", Map.class, (client, data, ack) -> {
            String session = String.valueOf(cast(data).get("sessionId"));
            Map<String, Object> started = new LinkedHashMap<>();
            started.put("sessionId", session);
            started.put("streamKey", streamKey(session));
            started.put("cdnUrl", cdnUrl + streamKey(session) + ".m3u8");
            started.put("videoDisabled", false);
            started.put("audioDisabled", false);
            started.put("chatDisabled", false);
            server.getRoomOperations(session).sendEvent("class_started", started);
        });
        server.addEventListener("end_class", Map.class, (client, data, ack) -> {
            String session = String.valueOf(cast(data).get("sessionId"));
            Map<String, Object> ended = new LinkedHashMap<>();
            ended.put("sessionId", session);
            ended.put("expected", true);
            server.getRoomOperations(session).sendEvent("class_ended", ended);
        });
        server.addEventListener("ping", String.class, (client, data, ack) -> { });
        server.addDisconnectListener(this::left);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object data) {
        return (Map<String, Object>) data;
    }

    private static String streamKey(String session) {
        return "live_" + session;
    }

    private void left(SocketIOClient client) {
        Map<String, Object> m = members.remove(client.getSessionId());
        if (m == null) return;
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("userId", String.valueOf(m.get("uid")));
        event.put("sessionId", m.get("sessionId"));
        event.put("event", "DISCONNECTED");
        event.put("eventType", 155);
        event.put("allowed", false);
        event.put("userType", Boolean.TRUE.equals(m.get("isTutor")) ? 0 : 1);
        event.put("name", m.get("name"));
        event.put("connectionId", m.get("connectionId"));
        server.getRoomOperations(String.valueOf(m.get("sessionId"))).sendEvent("student_events", client, event);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static LiveSocketServer start() throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        LiveSocketServer s = new LiveSocketServer(port);
        s.server.start();
        return s;
    }

    /** The URL the app's socket connects to. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        server.stop();
    }
}
