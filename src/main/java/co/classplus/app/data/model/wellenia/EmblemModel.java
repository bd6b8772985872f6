package co.classplus.app.data.model.wellenia;

import com.google.gson.annotations.SerializedName;

/** A coloured badge on a home card item: its text, background and text colours ("#RRGGBB"). */
public class EmblemModel {
    @SerializedName("text")
    private String text;
    /**
     * Colour strings are not checked here, so a missing or malformed value reaches whoever parses
     * it.
     */
    @SerializedName("bgColor")
    private String bgColor;
    @SerializedName("color")
    private String color;

    public String getText() { return text; }
    public String getBgColor() { return bgColor; }
    public String getColor() { return color; }
}
