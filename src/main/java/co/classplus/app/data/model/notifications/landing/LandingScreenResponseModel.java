/*
 * Gson fills landingPages from the array of the same name, one LandingPage per entry, each pairing
 * a display name with its deeplink.
 */
package co.classplus.app.data.model.notifications.landing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The screens a notification can open when tapped. */
public class LandingScreenResponseModel {
    @SerializedName("landingPages")
    private ArrayList<LandingPage> landingPages;

    /**
     * Returns the held list itself, not a copy, so changes a caller makes show in this model. It
     * is null when the key is absent.
     */
    public ArrayList<LandingPage> getLandingPages() { return landingPages; }
    public void setLandingPages(ArrayList<LandingPage> landingPages) { this.landingPages = landingPages; }

    public static class LandingPage {
        @SerializedName("name")
        private String name;
        @SerializedName("deeplink")
        private String deeplink;

        public String getName() { return name; }
        public String getDeeplink() { return deeplink; }
    }
}
