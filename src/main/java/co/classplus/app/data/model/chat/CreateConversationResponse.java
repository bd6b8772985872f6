/*
 * Reads a conversation id as a string from the nested "conversationDetail" object of a Gson-parsed
 * reply.
 */
package co.classplus.app.data.model.chat;

import com.google.gson.annotations.SerializedName;

public class CreateConversationResponse {
    /**
     * Null when "conversationDetail" is absent, so callers must check it before reading the id.
     */
    @SerializedName("conversationDetail")
    private ConversationDetail conversationDetail;

    public ConversationDetail getConversationDetail() { return conversationDetail; }
    public void setConversationDetail(ConversationDetail conversationDetail) { this.conversationDetail = conversationDetail; }

    public static class ConversationDetail {
        @SerializedName("conversationId")
        private String conversationId;

        public String getConversationId() { return conversationId; }
        public void setConversationId(String conversationId) { this.conversationId = conversationId; }
    }
}
