/*
 * No fields are declared, so Gson maps nothing into an instance.
 */
package co.classplus.app.data.model.safetynet;

public class SafetynetData {
}
