package co.classplus.app.data.model.chatV2.events;

/** A download was finished or deleted. */
public class DownloadUpdateSocketEvent extends BaseSocketEvent {
    /**
     * false means the download finished; true means it was deleted.
     */
    private final boolean deleted;

    public DownloadUpdateSocketEvent(boolean deleted) { this.deleted = deleted; }

    public boolean isDeleted() { return deleted; }
}
