/*
 * An empty response type that declares no fields or methods.
 */
package app.ui.home.cards.template;

public class CardTemplateResponse {
}
