/*
 * Describes one option row with display text, an icon string and a DeeplinkModel to follow, all
 * parsed by Gson or set directly.
 */
package co.classplus.app.data.model.chatV2;

import com.google.gson.annotations.SerializedName;

import co.classplus.app.data.model.common.deeplink.DeeplinkModel;

/** A row of an options sheet: its text, icon and the deeplink it opens. */
public class BottomSheetOption {
    @SerializedName("text")
    private String text;
    @SerializedName("icon")
    private String icon;
    /**
     * A nested JSON object that Gson turns into a DeeplinkModel; it stays null when the key is
     * missing.
     */
    @SerializedName("deeplink")
    private DeeplinkModel deeplink;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }

    public DeeplinkModel getDeeplink() { return deeplink; }
    public void setDeeplink(DeeplinkModel deeplink) { this.deeplink = deeplink; }
}
