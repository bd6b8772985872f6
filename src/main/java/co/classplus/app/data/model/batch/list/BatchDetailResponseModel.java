/*
 * Wraps a response with a string code and a BatchList under "data", both filled by Gson and left
 * null when their keys are missing.
 */
package co.classplus.app.data.model.batch.list;

import com.google.gson.annotations.SerializedName;

public class BatchDetailResponseModel {
    @SerializedName("code")
    private String code;
    @SerializedName("data")
    private BatchList data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }

    public BatchList getData() { return data; }
    public void setData(BatchList data) { this.data = data; }
}
