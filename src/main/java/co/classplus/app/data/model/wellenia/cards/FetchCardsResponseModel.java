package co.classplus.app.data.model.wellenia.cards;

public class FetchCardsResponseModel {
}
