package co.classplus.app.data.model.chatV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user picked as a chat recipient. */
public class ChatUser implements Serializable {
    @SerializedName("itemId")
    private String itemId;

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
}
