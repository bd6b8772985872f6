package co.classplus.app.data.model.studentprofile;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A profile tab's data that is a plain list: {"data": {"responseData": [...]}}. */
public class TabListResponseDataModel<T> {
    /**
     * Gson can resolve T only through a concrete subclass such as CoursesTabResponse; otherwise
     * elements parse as maps.
     */
    @SerializedName("data")
    private Data<T> data;

    public Data<T> getData() { return data; }

    public static class Data<T> {
        @SerializedName("responseData")
        private ArrayList<T> responseData = new ArrayList<>();

        public ArrayList<T> getResponseData() { return responseData; }
    }
}
