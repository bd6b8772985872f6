package co.classplus.app.data.model.studentprofile;

import com.google.gson.annotations.SerializedName;

public class TabsResponseModel {
    @SerializedName("data")
    private TabsData data;

    public TabsData getData() { return data; }
    public void setData(TabsData data) { this.data = data; }

    public static class TabsData {
    }
}
