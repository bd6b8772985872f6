package co.classplus.app.data.model.liveClasses;

import com.google.gson.annotations.SerializedName;

import co.classplus.app.data.model.common.deeplink.DeeplinkModel;

/** The prompt shown when the institute's live-class credits are used up: its text and where its button leads. */
public class CreditsExhaustedMessage {
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("deeplink")
    private DeeplinkModel deeplink;

    /**
     * text with rechargeCta sits beside title, message and deeplink; any of them may be null.
     */
    @SerializedName("text")
    private String text;
    /**
     * Fully qualified because it is not imported; the class comes from the wellenia package.
     */
    @SerializedName("rechargeCta")
    private co.classplus.app.data.model.wellenia.CTAModel rechargeCta;

    public String getText() { return text; }
    /** The recharge link put after the text. */
    public co.classplus.app.data.model.wellenia.CTAModel getRechargeCta() { return rechargeCta; }
    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public DeeplinkModel getDeeplink() { return deeplink; }
}
