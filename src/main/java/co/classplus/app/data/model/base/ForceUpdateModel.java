package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

public class ForceUpdateModel {
    @SerializedName("forceUpdate")
    private ForceUpdate forceUpdate;

    public ForceUpdate getForceUpdate() { return forceUpdate; }
    public void setForceUpdate(ForceUpdate forceUpdate) { this.forceUpdate = forceUpdate; }

    public static class ForceUpdate {
    }
}
