/*
 * Maps the profile tabs response: data holds the MetaData for whose profile is shown and the list
 * of Tab entries.
 */
package co.classplus.app.data.model.studentprofile;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TabsResponseModel {
    @SerializedName("data")
    private TabsData data;

    public TabsData getData() { return data; }
    public void setData(TabsData data) { this.data = data; }

    public static class TabsData {
        @SerializedName("metaData")
        private MetaData metaData;
        /**
         * Null when the key is missing; there is no default list.
         */
        @SerializedName("tabs")
        private ArrayList<Tab> tabs;

        public MetaData getMetaData() { return metaData; }
        public ArrayList<Tab> getTabs() { return tabs; }
    }
}
