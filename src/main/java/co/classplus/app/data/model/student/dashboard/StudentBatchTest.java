package co.classplus.app.data.model.student.dashboard;

import com.google.gson.annotations.SerializedName;

/** A test a student took: its name, type (1 online, 2 offline, 3 practice), marks and, for an online test, its solution's page. */
public class StudentBatchTest {
    @SerializedName("testName")
    private String testName;
    /**
     * An absent key reads 0, which is none of the types 1 to 3.
     */
    @SerializedName("testType")
    private int testType;
    /**
     * Kept as text exactly as sent; it is never parsed to a number here.
     */
    @SerializedName("marks")
    private String marks;
    @SerializedName("solutionUrl")
    private String solutionUrl;

    public String getTestName() { return testName; }
    public int getTestType() { return testType; }
    public String getMarks() { return marks; }
    public String getSolutionUrl() { return solutionUrl; }
}
