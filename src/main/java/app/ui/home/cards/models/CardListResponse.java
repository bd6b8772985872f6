/*
 * An empty response type with no fields or methods declared.
 */
package app.ui.home.cards.models;

public class CardListResponse {
}
