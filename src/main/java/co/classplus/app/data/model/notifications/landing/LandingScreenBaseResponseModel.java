/*
 * Wraps the landing-screen answer: Gson places its data object into a LandingScreenResponseModel,
 * or leaves it null if data is absent.
 */
package co.classplus.app.data.model.notifications.landing;

import com.google.gson.annotations.SerializedName;

public class LandingScreenBaseResponseModel {
    @SerializedName("data")
    private LandingScreenResponseModel data;

    public LandingScreenResponseModel getData() { return data; }
    public void setData(LandingScreenResponseModel data) { this.data = data; }
}
