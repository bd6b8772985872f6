/*
 * Maps a studentsList object that wraps the students array, each entry parsed as a
 * StudentBaseModel.
 */
package co.classplus.app.data.model.studentlist;

import co.classplus.app.data.model.base.StudentBaseModel;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class StudentListModel {
    @SerializedName("studentsList")
    private StudentsList studentsList;

    public StudentsList getStudentsList() { return studentsList; }
    public void setStudentsList(StudentsList studentsList) { this.studentsList = studentsList; }

    public static class StudentsList {
        /**
         * Starts empty, so a missing students key gives an empty list; an explicit JSON null still
         * sets null.
         */
        @SerializedName("students")
        private ArrayList<StudentBaseModel> students = new ArrayList<>();

        public ArrayList<StudentBaseModel> getStudents() { return students; }
    }
}
