/*
 * Holds a screen code, several string parameters, source and click fields, and a Gson JsonObject
 * of extra variables, filled from JSON by Gson or through setters. It also moves across Android
 * components as a Parcel. writeToParcel writes the nine strings and then the variables as JSON
 * text, and the Parcel constructor reads them back in the same order and reparses that text into a
 * JsonObject.
 */
package co.classplus.app.data.model.common.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/** A deeplink: the screen code and up to five parameters that DeeplinkRouter turns into a screen or an action. */
public class DeeplinkModel implements Parcelable {
    @SerializedName("screen")
    private String screen;
    @SerializedName("paramOne")
    private String paramOne;
    @SerializedName("paramTwo")
    private String paramTwo;
    @SerializedName("paramThree")
    private String paramThree;
    @SerializedName("paramFour")
    private String paramFour;
    @SerializedName("paramFive")
    private String paramFive;
    @SerializedName("paramSource")
    private String paramSource;
    @SerializedName("paramUxcam")
    private String paramUxcam;
    @SerializedName("clickSource")
    private String clickSource;
    /**
     * JsonObject is not Parcelable, so it travels through the Parcel as its string form and is
     * rebuilt on read.
     */
    @SerializedName("variables")
    private JsonObject variables;

    /**
     * Used by Gson and by code that fills the fields through setters; every field starts null.
     */
    public DeeplinkModel() {
    }

    protected DeeplinkModel(Parcel in) {
        screen = in.readString();
        paramOne = in.readString();
        paramTwo = in.readString();
        paramThree = in.readString();
        paramFour = in.readString();
        paramFive = in.readString();
        paramSource = in.readString();
        paramUxcam = in.readString();
        clickSource = in.readString();
        // A null string here means no variables were written, so parsing is skipped and the field
        // stays null.
        String vars = in.readString();
        // The text comes from a JsonObject's toString in writeToParcel, so it parses back to an
        // object. For example, {"a":1} becomes a JsonObject with key a.
        variables = vars == null ? null : JsonParser.parseString(vars).getAsJsonObject();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screen);
        dest.writeString(paramOne);
        dest.writeString(paramTwo);
        dest.writeString(paramThree);
        dest.writeString(paramFour);
        dest.writeString(paramFive);
        dest.writeString(paramSource);
        dest.writeString(paramUxcam);
        dest.writeString(clickSource);
        // Written last, as the JSON text from toString, so the constructor must read it last too.
        // A null field is written as a null string, so the reader can tell that no variables were
        // set.
        dest.writeString(variables == null ? null : variables.toString());
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<DeeplinkModel> CREATOR = new Creator<DeeplinkModel>() {
        @Override
        public DeeplinkModel createFromParcel(Parcel in) { return new DeeplinkModel(in); }

        @Override
        public DeeplinkModel[] newArray(int size) { return new DeeplinkModel[size]; }
    };

    public String getScreen() { return screen; }
    public void setScreen(String screen) { this.screen = screen; }

    public String getParamOne() { return paramOne; }
    public void setParamOne(String paramOne) { this.paramOne = paramOne; }

    public String getParamTwo() { return paramTwo; }
    public void setParamTwo(String paramTwo) { this.paramTwo = paramTwo; }

    public String getParamThree() { return paramThree; }
    public void setParamThree(String paramThree) { this.paramThree = paramThree; }

    public String getParamFour() { return paramFour; }
    public void setParamFour(String paramFour) { this.paramFour = paramFour; }

    public String getParamFive() { return paramFive; }
    public void setParamFive(String paramFive) { this.paramFive = paramFive; }

    public String getParamSource() { return paramSource; }
    public void setParamSource(String paramSource) { this.paramSource = paramSource; }

    public String getParamUxcam() { return paramUxcam; }
    public void setParamUxcam(String paramUxcam) { this.paramUxcam = paramUxcam; }

    public String getClickSource() { return clickSource; }
    public void setClickSource(String clickSource) { this.clickSource = clickSource; }

    public JsonObject getVariables() { return variables; }
    public void setVariables(JsonObject variables) { this.variables = variables; }
}
