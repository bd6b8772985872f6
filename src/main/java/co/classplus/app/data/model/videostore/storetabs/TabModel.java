/*
 * Gson fills the id, the name and the tab's courses as raw JsonObjects. The id is a primitive int,
 * so a tab sent without "id" reads as 0.
 */
package co.classplus.app.data.model.videostore.storetabs;

import com.google.gson.annotations.SerializedName;

/** One tab of the course store. */
public class TabModel {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("courses")
    private java.util.ArrayList<com.google.gson.JsonObject> courses;

    public int getId() { return id; }
    public String getName() { return name; }
    public java.util.ArrayList<com.google.gson.JsonObject> getCourses() { return courses; }
}
