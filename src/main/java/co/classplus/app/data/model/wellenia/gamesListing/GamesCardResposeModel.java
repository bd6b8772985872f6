package co.classplus.app.data.model.wellenia.gamesListing;

public class GamesCardResposeModel {
}
