package co.classplus.app.data.model.chatV2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The users a sender may pick for a conversation, a group or a broadcast (a page, searched by name). */
public class ChatUsersResponseModel {
    @SerializedName("data")
    private ChatUsers data;

    public ChatUsers getData() { return data; }

    /**
     * users is null, not empty, when the JSON has no "users" key.
     */
    public static class ChatUsers {
        @SerializedName("users")
        private ArrayList<ChatUser> users;

        public ArrayList<ChatUser> getUsers() { return users; }
    }
}
