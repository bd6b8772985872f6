/*
 * Extends UserLoginDetails with a guest id that is set in the constructor and has no setter.
 */
package co.classplus.app.data.model.login_signup_otp;

public class GuestLoginDetails extends UserLoginDetails {
    private int guestId;

    public GuestLoginDetails(int guestId) { this.guestId = guestId; }

    public int getGuestId() { return guestId; }
}
