package co.classplus.app.data.model.parent.searchstudent;

public class SearchStudentModel {
}
