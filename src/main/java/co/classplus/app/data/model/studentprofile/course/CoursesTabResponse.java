package co.classplus.app.data.model.studentprofile.course;

import co.classplus.app.data.model.studentprofile.TabListResponseDataModel;

/** The student's courses (the profile's courses data). */
public class CoursesTabResponse extends TabListResponseDataModel<CourseModel> {
}
