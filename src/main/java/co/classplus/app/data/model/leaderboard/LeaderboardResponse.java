package co.classplus.app.data.model.leaderboard;

public class LeaderboardResponse {
}
