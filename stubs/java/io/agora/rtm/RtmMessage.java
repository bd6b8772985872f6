// Stand-in for an Agora RTM message (see RtmClient.java): its text.
package io.agora.rtm;

public class RtmMessage {
    private String text;

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
