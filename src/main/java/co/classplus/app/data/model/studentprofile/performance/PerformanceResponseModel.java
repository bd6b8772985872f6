package co.classplus.app.data.model.studentprofile.performance;

public class PerformanceResponseModel {
}
