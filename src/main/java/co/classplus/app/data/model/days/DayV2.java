/*
 * Holds one weekday and its class time slots. Timing objects are added to, and edited in, the list
 * the day hands out. Both classes are Serializable, so a day can be passed along together with its
 * slots.
 */
package co.classplus.app.data.model.days;

import java.io.Serializable;
import java.util.ArrayList;

/** A weekday picked for new classes (0 = Sunday), with its time slots ("HH:mm"). */
public class DayV2 implements Serializable {
    private final int dayNumber;
    private final String dayText;
    /**
     * Final and created empty, so it is never null. There is no setter, so slots are added or
     * removed through the list that getTimingList returns.
     */
    private final ArrayList<Timing> timingList = new ArrayList<>();

    public DayV2(int dayNumber, String dayText) {
        this.dayNumber = dayNumber;
        this.dayText = dayText;
    }

    public int getDayNumber() { return dayNumber; }
    public String getDayText() { return dayText; }
    public ArrayList<Timing> getTimingList() { return timingList; }

    public static class Timing implements Serializable {
        private String dayStartTime;
        private String dayEndTime;
        private boolean selected;

        /** A blank slot: 10:00 to 11:00. */
        public Timing() {
            // Delegates to the three-argument constructor, with selected set to false.
            this("10:00", "11:00", false);
        }

        public Timing(String dayStartTime, String dayEndTime, boolean selected) {
            this.dayStartTime = dayStartTime;
            this.dayEndTime = dayEndTime;
            this.selected = selected;
        }

        public String getDayStartTime() { return dayStartTime; }
        public void setDayStartTime(String dayStartTime) { this.dayStartTime = dayStartTime; }
        public String getDayEndTime() { return dayEndTime; }
        public void setDayEndTime(String dayEndTime) { this.dayEndTime = dayEndTime; }
    }
}
