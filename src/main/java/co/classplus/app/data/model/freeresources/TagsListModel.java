package co.classplus.app.data.model.freeresources;

import com.google.gson.annotations.SerializedName;

public class TagsListModel {
    @SerializedName("tagsList")
    private TagsList tagsList;

    public TagsList getTagsList() { return tagsList; }
    public void setTagsList(TagsList tagsList) { this.tagsList = tagsList; }

    public static class TagsList {
    }
}
