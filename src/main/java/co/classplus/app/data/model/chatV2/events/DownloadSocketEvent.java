package co.classplus.app.data.model.chatV2.events;

/** A download's progress changed; id is its content id. */
public class DownloadSocketEvent extends BaseSocketEvent {
    /**
     * Final, and String is immutable, so no listener can change the id of an event shared with
     * others.
     */
    private final String id;

    public DownloadSocketEvent(String id) { this.id = id; }

    public String getId() { return id; }
}
