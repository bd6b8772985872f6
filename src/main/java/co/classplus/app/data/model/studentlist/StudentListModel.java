package co.classplus.app.data.model.studentlist;

import com.google.gson.annotations.SerializedName;

public class StudentListModel {
    @SerializedName("studentsList")
    private StudentsList studentsList;

    public StudentsList getStudentsList() { return studentsList; }
    public void setStudentsList(StudentsList studentsList) { this.studentsList = studentsList; }

    public static class StudentsList {
    }
}
