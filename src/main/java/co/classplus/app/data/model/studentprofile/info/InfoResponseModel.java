/*
 * Maps the Info tab response: data.responseData lists the sections as InfoAdapterModel.
 */
package co.classplus.app.data.model.studentprofile.info;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InfoResponseModel {
    @SerializedName("data")
    private InfoData data;

    public InfoData getData() { return data; }
    public void setData(InfoData data) { this.data = data; }

    public static class InfoData {
        /**
         * Not initialized, so a missing key leaves null.
         */
        @SerializedName("responseData")
        private ArrayList<InfoAdapterModel> responseData;

        public ArrayList<InfoAdapterModel> getResponseData() { return responseData; }
    }
}
