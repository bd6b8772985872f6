package co.classplus.app.data.model.videostore.categories;

public class GetCategoryResponseModel {
}
