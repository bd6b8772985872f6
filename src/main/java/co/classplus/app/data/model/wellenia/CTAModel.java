/*
 * Gson reads a deeplink, a credits-exhausted prompt and a text label into fields with getters
 * only. The first two are nested objects of their own types, and any of the three is null when its
 * key is absent.
 */
package co.classplus.app.data.model.wellenia;

import com.google.gson.annotations.SerializedName;

import co.classplus.app.data.model.common.deeplink.DeeplinkModel;
import co.classplus.app.data.model.liveClasses.CreditsExhaustedMessage;

/** A call to action: where it leads, or the credits-exhausted prompt to show first. */
public class CTAModel {
    @SerializedName("deeplink")
    private DeeplinkModel deeplink;
    @SerializedName("creditsExhaustedPrompt")
    private CreditsExhaustedMessage creditsExhaustedPrompt;

    @SerializedName("text")
    private String text;

    public String getText() { return text; }
    public DeeplinkModel getDeeplink() { return deeplink; }
    public CreditsExhaustedMessage getCreditsExhaustedPrompt() { return creditsExhaustedPrompt; }
}
