package co.classplus.app.data.model.tabs;

import java.util.ArrayList;

/** The home screen's bottom tabs for the signed-in user's role: {"data": {"tabs": [...]}}. */
public class BottomTabsResponse {
    /**
     * Nothing here is annotated, so Gson uses the field names as keys. Renaming any field breaks
     * parsing.
     */
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private ArrayList<Tab> tabs;

        public ArrayList<Tab> getTabs() { return tabs; }
    }

    public static class Tab {
        private int id;
        private String name;
        private String type;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getType() { return type; }
    }
}
