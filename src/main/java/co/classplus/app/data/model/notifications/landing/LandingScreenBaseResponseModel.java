package co.classplus.app.data.model.notifications.landing;

public class LandingScreenBaseResponseModel {
}
