/*
 * Maps a status and a responseData object whose only content is a shareabilityDialog. The outer
 * level has setters; the inner one has only a getter.
 */
package co.classplus.app.data.model.liveClasses;

import com.google.gson.annotations.SerializedName;

public class SessionEndResponseModel {
    @SerializedName("status")
    private String status;
    @SerializedName("responseData")
    private ResponseData responseData;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public ResponseData getResponseData() { return responseData; }
    public void setResponseData(ResponseData responseData) { this.responseData = responseData; }

    public static class ResponseData {
        /**
         * Written with its full type name because AppSharingData lives in a ui package and is not
         * imported here.
         */
        @SerializedName("shareabilityDialog")
        private co.classplus.app.ui.common.appSharability.data.AppSharingData shareabilityDialog;

        public co.classplus.app.ui.common.appSharability.data.AppSharingData getShareabilityDialog() { return shareabilityDialog; }
    }
}
