package co.classplus.app.data.model.payments;

/** The answer to a fee reminder: the server's message. */
public class SendReminderModel {
    /**
     * Only the message is kept; Gson ignores the answer's other keys.
     */
    @com.google.gson.annotations.SerializedName("message")
    private String message;

    public String getMessage() { return message; }
}
