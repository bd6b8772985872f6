package co.classplus.app.data.model.wellenia.ListingWithoutFilter;

public class ListingWithoutFilterBaseResponseModel {
}
