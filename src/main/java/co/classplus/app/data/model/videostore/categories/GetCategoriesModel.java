/*
 * Maps the categories response: data.categories lists CategoryResponse entries from
 * CategoryResponseModel.
 */
package co.classplus.app.data.model.videostore.categories;

import com.google.gson.annotations.SerializedName;

public class GetCategoriesModel {
    @SerializedName("data")
    private CategoriesData data;

    public CategoriesData getData() { return data; }
    public void setData(CategoriesData data) { this.data = data; }

    public static class CategoriesData {
        /**
         * No initializer, so a missing key leaves null instead of an empty list.
         */
        @SerializedName("categories")
        private java.util.ArrayList<CategoryResponseModel.CategoryResponse> categories;

        public java.util.ArrayList<CategoryResponseModel.CategoryResponse> getCategories() { return categories; }
    }
}
