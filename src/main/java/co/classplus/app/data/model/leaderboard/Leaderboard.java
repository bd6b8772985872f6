/*
 * Gson fills the rank, name and marks from keys of the same names.
 */
package co.classplus.app.data.model.leaderboard;

import com.google.gson.annotations.SerializedName;

/** A student's place in a test: rank, name and marks. */
public class Leaderboard {
    @SerializedName("rank")
    private int rank;
    @SerializedName("name")
    private String name;
    /**
     * Doubles, so fractional marks such as 7.5 out of 10 are kept.
     */
    @SerializedName("marks")
    private double marks;
    @SerializedName("maxMarks")
    private double maxMarks;

    public int getRank() { return rank; }
    public String getName() { return name; }
    public double getMarks() { return marks; }
    public double getMaxMarks() { return maxMarks; }
}
