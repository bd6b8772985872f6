package co.classplus.app.data.model.notifications;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The recipients of one type (batches, courses, users) that a notification can be sent to. */
public class NotificationRecipientsModel {
    /**
     * The recipients sit under the answer's "data" key. This is null, not empty, when that key is
     * absent.
     */
    @SerializedName("data")
    private ArrayList<Recipient> data;

    public ArrayList<Recipient> getData() { return data; }
    public void setData(ArrayList<Recipient> data) { this.data = data; }

    /**
     * One selectable recipient; its id is 0 when the JSON omits it.
     */
    public static class Recipient {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() { return id; }
        public String getName() { return name; }
    }
}
