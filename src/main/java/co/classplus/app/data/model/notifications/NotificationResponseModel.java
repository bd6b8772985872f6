/*
 * Gson maps a notifications answer onto these nested classes. The outer data object becomes
 * NotificationResponse, whose list holds one NotificationData per notification, alongside the
 * scheduled and unread counts.
 */
package co.classplus.app.data.model.notifications;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class NotificationResponseModel {
    @SerializedName("data")
    private NotificationResponse data;

    public NotificationResponse getData() { return data; }
    public void setData(NotificationResponse data) { this.data = data; }

    public static class NotificationResponse {
        @SerializedName("notificationResponseList")
        private ArrayList<NotificationData> notificationResponseList;
        /**
         * The counts are primitives, so a missing key reads as 0 rather than null.
         */
        @SerializedName("scheduledCount")
        private int scheduledCount;
        @SerializedName("unreadCount")
        private int unreadCount;

        public ArrayList<NotificationData> getNotificationResponseList() { return notificationResponseList; }
        public void setNotificationResponseList(ArrayList<NotificationData> notificationResponseList) { this.notificationResponseList = notificationResponseList; }

        public int getScheduledCount() { return scheduledCount; }
        public void setScheduledCount(int scheduledCount) { this.scheduledCount = scheduledCount; }

        public int getUnreadCount() { return unreadCount; }
        public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    }

    /**
     * Serializable so a notification can be put into an Intent or Bundle. All its fields are
     * Integer or String, which serialise as well.
     */
    public static class NotificationData implements Serializable {
        /**
         * A boxed Integer, so a missing id stays null, and unboxing it to int then throws
         * NullPointerException.
         */
        @SerializedName("id")
        private Integer id;
        @SerializedName("type")
        private String type;
        /**
         * The JSON key isRead lands in the field read, which both getRead and isRead return.
         */
        @SerializedName("isRead")
        private Integer read;
        @SerializedName("deeplink")
        private String deeplink;
        @SerializedName("title")
        private String title;
        @SerializedName("message")
        private String message;

        public String getTitle() { return title; }
        public String getMessage() { return message; }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }

        public Integer getRead() { return read; }
        public void setRead(Integer read) { this.read = read; }

        public String getDeeplink() { return deeplink; }
        public void setDeeplink(String deeplink) { this.deeplink = deeplink; }

        /**
         * Returns the same value as getRead. Despite the is prefix it returns an Integer, possibly
         * null, not a boolean.
         */
        public Integer isRead() { return read; }
    }
}
