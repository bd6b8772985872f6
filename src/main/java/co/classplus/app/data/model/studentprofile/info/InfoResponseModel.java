package co.classplus.app.data.model.studentprofile.info;

public class InfoResponseModel {
}
