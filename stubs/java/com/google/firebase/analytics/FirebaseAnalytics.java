// Stand-in for Firebase Analytics (its served AARs need a Firebase project and Google Play
// services to report anything): one instance per process that keeps the logged events in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Each logged event: its name and a copy of its parameters. */
    public final List<android.util.Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Kept in memory only; Firebase Analytics would upload the event.
     */
    public void logEvent(String name, Bundle params) {
        events.add(android.util.Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
    }
}
