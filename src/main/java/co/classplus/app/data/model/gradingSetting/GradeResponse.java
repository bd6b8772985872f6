/*
 * Declares no fields or methods; only the type itself is usable.
 */
package co.classplus.app.data.model.gradingSetting;

public class GradeResponse {
}
