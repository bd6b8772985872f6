/*
 * Gson fills one flat object that covers both text templates (id, title, text) and video templates
 * (theme, team, template id, thumbnail, texts and image slots). String fields the response lacks
 * stay null. Variable entries describe the fillable texts, and SceneElement entries describe the
 * image slots.
 */
package co.classplus.app.data.model.grow.videos;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** An editable template: its id and the text it starts with; a video template's form also has its theme, team, texts and image slots. */
public class TemplateForm {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;

    @SerializedName("themeId")
    private String themeId;
    @SerializedName("teamId")
    private String teamId;
    @SerializedName("templateId")
    private String templateId;
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;
    /**
     * Not initialised, so for a template without texts this is null, not an empty list.
     */
    @SerializedName("variables")
    private ArrayList<Variable> variables;
    /**
     * Also uninitialised: null when the template has no image slots.
     */
    @SerializedName("sceneElements")
    private ArrayList<SceneElement> sceneElements;

    public String getId() { return id; }
    public String getThemeId() { return themeId; }
    public String getTeamId() { return teamId; }
    public String getTemplateId() { return templateId; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public ArrayList<Variable> getVariables() { return variables; }
    public ArrayList<SceneElement> getSceneElements() { return sceneElements; }
    public String getTitle() { return title; }
    public String getText() { return text; }
}
