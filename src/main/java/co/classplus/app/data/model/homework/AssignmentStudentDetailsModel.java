package co.classplus.app.data.model.homework;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A page of a homework's students, with what each submitted. */
public class AssignmentStudentDetailsModel {
    /**
     * Null, not empty, when "students" is missing.
     */
    @SerializedName("students")
    private ArrayList<AssignmentStudentInfoModel> students;

    public ArrayList<AssignmentStudentInfoModel> getStudents() { return students; }
}
