/*
 * An empty class; no fields or methods are declared.
 */
package co.classplus.app.data.model.liveClasses.courseList;

public class CourseListResponseModel {
}
