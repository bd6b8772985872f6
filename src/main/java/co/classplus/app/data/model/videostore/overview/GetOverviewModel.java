/*
 * Wraps the course under "overviewModel" then "course", leaving the course as a raw JsonObject
 * read by key. States is a separate key/name pair type that no field in this file refers to.
 */
package co.classplus.app.data.model.videostore.overview;

import com.google.gson.annotations.SerializedName;

public class GetOverviewModel {
    @SerializedName("overviewModel")
    private OverViewModel overviewModel;

    public OverViewModel getOverviewModel() { return overviewModel; }
    public void setOverviewModel(OverViewModel overviewModel) { this.overviewModel = overviewModel; }

    public static class OverViewModel {
        /**
         * No setter exists, so only Gson fills this field.
         */
        @SerializedName("course")
        private com.google.gson.JsonObject course;

        /** The course as the server sends it (id, name, price, isLiked, isPublished, categories...). */
        public com.google.gson.JsonObject getCourse() { return course; }
    }

    /**
     * Has setters for both values, so code can build or edit a pair as well as parse one.
     */
    public static class States {
        @SerializedName("key")
        private String key;
        @SerializedName("name")
        private String name;

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
