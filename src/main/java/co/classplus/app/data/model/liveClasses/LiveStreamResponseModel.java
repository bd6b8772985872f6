package co.classplus.app.data.model.liveClasses;

public class LiveStreamResponseModel {
}
