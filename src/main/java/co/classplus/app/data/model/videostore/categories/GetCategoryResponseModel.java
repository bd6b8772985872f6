/*
 * Gson parses data into the category name and a list of CategoryRow entries, each pairing a row
 * name with a DeeplinkModel.
 */
package co.classplus.app.data.model.videostore.categories;

import co.classplus.app.data.model.common.deeplink.DeeplinkModel;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A category in deeplink format: its name and its rows, each with the deeplink it opens. */
public class GetCategoryResponseModel {
    @SerializedName("data")
    private CategoryData data;

    public CategoryData getData() { return data; }

    public static class CategoryData {
        @SerializedName("name")
        private String name;
        /**
         * The JSON key list maps to the rows; it is null when absent.
         */
        @SerializedName("list")
        private ArrayList<CategoryRow> list;

        public String getName() { return name; }
        public ArrayList<CategoryRow> getList() { return list; }
    }

    /**
     * Row type for every entry of list: name is the label and deeplink the target.
     */
    public static class CategoryRow {
        @SerializedName("name")
        private String name;
        @SerializedName("deeplink")
        private DeeplinkModel deeplink;

        public String getName() { return name; }
        public DeeplinkModel getDeeplink() { return deeplink; }
    }
}
