package co.classplus.app.data.model.wellenia.carouselFeaturedNew;

public class CarouselCardNewResponse {
}
