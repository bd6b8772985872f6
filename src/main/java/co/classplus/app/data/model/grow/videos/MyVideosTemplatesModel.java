/*
 * Maps a list of made videos nested under list and then myVideosList. Each entry is a
 * MyVideoTemplateModel, and both levels have setters so the list can be replaced.
 */
package co.classplus.app.data.model.grow.videos;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class MyVideosTemplatesModel {
    @SerializedName("list")
    private MyVideosList list;

    public MyVideosList getList() { return list; }
    public void setList(MyVideosList list) { this.list = list; }

    public static class MyVideosList {
        /**
         * No initialiser, so this is null when the myVideosList key is absent.
         */
        @SerializedName("myVideosList")
        private ArrayList<MyVideoTemplateModel> myVideosList;

        public ArrayList<MyVideoTemplateModel> getMyVideosList() { return myVideosList; }
        public void setMyVideosList(ArrayList<MyVideoTemplateModel> myVideosList) { this.myVideosList = myVideosList; }
    }
}
