package co.classplus.app.data.model.leaderboard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import co.classplus.app.data.model.base.NameId;

public class LeaderboardResponse {
    /**
     * Null when the answer has no "data".
     */
    @SerializedName("data")
    private LeaderboardData data;

    public LeaderboardData getData() { return data; }

    /** One page of a test's ranks, the batches it can be narrowed to, and the text to share it with. */
    public static class LeaderboardData {
        /**
         * Both lists start empty, so missing keys give empty lists; an explicit null replaces
         * them.
         */
        @SerializedName("leaderboard")
        private ArrayList<Leaderboard> leaderboard = new ArrayList<>();
        @SerializedName("batches")
        private ArrayList<NameId> batches = new ArrayList<>();
        @SerializedName("sharingMessage")
        private String sharingMessage;

        public ArrayList<Leaderboard> getLeaderboard() { return leaderboard; }
        public ArrayList<NameId> getBatches() { return batches; }
        public String getSharingMessage() { return sharingMessage; }
    }
}
