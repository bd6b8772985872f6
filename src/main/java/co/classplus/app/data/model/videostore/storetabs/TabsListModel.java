/*
 * Wraps the tab list under "tabsData" then "tabs", parsing each entry into a TabModel; either
 * level is null when its key is absent.
 */
package co.classplus.app.data.model.videostore.storetabs;

import com.google.gson.annotations.SerializedName;

public class TabsListModel {
    @SerializedName("tabsData")
    private TabsData tabsData;

    public TabsData getTabsData() { return tabsData; }
    public void setTabsData(TabsData tabsData) { this.tabsData = tabsData; }

    public static class TabsData {
        @SerializedName("tabs")
        private java.util.ArrayList<TabModel> tabs;

        public java.util.ArrayList<TabModel> getTabs() { return tabs; }
    }
}
