package co.classplus.app.data.model.chatV2.events;

/** An event of the socket bus (ClassplusApplication.getSocketEvents()). */
public class BaseSocketEvent {
}
