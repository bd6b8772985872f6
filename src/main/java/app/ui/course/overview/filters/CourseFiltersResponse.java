/*
 * Declares an empty class: it has no fields, accessors or methods.
 */
package app.ui.course.overview.filters;

public class CourseFiltersResponse {
}
