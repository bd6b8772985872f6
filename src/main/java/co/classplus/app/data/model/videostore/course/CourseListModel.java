/*
 * Keeps each course as a raw Gson JsonObject, so its fields are read by key wherever the list is
 * used, and the setter can swap the whole list after parsing.
 */
package co.classplus.app.data.model.videostore.course;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CourseListModel {
    @SerializedName("courseList")
    private ArrayList<JsonObject> courseList;

    public ArrayList<JsonObject> getCourseList() { return courseList; }
    public void setCourseList(ArrayList<JsonObject> courseList) { this.courseList = courseList; }
}
