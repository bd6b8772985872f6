// Stand-in for the UXCam SDK (session recording, not served by Maven Central): keeps the key,
// the user's identity and properties, and the logged events in memory; it records no screens.
package com.uxcam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UXCam {
    /** One logged event: its name and a copy of its properties. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, ?> properties) {
            this.name = name;
            this.properties = properties == null ? Collections.emptyMap() : new LinkedHashMap<>(properties);
        }
    }

    public static final Map<String, Object> userProperties = Collections.synchronizedMap(new HashMap<>());
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public static volatile String appKey;
    public static volatile String userIdentity;

    private UXCam() {}

    /**
     * Only stores the key; UXCam would start recording the session here.
     */
    public static void startWithKey(String key) { appKey = key; }

    public static void setUserIdentity(String identity) { userIdentity = identity; }

    public static void setUserProperty(String name, String value) { userProperties.put(name, value); }

    public static void setUserProperty(String name, int value) { userProperties.put(name, value); }

    public static void logEvent(String name, Map<String, ?> properties) { events.add(new Event(name, properties)); }
}
