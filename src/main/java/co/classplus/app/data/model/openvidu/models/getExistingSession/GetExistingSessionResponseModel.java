package co.classplus.app.data.model.openvidu.models.getExistingSession;

public class GetExistingSessionResponseModel {
}
