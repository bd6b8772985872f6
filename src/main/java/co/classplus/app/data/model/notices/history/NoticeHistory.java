package co.classplus.app.data.model.notices.history;

import com.google.gson.annotations.SerializedName;

/** An announcement sent to a batch: by whom and when (date_format_Z_gmt). */
public class NoticeHistory {
    @SerializedName("tutorName")
    private String tutorName;
    /**
     * Kept as text; the class comment names the format to parse it with.
     */
    @SerializedName("time")
    private String time;

    public String getTutorName() { return tutorName; }
    public String getTime() { return time; }
}
