package co.classplus.app.data.model.base;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A page of a list as the backend sends it, {"data": {"totalCount": n, "list": [...]}}; each item is read by its members. */
public class ListDataModel {
    @SerializedName("data")
    private Data data;

    /**
     * Never null: a missing data or list gives a new empty list per call, and additions to it are
     * not kept.
     */
    public ArrayList<JsonObject> getList() { return data == null || data.list == null ? new ArrayList<>() : data.list; }
    /**
     * 0 when data is missing.
     */
    public int getTotalCount() { return data == null ? 0 : data.totalCount; }

    private static class Data {
        @SerializedName("totalCount")
        private int totalCount;
        @SerializedName("list")
        private ArrayList<JsonObject> list;
    }
}
