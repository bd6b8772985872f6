/*
 * Gson fills the details from the keys named in each annotation, and the getters return the fields
 * unchanged. The LiveInfo cells are heading and value pairs, kept in response order.
 */
package co.classplus.app.data.model.liveClasses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.classplus.app.data.model.wellenia.EmblemModel;

/** A recorded live class's details: title, trial emblem, date (epoch ms), enrolled text, info grid. */
public class LiveClassInfoDataModel {
    @SerializedName("emblem")
    private EmblemModel emblem;
    @SerializedName("classTitle")
    private String classTitle;
    @SerializedName("studentsEnrolledMessage")
    private String studentsEnrolledMessage;
    /**
     * Kept as a String rather than a number, so it must be parsed before it can be formatted as a
     * date.
     */
    @SerializedName("date")
    private String date;
    /**
     * Null, not empty, when the liveInfo key is absent.
     */
    @SerializedName("liveInfo")
    private ArrayList<LiveInfo> liveInfo;

    public EmblemModel getEmblem() { return emblem; }
    public String getClassTitle() { return classTitle; }
    public String getStudentsEnrolledMessage() { return studentsEnrolledMessage; }
    public String getDate() { return date; }
    public ArrayList<LiveInfo> getLiveInfo() { return liveInfo; }

    /** One cell of the info grid. */
    public static class LiveInfo {
        @SerializedName("heading")
        private String heading;
        @SerializedName("value")
        private String value;

        public String getHeading() { return heading; }
        public String getValue() { return value; }
    }
}
