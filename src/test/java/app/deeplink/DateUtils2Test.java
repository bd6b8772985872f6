/*
 * Plain JUnit tests of the time, date, tax and phone-number helpers, with no Android runtime.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.TimeZone;

import org.junit.Test;

/** The class-timing and fee texts rest on these rules. */
public class DateUtils2Test {
    @Test
    public void classTimes() {
        assertEquals("10:01", DateUtils2.addMinutes("10:00", 1));
        // Adding one minute to 23:59 wraps to 00:00, and an empty time gives null.
        assertEquals("00:00", DateUtils2.addMinutes("23:59", 1));
        assertNull(DateUtils2.addMinutes("", 1));
        assertEquals("01:30 PM", DateUtils2.formatTime("13:30"));
        assertEquals("Mon", DateUtils2.formatDay(1));
    }

    @Test
    public void serverDatesAreGmt() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone becomes UTC+5:30 and is restored in finally, so 20:00 in the input's Z
        // time is 01:30 the next day, which gives the next date. Unparsable input gives an empty
        // string.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("02/01/2024", DateUtils2.formatDate("2024-01-01T20:00:00.000Z", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd/MM/yyyy"));
            assertEquals("", DateUtils2.formatDate("soon", "yyyy-MM-dd", "dd/MM/yyyy"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void amountsAndNumbers() {
        // With 1 as the second argument, 18 percent is added to 100 to make 118; with 0 the amount
        // comes back unchanged. The number loses its leading 0 and gains the 91 prefix.
        assertEquals(118.0, DateUtils2.calculateAmountWithTax(100, 1, 18), 0.001);
        assertEquals(100.0, DateUtils2.calculateAmountWithTax(100, 0, 18), 0.001);
        assertEquals("919876543210", DateUtils2.formatMobileNumber("09876543210", "91"));
    }
}
