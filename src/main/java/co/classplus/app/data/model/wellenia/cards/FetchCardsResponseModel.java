/*
 * Reaches the cards through "data", then "withAuth", then "cards", each card kept as a raw
 * JsonObject. Every level has a setter and is null when its key is absent, so a missing level ends
 * the chain with null.
 */
package co.classplus.app.data.model.wellenia.cards;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class FetchCardsResponseModel {
    @SerializedName("data")
    private CardsData data;

    public CardsData getData() { return data; }
    public void setData(CardsData data) { this.data = data; }

    public static class CardsData {
        @SerializedName("withAuth")
        private WithAuth withAuth;

        public WithAuth getWithAuth() { return withAuth; }
        public void setWithAuth(WithAuth withAuth) { this.withAuth = withAuth; }
    }

    /**
     * Declared beside CardsData rather than inside it, though only CardsData refers to it; both
     * are static so Gson can create them.
     */
    public static class WithAuth {
        @SerializedName("cards")
        private ArrayList<JsonObject> cards;

        public ArrayList<JsonObject> getCards() { return cards; }
        public void setCards(ArrayList<JsonObject> cards) { this.cards = cards; }
    }
}
