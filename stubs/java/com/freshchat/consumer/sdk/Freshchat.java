// Stand-in for the Freshchat support-chat SDK (not served by Maven Central; its FAQ and chat
// screens come from Freshchat's servers): keeps the push token and the last screen asked for.
package com.freshchat.consumer.sdk;

import android.content.Context;

public class Freshchat {
    private static Freshchat instance;
    /** The options of the last FAQ or conversation screen asked for (null after a reset). */
    public static volatile Object lastShown;
    public volatile String pushToken;

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public void setPushRegistrationToken(String token) { pushToken = token; }

    /**
     * This only records the options and opens no screen, unlike Freshchat, which starts its FAQ
     * activity.
     */
    public static void showFAQs(Context context, FaqOptions options) { lastShown = options; }

    public static void showConversations(Context context, ConversationOptions options) { lastShown = options; }

    public static void resetUser(Context context) {
        getInstance(context).pushToken = null;
        lastShown = null;
    }
}
