// Stand-in for Freshchat's FAQ screen options (see Freshchat.java): the three contact-us switches.
package com.freshchat.consumer.sdk;

public class FaqOptions {
    public boolean contactUsOnAppBar = true, contactUsOnFaqScreens = true, contactUsOnFaqNotHelpful = true;

    public FaqOptions showContactUsOnAppBar(boolean show) { contactUsOnAppBar = show; return this; }

    public FaqOptions showContactUsOnFaqScreens(boolean show) { contactUsOnFaqScreens = show; return this; }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) { contactUsOnFaqNotHelpful = show; return this; }
}
