/*
 * Holds one url string read from the url key, with a getter and a setter.
 */
package co.classplus.app.data.model.jwplayer;

import com.google.gson.annotations.SerializedName;

public class JWSignatureData {
    @SerializedName("url")
    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
