package co.classplus.app.data.model.wellenia.ActionCarousel;

public class ActionCarouselBaseResponseModel {
}
