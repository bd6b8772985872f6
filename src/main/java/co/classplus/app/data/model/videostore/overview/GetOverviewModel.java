package co.classplus.app.data.model.videostore.overview;

import com.google.gson.annotations.SerializedName;

public class GetOverviewModel {
    @SerializedName("overviewModel")
    private OverViewModel overviewModel;

    public OverViewModel getOverviewModel() { return overviewModel; }
    public void setOverviewModel(OverViewModel overviewModel) { this.overviewModel = overviewModel; }

    public static class OverViewModel {
    }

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
