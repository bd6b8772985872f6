/*
 * Gson model of a {"data": {"list": [...]}} response of NameId items. A missing list key leaves
 * the empty list in place, but a JSON null replaces it, and data itself may be null.
 */
package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NameIdModel {
    @SerializedName("data")
    private NameIdData data;

    public NameIdData getData() { return data; }
    public void setData(NameIdData data) { this.data = data; }

    public static class NameIdData {
        @SerializedName("list")
        private ArrayList<NameId> list = new ArrayList<>();

        public ArrayList<NameId> getList() { return list; }
    }
}
