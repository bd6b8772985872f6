package co.classplus.app.data.model.chatV2.events;

/** An event from the chat socket that every screen may react to (posted on the app's event bus). */
public class GlobalSocketEvent {
}
