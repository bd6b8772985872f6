/*
 * Gson fills each field from the JSON key of the same name. There are getters and no setters, so
 * values come only from parsing. id and testId are read from separate keys. testDateType stays an
 * int; TestDateType.values()[1] is OnGoing.
 */
package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A test given to a batch: its kind (AppConstants.TestType), times (ISO, UTC) and attempts left (-1 = unlimited). */
public class TestBaseModel implements Serializable {
    /** Where the test stands in time; testDateType holds the ordinal. */
    public enum TestDateType { Upcoming, OnGoing, Past }

    @SerializedName("id")
    private int id;
    @SerializedName("testId")
    private int testId;
    @SerializedName("testName")
    private String testName;
    @SerializedName("tutorName")
    private String tutorName;
    @SerializedName("testType")
    private int testType;
    @SerializedName("onlineTestType")
    private int onlineTestType;
    /**
     * Both times stay strings; no date parsing happens in this class.
     */
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * A long, so the unlimited value -1 must be checked before it is treated as a count of
     * attempts left.
     */
    @SerializedName("numberOfAttempts")
    private long numberOfAttempts;
    @SerializedName("testDateType")
    private int testDateType;
    /**
     * An int flag, which reads as 0 when the key is missing.
     */
    @SerializedName("isAttempted")
    private int isAttempted;

    public int getId() { return id; }
    public int getTestId() { return testId; }
    public String getTestName() { return testName; }
    public String getTutorName() { return tutorName; }
    public int getTestType() { return testType; }
    public int getOnlineTestType() { return onlineTestType; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public long getNumberOfAttempts() { return numberOfAttempts; }
    public int getTestDateType() { return testDateType; }
    public int getIsAttempted() { return isAttempted; }
}
