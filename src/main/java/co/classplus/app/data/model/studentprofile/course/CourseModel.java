package co.classplus.app.data.model.studentprofile.course;

import com.google.gson.annotations.SerializedName;

/** A course of the student's, as the profile's filters list it. */
public class CourseModel {
    /**
     * Element type of CoursesTabResponse. An absent id reads 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
