/*
 * Maps one help video entry: an int type, a url and a button label, each with a getter and a
 * setter.
 */
package co.classplus.app.data.model.jwplayer;

import com.google.gson.annotations.SerializedName;

public class HelpVideoData {
    /**
     * Primitive, so a missing type key reads as 0.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String url;
    @SerializedName("buttonText")
    private String buttonText;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getButtonText() { return buttonText; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
}
