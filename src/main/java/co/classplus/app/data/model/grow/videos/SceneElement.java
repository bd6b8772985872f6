package co.classplus.app.data.model.grow.videos;

import android.net.Uri;
import com.google.gson.annotations.SerializedName;

/** An image slot of a video template's scene, with the size it expects and the image picked for it. */
public class SceneElement {
    @SerializedName("variableName")
    private String variableName;
    /**
     * Integer rather than int, so a missing size stays null; unboxing it throws
     * NullPointerException.
     */
    @SerializedName("height")
    private Integer height;
    @SerializedName("width")
    private Integer width;
    /**
     * transient, so Gson neither reads nor writes it; a re-parsed element has no image.
     */
    private transient Uri uri;

    public String getVariableName() { return variableName; }
    public Integer getHeight() { return height; }
    public Integer getWidth() { return width; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
}
