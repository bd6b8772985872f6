/*
 * Keeps each template type as a raw JsonObject, so the caller picks out keys itself. The list is
 * null if templateTypeList is missing.
 */
package co.classplus.app.data.model.grow.videos;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class TemplateTypesModel {
    @SerializedName("templateTypeList")
    private ArrayList<JsonObject> templateTypeList;

    public ArrayList<JsonObject> getTemplateTypeList() { return templateTypeList; }
    public void setTemplateTypeList(ArrayList<JsonObject> templateTypeList) { this.templateTypeList = templateTypeList; }
}
