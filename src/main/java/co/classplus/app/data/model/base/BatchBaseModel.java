/*
 * Gson fills batchId, batchCode and name from the same JSON keys, and a missing batchId reads as
 * 0. Only name has no setter, so just parsing sets it.
 */
package co.classplus.app.data.model.base;

import com.google.gson.annotations.SerializedName;

/** A batch as lists carry it: its id, code and name. */
public class BatchBaseModel {
    @SerializedName("batchId")
    private int batchId;
    @SerializedName("batchCode")
    private String batchCode;
    @SerializedName("name")
    private String name;

    public int getBatchId() { return batchId; }
    public void setBatchId(int batchId) { this.batchId = batchId; }
    public String getBatchCode() { return batchCode; }
    public void setBatchCode(String batchCode) { this.batchCode = batchCode; }
    public String getName() { return name; }
}
