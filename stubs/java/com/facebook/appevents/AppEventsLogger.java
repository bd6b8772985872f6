// Stand-in for the Facebook SDK's app-events logger (facebook-core is served, but its logger
// refuses to start until the SDK is initialised with an app id registered at Facebook, and then
// reports to Facebook's servers): only what the app calls, a logger made for a context.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * This logger has no event methods and sends nothing, unlike the SDK's, which reports events
     * to Facebook.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }
}
