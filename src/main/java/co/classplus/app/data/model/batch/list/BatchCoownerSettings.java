/*
 * Carries two integer permission flags, which Gson fills from JSON or BatchList builds, and moves
 * them between Android components as a Parcel. writeToParcel writes the two ints in the order the
 * Parcel constructor reads them back.
 */
package co.classplus.app.data.model.batch.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** What a co-owner of a batch may do (1 = yes): manage its students, take its attendance. */
public class BatchCoownerSettings implements Parcelable {
    @SerializedName("studentManagementPermission")
    private int studentManagementPermission;
    @SerializedName("attendancePermission")
    private int attendancePermission;

    public BatchCoownerSettings(int studentManagementPermission, int attendancePermission) {
        this.studentManagementPermission = studentManagementPermission;
        this.attendancePermission = attendancePermission;
    }

    protected BatchCoownerSettings(Parcel in) {
        // Reads student management first, then attendance. Java evaluates arguments left to right,
        // so this matches writeToParcel's order, and swapping either side alone would exchange the
        // two flags.
        this(in.readInt(), in.readInt());
    }

    public int getStudentManagementPermission() { return studentManagementPermission; }
    public int getAttendancePermission() { return attendancePermission; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentManagementPermission);
        dest.writeInt(attendancePermission);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    public static final Creator<BatchCoownerSettings> CREATOR = new Creator<BatchCoownerSettings>() {
        @Override
        public BatchCoownerSettings createFromParcel(Parcel in) {
            return new BatchCoownerSettings(in);
        }

        @Override
        public BatchCoownerSettings[] newArray(int size) {
            return new BatchCoownerSettings[size];
        }
    };
}
