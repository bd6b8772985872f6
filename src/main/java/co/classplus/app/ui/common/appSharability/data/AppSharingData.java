package co.classplus.app.ui.common.appSharability.data;

/** A card inviting the user to share the app; each is shown once, by its id. */
public class AppSharingData {
    /**
     * Nothing in this class assigns it, so it stays null until filled from outside.
     */
    private String id;

    public String getId() { return id; }
}
