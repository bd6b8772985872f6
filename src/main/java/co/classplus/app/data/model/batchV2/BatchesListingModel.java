/*
 * Models a batch listing response as nested Gson types. "totalBatches" holds a list of BatchNew
 * entries plus an overall count, and each BatchNew gives a batch's id, code, name, label, current
 * student count and students. The count is a separate field and is not derived from the list's
 * size.
 */
package co.classplus.app.data.model.batchV2;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

import co.classplus.app.data.model.base.StudentBaseModel;

public class BatchesListingModel {
    @SerializedName("totalBatches")
    private TotalBatchesNew totalBatches;

    public TotalBatchesNew getTotalBatches() { return totalBatches; }
    public void setTotalBatches(TotalBatchesNew totalBatches) { this.totalBatches = totalBatches; }

    public static class TotalBatchesNew {
        @SerializedName("batchList")
        private ArrayList<BatchNew> batchList;
        /**
         * Boxed, so a missing "totalBatchesCount" key leaves it null rather than 0.
         */
        @SerializedName("totalBatchesCount")
        private Integer totalBatchesCount;

        public ArrayList<BatchNew> getBatchList() { return batchList; }
        public void setBatchList(ArrayList<BatchNew> batchList) { this.batchList = batchList; }

        public Integer getTotalBatchesCount() { return totalBatchesCount; }
        public void setTotalBatchesCount(Integer totalBatchesCount) { this.totalBatchesCount = totalBatchesCount; }
    }

    public static class BatchNew {
        @SerializedName("batchId")
        private int batchId;
        @SerializedName("batchCode")
        private String batchCode;
        @SerializedName("name")
        private String name;
        @SerializedName("labelDesc")
        private String labelDesc;
        /**
         * A primitive int, so an absent count reads as 0 and cannot be told apart from a real
         * zero.
         */
        @SerializedName("currentStudentsCount")
        private int currentStudentsCount;
        /**
         * Has no initializer, so it stays null when the key is absent; only a getter is provided.
         */
        @SerializedName("students")
        private ArrayList<StudentBaseModel> students;

        public int getBatchId() { return batchId; }
        public void setBatchId(int batchId) { this.batchId = batchId; }

        public String getBatchCode() { return batchCode; }
        public void setBatchCode(String batchCode) { this.batchCode = batchCode; }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        public String getLabelDesc() { return labelDesc; }
        public void setLabelDesc(String labelDesc) { this.labelDesc = labelDesc; }

        public int getCurrentStudentsCount() { return currentStudentsCount; }
        public void setCurrentStudentsCount(int currentStudentsCount) { this.currentStudentsCount = currentStudentsCount; }

        public ArrayList<StudentBaseModel> getStudents() { return students; }
    }
}
