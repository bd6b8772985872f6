package co.classplus.app.data.model.wellenia.PaymentCarousel;

public class PaymentCarouselBaseResponseModel {
}
