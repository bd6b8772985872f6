package co.classplus.app.data.model.days;

import java.util.ArrayList;

/** A weekday of a batch's week (0 = Sunday): whether the batch meets then, and from when to when. */
public class Day {
    /**
     * Final, so a day's number never changes; only its selection and times do.
     */
    private final int dayNumber;
    private boolean selected;
    /**
     * null until a setter fills them.
     */
    private String dayStartTime;
    private String dayEndTime;

    public Day(int dayNumber, boolean selected) {
        this.dayNumber = dayNumber;
        this.selected = selected;
    }

    /** The week from Sunday to Saturday, each day selected or not. */
    public static ArrayList<Day> getDaysList(boolean selected) {
        // getDaysList(true) gives seven days numbered 0 to 6, all selected. Each call makes new
        // objects, so lists never share a day.
        ArrayList<Day> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) days.add(new Day(i, selected));
        return days;
    }

    /**
     * Counts only selected days: an empty list gives 0, and a null list throws.
     */
    public static int getSelectedDaysCount(ArrayList<Day> days) {
        int count = 0;
        for (Day day : days) if (day.selected) count++;
        return count;
    }

    public int getDayNumber() { return dayNumber; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getDayStartTime() { return dayStartTime; }
    public void setDayStartTime(String dayStartTime) { this.dayStartTime = dayStartTime; }
    public String getDayEndTime() { return dayEndTime; }
    public void setDayEndTime(String dayEndTime) { this.dayEndTime = dayEndTime; }
}
