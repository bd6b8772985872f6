// Stand-in for Firebase Crashlytics (the served SDK refuses to start without a Firebase project and
// the build id that its Gradle plugin writes): keeps custom keys, log lines and recorded exceptions
// in memory as unsent reports; sending them hands them to the sent list.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    public final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    public final List<Throwable> unsent = new ArrayList<>(), sent = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() { return instance; }

    public void setCustomKey(String key, String value) { customKeys.put(key, value); }

    public void log(String message) { logs.add(message); }

    public synchronized void recordException(Throwable throwable) { unsent.add(throwable); }

    /**
     * Only moves them to sent; unlike Crashlytics, nothing leaves the process.
     */
    public synchronized void sendUnsentReports() {
        sent.addAll(unsent);
        unsent.clear();
    }
}
