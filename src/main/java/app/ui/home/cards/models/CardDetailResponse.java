/*
 * Declares an empty class with no fields or methods.
 */
package app.ui.home.cards.models;

public class CardDetailResponse {
}
