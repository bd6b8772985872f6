package co.classplus.app.data.model.studentprofile.Assignment;

import co.classplus.app.data.model.common.deeplink.DeeplinkModel;
import com.google.gson.annotations.SerializedName;

/** An assignment of the student's: its name and where a tap on it leads. */
public class AssignmentModel {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Null when the key is absent. The id reads 0 in that case.
     */
    @SerializedName("deeplink")
    private DeeplinkModel deeplink;

    public int getId() { return id; }
    public String getName() { return name; }
    public DeeplinkModel getDeeplink() { return deeplink; }
}
