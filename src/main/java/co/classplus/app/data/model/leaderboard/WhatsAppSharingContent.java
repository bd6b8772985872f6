package co.classplus.app.data.model.leaderboard;

import android.graphics.Bitmap;

/** What is shared on WhatsApp: a picture (or none) and a message. */
public class WhatsAppSharingContent {
    /**
     * May be null, and then the message alone is shared.
     */
    private final Bitmap bitmap;
    private final String message;

    public WhatsAppSharingContent(Bitmap bitmap, String message) {
        this.bitmap = bitmap;
        this.message = message;
    }

    public Bitmap getBitmap() { return bitmap; }
    public String getMessage() { return message; }
}
