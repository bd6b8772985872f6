/*
 * Declares no fields, so a parsed instance holds no event values.
 */
package co.classplus.app.data.model.timetable;

public class TimetableEventModel {
}
