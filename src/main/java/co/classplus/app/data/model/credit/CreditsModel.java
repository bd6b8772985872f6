package co.classplus.app.data.model.credit;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A page of the credits' entries (name, credits, amount, createdAt). */
public class CreditsModel {
    @SerializedName("data")
    private CreditsData data;

    public CreditsData getData() { return data; }

    public static class CreditsData {
        @SerializedName("list")
        private ArrayList<JsonObject> list;

        public ArrayList<JsonObject> getList() { return list; }
    }
}
