package co.classplus.app.utils;

import android.os.Parcel;

import com.google.android.material.datepicker.CalendarConstraints;

/** Lets the date picker select only the days that meet [minDate, maxDate] (epoch milliseconds). */
public class CustomDateValidator implements CalendarConstraints.DateValidator {
    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final long minDate;
    private final long maxDate;

    public CustomDateValidator(long minDate, long maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    /** The picker passes each day as its UTC midnight; the day counts if any part of it is in range. */
    @Override
    public boolean isValid(long date) {
        // The lower bound counts the whole day and the upper bound the day's midnight. minDate at
        // 10:00 UTC on day D: D's midnight + DAY > minDate, so D is valid. D-1's midnight + DAY
        // equals D's midnight, which is not greater, so D-1 is invalid.
        return date + DAY > minDate && date <= maxDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(minDate);
        dest.writeLong(maxDate);
    }

    public static final Creator<CustomDateValidator> CREATOR = new Creator<CustomDateValidator>() {
        @Override
        public CustomDateValidator createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so this reads minDate then maxDate, the same
            // order writeToParcel writes them.
            return new CustomDateValidator(source.readLong(), source.readLong());
        }

        @Override
        public CustomDateValidator[] newArray(int size) {
            return new CustomDateValidator[size];
        }
    };
}
