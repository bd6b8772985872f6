package co.classplus.app.data.model.homework;

import co.classplus.app.data.model.base.BaseResponseModel;
import com.google.gson.annotations.SerializedName;

/** A homework and one student's submission of it: {"data": {"title", "description", "name", "status", "attachments"}}. */
public class AssignmentStudentDetailModel extends BaseResponseModel {
    /**
     * Null when the answer has no "data"; the base fields come from BaseResponseModel.
     */
    @SerializedName("data")
    private AssignmentStudentDetail data;

    public AssignmentStudentDetail getData() { return data; }

    public static class AssignmentStudentDetail {
        /**
         * title and description belong to the homework; the fields below belong to the student's
         * submission.
         */
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        /** The student's name. */
        @SerializedName("name")
        private String name;
        /** submitted or approved; null when nothing is submitted yet. */
        @SerializedName("status")
        private String status;
        /** The number of files submitted. */
        @SerializedName("attachments")
        private int attachments;

        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getName() { return name; }
        public String getStatus() { return status; }
        public int getAttachments() { return attachments; }
    }
}
