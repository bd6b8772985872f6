// Stand-in for Freshchat's conversation screen options (see Freshchat.java): tags and a title.
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationOptions {
    public final List<String> tags = new ArrayList<>();
    public String title;

    public ConversationOptions filterByTags(Collection<String> tags, String title) {
        this.tags.clear();
        if (tags != null) this.tags.addAll(tags);
        this.title = title;
        return this;
    }
}
