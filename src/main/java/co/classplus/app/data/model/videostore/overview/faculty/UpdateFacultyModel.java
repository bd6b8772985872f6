package co.classplus.app.data.model.videostore.overview.faculty;

import com.google.gson.annotations.SerializedName;

/** A faculty (co-owner) of a course and whether it is active (1) or not (0). */
public class UpdateFacultyModel {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("active")
    private int active;

    /**
     * This leaves name null, and Gson omits null fields by default, so new UpdateFacultyModel(7,
     * 0) serialises as {"id":7,"active":0}.
     */
    public UpdateFacultyModel(int id, int active) {
        this.id = id;
        this.active = active;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getActive() { return active; }
}
