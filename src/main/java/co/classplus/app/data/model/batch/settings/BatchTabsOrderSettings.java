package co.classplus.app.data.model.batch.settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The order of a batch's tabs, as tab keys (e.g. "TIMINGS", "ATTENDANCE", "TESTS"). */
public class BatchTabsOrderSettings {
    /**
     * Starts empty, so a body without "data" gives no tabs rather than null.
     */
    @SerializedName("data")
    private ArrayList<String> data = new ArrayList<>();

    public ArrayList<String> getData() { return data; }
}
