/*
 * Describes one batch as Gson parses it from JSON: identifiers, names, owner, dates, a
 * study-material URL, an archive flag, its Timing schedule, its students and two permission ints.
 * Being Serializable, it can be passed whole, provided Timing and StudentBaseModel serialize too.
 */
package co.classplus.app.data.model.batch.list;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

import co.classplus.app.data.model.base.StudentBaseModel;
import co.classplus.app.data.model.batch.overview.Timing;

public class BatchList implements Serializable {
    @SerializedName("batchId")
    private int batchId;
    @SerializedName("batchCode")
    private String batchCode;
    @SerializedName("name")
    private String name;
    @SerializedName("subjects")
    private String subjects;
    @SerializedName("courseName")
    private String courseName;
    @SerializedName("ownerId")
    private int ownerId;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("batchStudyMaterialUrl")
    private String batchStudyMaterialUrl;
    /**
     * Defaults to -1, so a missing "courseId" key reads back as -1 rather than 0. Gson keeps field
     * initializers when it builds the object through the implicit no-arg constructor.
     */
    @SerializedName("courseId")
    private int courseId = -1;
    @SerializedName("ownerName")
    private String ownerName;
    @SerializedName("isArchive")
    private int isArchive;
    /**
     * Starts as an empty list, so getTimings is not null when the key is absent. An explicit JSON
     * null still replaces it with null.
     */
    @SerializedName("timings")
    private ArrayList<Timing> timings = new ArrayList<>();
    @SerializedName("students")
    private ArrayList<StudentBaseModel> students = new ArrayList<>();
    /**
     * These two ints have no getters of their own. Only getCoownerSettings reads them, packing
     * both into a new BatchCoownerSettings on each call, so changing that object leaves this batch
     * unchanged.
     */
    @SerializedName("studentManagementPermission")
    private int studentManagementPermission;
    @SerializedName("attendancePermission")
    private int attendancePermission;

    public int getBatchId() { return batchId; }
    public void setBatchId(int batchId) { this.batchId = batchId; }

    public String getBatchCode() { return batchCode; }
    public void setBatchCode(String batchCode) { this.batchCode = batchCode; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getSubjects() { return subjects; }
    public void setSubjects(String subjects) { this.subjects = subjects; }

    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }

    public int getOwnerId() { return ownerId; }
    public void setOwnerId(int ownerId) { this.ownerId = ownerId; }

    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }

    public String getBatchStudyMaterialUrl() { return batchStudyMaterialUrl; }
    public void setBatchStudyMaterialUrl(String batchStudyMaterialUrl) { this.batchStudyMaterialUrl = batchStudyMaterialUrl; }
    public int getCourseId() { return courseId; }
    public String getOwnerName() { return ownerName; }
    public int getIsArchive() { return isArchive; }
    public ArrayList<Timing> getTimings() { return timings; }
    public ArrayList<StudentBaseModel> getStudents() { return students; }
    /** What a co-owner may do in this batch (its details' permissions). */
    public BatchCoownerSettings getCoownerSettings() { return new BatchCoownerSettings(studentManagementPermission, attendancePermission); }
}
