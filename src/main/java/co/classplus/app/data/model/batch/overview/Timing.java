/*
 * Holds one scheduled slot, parsed by Gson or built from just a day and start and end strings. It
 * is Serializable so it can travel inside BatchList.
 */
package co.classplus.app.data.model.batch.overview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One class of a batch on a weekday (0 = Sunday): its times ("HH:mm"), subject and faculty. */
public class Timing implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("day")
    private int day;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    /**
     * Subject and faculty ids are boxed, so a slot with no subject or faculty reads as null rather
     * than 0.
     */
    @SerializedName("subjectId")
    private Integer subjectId;
    @SerializedName("subjectName")
    private String subjectName;
    @SerializedName("facultyId")
    private Integer facultyId;
    @SerializedName("facultyName")
    private String facultyName;
    @SerializedName("facultyImageUrl")
    private String facultyImageUrl;

    public Timing() {
    }

    /**
     * Leaves id at 0 and every subject and faculty field null; only the day and the two time
     * strings are set.
     */
    public Timing(int day, String start, String end) {
        this.day = day;
        this.start = start;
        this.end = end;
    }

    public int getId() { return id; }
    public int getDay() { return day; }
    public String getStart() { return start; }
    public String getEnd() { return end; }
    public Integer getSubjectId() { return subjectId; }
    public String getSubjectName() { return subjectName; }
    public Integer getFacultyId() { return facultyId; }
    public String getFacultyName() { return facultyName; }
    public String getFacultyImageUrl() { return facultyImageUrl; }
}
