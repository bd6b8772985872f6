package co.classplus.app.data.model.grow.videos;

import com.google.gson.annotations.SerializedName;

/** An editable template: its id and the text it starts with. */
public class TemplateForm {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getText() { return text; }
}
