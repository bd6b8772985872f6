/*
 * Nests a content list under "batchContentModel", so callers reach the items through
 * getBatchContentModel().getContentList(), and either step yields null when its key is absent.
 */
package co.classplus.app.data.model.videostore.content;

import com.google.gson.annotations.SerializedName;

public class GetBatchContentModel {
    @SerializedName("batchContentModel")
    private BatchContentModel batchContentModel;

    public BatchContentModel getBatchContentModel() { return batchContentModel; }
    public void setBatchContentModel(BatchContentModel batchContentModel) { this.batchContentModel = batchContentModel; }

    /**
     * Static so Gson can create it without an outer instance; it has no setter, so only parsing
     * fills contentList.
     */
    public static class BatchContentModel {
        @SerializedName("contentList")
        private java.util.ArrayList<ContentBaseModel> contentList;

        public java.util.ArrayList<ContentBaseModel> getContentList() { return contentList; }
    }
}
