package app.ui.sound

import android.content.Context
import android.media.projection.MediaProjectionManager

/** The tutor's screen share: the system's screen-capture service, held while the session runs. */
class ScreenShareHelper {
    /**
     * Null until initialize runs and again after release.
     */
    var projectionManager: MediaProjectionManager? = null
        private set

    fun initialize(context: Context) {
        projectionManager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    fun release() {
        projectionManager = null
    }
}
