/*
 * No fields are declared, so parsing fills nothing in an instance.
 */
package co.classplus.app.data.model.tests;

public class TopicsModel {
}
