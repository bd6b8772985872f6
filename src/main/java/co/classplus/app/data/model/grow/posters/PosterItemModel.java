/*
 * Gson fills each field from the key named in its annotation. Every text has a getter and a
 * setter, so a caller can read a text and then overwrite it. The id has only a getter. Being
 * Serializable, a whole poster can be passed along as one object.
 */
package co.classplus.app.data.model.grow.posters;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A marketing poster's texts: a heading, up to three titles and four tips (null where it has none). */
public class PosterItemModel implements Serializable {
    /**
     * Primitive, so a response without an id key leaves this at 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("heading")
    private String heading;
    @SerializedName("title1")
    private String title1;
    @SerializedName("title2")
    private String title2;
    @SerializedName("title3")
    private String title3;
    /**
     * The tip keys use underscores (tip_1), unlike the title keys (title1). A tip key written
     * without the underscore would not be read into these fields.
     */
    @SerializedName("tip_1")
    private String tip_1;
    @SerializedName("tip_2")
    private String tip_2;
    @SerializedName("tip_3")
    private String tip_3;
    @SerializedName("tip_4")
    private String tip_4;

    public int getId() { return id; }
    public String getHeading() { return heading; }
    public void setHeading(String heading) { this.heading = heading; }
    public String getTitle1() { return title1; }
    public void setTitle1(String title1) { this.title1 = title1; }
    public String getTitle2() { return title2; }
    public void setTitle2(String title2) { this.title2 = title2; }
    public String getTitle3() { return title3; }
    public void setTitle3(String title3) { this.title3 = title3; }
    public String getTip_1() { return tip_1; }
    public void setTip_1(String tip_1) { this.tip_1 = tip_1; }
    public String getTip_2() { return tip_2; }
    public void setTip_2(String tip_2) { this.tip_2 = tip_2; }
    public String getTip_3() { return tip_3; }
    public void setTip_3(String tip_3) { this.tip_3 = tip_3; }
    public String getTip_4() { return tip_4; }
    public void setTip_4(String tip_4) { this.tip_4 = tip_4; }
}
