package co.classplus.app.data.model.studentlist;

import com.google.gson.annotations.SerializedName;

public class StudentListModel {
    @SerializedName("studentsList")
    private StudentsList studentsList;

    public StudentsList getStudentsList() { return studentsList; }
    public void setStudentsList(StudentsList studentsList) { this.studentsList = studentsList; }

    public static class StudentsList {
        @SerializedName("students")
        private java.util.List<co.classplus.app.data.model.base.StudentBaseModel> students;

        public java.util.List<co.classplus.app.data.model.base.StudentBaseModel> getStudents() { return students; }
    }
}
