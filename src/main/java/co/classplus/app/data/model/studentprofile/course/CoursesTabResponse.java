package co.classplus.app.data.model.studentprofile.course;

public class CoursesTabResponse {
}
