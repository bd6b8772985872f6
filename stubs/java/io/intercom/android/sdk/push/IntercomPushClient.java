// Stand-in for Intercom's push client (see Intercom.java): keeps the device's push token.
package io.intercom.android.sdk.push;

import android.app.Application;

public class IntercomPushClient {
    public static volatile String token;

    /**
     * Kept locally; nothing goes to Intercom.
     */
    public void sendTokenToIntercom(Application application, String pushToken) { token = pushToken; }
}
