// Stand-in for the Intercom messenger SDK (intercom-sdk-base is served, but its resources need
// Intercom's composer and other libraries that aapt here can't link, and its messenger talks to
// Intercom's servers): one client that keeps what was asked of it.
package io.intercom.android.sdk;

public class Intercom {
    private static final Intercom client = new Intercom();
    /** The screen last asked for ("composer" or "messenger") and the composer's initial text. */
    public volatile String lastScreen, composerText;
    public volatile boolean loggedIn = true;

    public static Intercom client() { return client; }

    /**
     * Records the request; no screen is shown, unlike Intercom.
     */
    public void displayMessageComposer(String initialMessage) {
        lastScreen = "composer";
        composerText = initialMessage;
    }

    public void displayMessenger() { lastScreen = "messenger"; }

    public void logout() {
        loggedIn = false;
        lastScreen = null;
        composerText = null;
    }
}
