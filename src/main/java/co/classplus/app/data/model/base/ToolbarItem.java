package co.classplus.app.data.model.base;

import co.classplus.app.data.model.common.deeplink.DeeplinkModel;
import com.google.gson.annotations.SerializedName;

/** An item of the home toolbar that the organisation sets: its title, and the deeplink it opens. */
public class ToolbarItem {
    @SerializedName("title")
    private String title;
    /**
     * Null when the item has no deeplink; check before opening it.
     */
    @SerializedName("deeplink")
    private DeeplinkModel deeplink;

    public String getTitle() { return title; }
    public DeeplinkModel getDeeplink() { return deeplink; }
}
