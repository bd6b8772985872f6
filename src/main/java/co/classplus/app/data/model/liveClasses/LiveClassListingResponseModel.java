/*
 * Unwraps the data key into a LiveClassListingResponse, which is null when data is absent.
 */
package co.classplus.app.data.model.liveClasses;

import com.google.gson.annotations.SerializedName;

public class LiveClassListingResponseModel {
    @SerializedName("data")
    private LiveClassListingResponse data;

    public LiveClassListingResponse getData() { return data; }
}
