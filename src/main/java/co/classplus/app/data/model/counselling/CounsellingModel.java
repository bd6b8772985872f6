package co.classplus.app.data.model.counselling;

public class CounsellingModel {
}
