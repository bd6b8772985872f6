/*
 * Wraps the data key. AssignmentStudentData adds nothing, so data reads as an
 * AssignmentStudentDetailsModel with its students list.
 */
package co.classplus.app.data.model.homework;

import com.google.gson.annotations.SerializedName;

public class AssignmentStudentModel {
    @SerializedName("data")
    private AssignmentStudentData data;

    public AssignmentStudentData getData() { return data; }
    public void setData(AssignmentStudentData data) { this.data = data; }

    public static class AssignmentStudentData extends AssignmentStudentDetailsModel {
    }
}
