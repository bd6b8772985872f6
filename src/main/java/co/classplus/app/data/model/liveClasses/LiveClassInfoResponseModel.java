/*
 * Unwraps the data key into a LiveClassInfoDataModel, which is null when data is absent.
 */
package co.classplus.app.data.model.liveClasses;

import com.google.gson.annotations.SerializedName;

public class LiveClassInfoResponseModel {
    @SerializedName("data")
    private LiveClassInfoDataModel data;

    public LiveClassInfoDataModel getData() { return data; }
}
