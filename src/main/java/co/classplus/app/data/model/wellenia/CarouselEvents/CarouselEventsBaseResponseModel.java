package co.classplus.app.data.model.wellenia.CarouselEvents;

public class CarouselEventsBaseResponseModel {
}
