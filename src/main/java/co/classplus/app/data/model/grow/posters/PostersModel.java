/*
 * Maps the poster response. The data key holds the poster list plus the organisation name and
 * phone, reached through getData and then PostersData's getters.
 */
package co.classplus.app.data.model.grow.posters;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The organisation's marketing posters, and the name and WhatsApp number printed on them. */
public class PostersModel {
    @SerializedName("data")
    private PostersData data;

    public PostersData getData() { return data; }

    public static class PostersData {
        /**
         * No initialiser, so a response without posters leaves this null rather than empty.
         */
        @SerializedName("posters")
        private ArrayList<PosterItemModel> posters;
        @SerializedName("orgName")
        private String orgName;
        @SerializedName("phone")
        private String phone;

        public ArrayList<PosterItemModel> getPosters() { return posters; }
        public String getOrgName() { return orgName; }
        public String getPhone() { return phone; }
    }
}
