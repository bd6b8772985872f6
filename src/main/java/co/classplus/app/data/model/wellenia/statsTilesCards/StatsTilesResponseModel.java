package co.classplus.app.data.model.wellenia.statsTilesCards;

public class StatsTilesResponseModel {
}
