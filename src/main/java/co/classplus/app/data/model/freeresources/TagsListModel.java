/*
 * Maps a tag list nested two levels deep, under tagsList and then list. Each entry is a NameId.
 */
package co.classplus.app.data.model.freeresources;

import co.classplus.app.data.model.base.NameId;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class TagsListModel {
    @SerializedName("tagsList")
    private TagsList tagsList;

    public TagsList getTagsList() { return tagsList; }
    public void setTagsList(TagsList tagsList) { this.tagsList = tagsList; }

    public static class TagsList {
        /**
         * Starts empty, so a missing list key gives an empty list rather than null.
         */
        @SerializedName("list")
        private ArrayList<NameId> list = new ArrayList<>();

        public ArrayList<NameId> getList() { return list; }
    }
}
