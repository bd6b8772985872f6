package co.classplus.app.data.model.videostore.overview.faculty;

public class AllFacultiesResponseModel {
}
