package co.classplus.app.data.model.base;

public class BaseResponseModel {
}
