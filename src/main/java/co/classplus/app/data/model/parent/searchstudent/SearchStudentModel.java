package co.classplus.app.data.model.parent.searchstudent;

import java.util.ArrayList;

import co.classplus.app.data.model.base.StudentBaseModel;

/** The tutor's students, as listed to pick one. */
public class SearchStudentModel {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private ArrayList<StudentBaseModel> students;

        public ArrayList<StudentBaseModel> getStudents() { return students; }
    }
}
