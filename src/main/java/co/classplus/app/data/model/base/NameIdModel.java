package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

public class NameIdModel {
    @SerializedName("data")
    private NameIdData data;

    public NameIdData getData() { return data; }
    public void setData(NameIdData data) { this.data = data; }

    public static class NameIdData {
        @SerializedName("list")
        private java.util.ArrayList<NameId> list;

        public java.util.ArrayList<NameId> getList() { return list; }
    }
}
