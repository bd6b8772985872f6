package co.classplus.app.data.model.videostore.overview.live;

public class UpcomingListResponseModel {
}
