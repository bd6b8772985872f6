/*
 * Reaches the upcoming items through "upcomingDataModel" then "upcomingLiveModelList", each item a
 * raw JsonObject whose keys are read by name where it is used.
 */
package co.classplus.app.data.model.videostore.overview.live;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class UpcomingListResponseModel {
    @SerializedName("upcomingDataModel")
    private UpcomingDataModel upcomingDataModel;

    public UpcomingDataModel getUpcomingDataModel() { return upcomingDataModel; }
    public void setUpcomingDataModel(UpcomingDataModel upcomingDataModel) { this.upcomingDataModel = upcomingDataModel; }

    /**
     * Static so Gson can create it. Its setter lets the list be replaced after parsing, and the
     * list is null when the key is absent.
     */
    public static class UpcomingDataModel {
        @SerializedName("upcomingLiveModelList")
        private ArrayList<JsonObject> upcomingLiveModelList;

        public ArrayList<JsonObject> getUpcomingLiveModelList() { return upcomingLiveModelList; }
        public void setUpcomingLiveModelList(ArrayList<JsonObject> upcomingLiveModelList) { this.upcomingLiveModelList = upcomingLiveModelList; }
    }
}
