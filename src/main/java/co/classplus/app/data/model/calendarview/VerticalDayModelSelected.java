/*
 * Describes one entry of a day picker. Its name, day of month and date string are fixed at
 * construction, while the selection flag is the only value that can change later.
 */
package co.classplus.app.data.model.calendarview;

/** A day of the date strip: "Mon", 14, "2024-06-10" (yyyy-MM-dd), and whether it is the chosen one. */
public class VerticalDayModelSelected {
    private final String dayName;
    private final int dayOfMonth;
    private final String date;
    /**
     * The only mutable field; setSelected flips it in place without rebuilding the entry.
     */
    private boolean selected;

    public VerticalDayModelSelected(String dayName, int dayOfMonth, String date, boolean selected) {
        this.dayName = dayName;
        this.dayOfMonth = dayOfMonth;
        this.date = date;
        this.selected = selected;
    }

    public String getDayName() { return dayName; }
    public int getDayOfMonth() { return dayOfMonth; }
    public String getDate() { return date; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
