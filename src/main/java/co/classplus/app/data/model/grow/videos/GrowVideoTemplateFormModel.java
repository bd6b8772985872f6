/*
 * Pairs a status string with a TemplateForm read from the response's data key.
 */
package co.classplus.app.data.model.grow.videos;

import com.google.gson.annotations.SerializedName;

public class GrowVideoTemplateFormModel {
    @SerializedName("status")
    private String status;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    /**
     * The field name differs from the JSON key; the annotation, not the field name, decides that
     * Gson reads data here.
     */
    @SerializedName("data")
    private TemplateForm videoTemplateFormModel;

    public TemplateForm getVideoTemplateFormModel() { return videoTemplateFormModel; }
    public void setVideoTemplateFormModel(TemplateForm videoTemplateFormModel) { this.videoTemplateFormModel = videoTemplateFormModel; }
}
