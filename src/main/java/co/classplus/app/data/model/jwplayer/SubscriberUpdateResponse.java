/*
 * Declares no fields or methods; only its type is used.
 */
package co.classplus.app.data.model.jwplayer;

public class SubscriberUpdateResponse {
}
