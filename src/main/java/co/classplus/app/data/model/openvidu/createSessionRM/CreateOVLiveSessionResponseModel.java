package co.classplus.app.data.model.openvidu.createSessionRM;

public class CreateOVLiveSessionResponseModel {
}
