/*
 * Plays a bundled new-message sound through a MediaPlayer created by prepare; play starts it only
 * while soundEnabled is true and is a no-op before prepare.
 */
package app.ui.sound

import android.content.Context
import android.media.MediaPlayer

import co.sansa.opszl.R

class MessageSoundPlayer(private val context: Context) {

    var enabled = true

    private var mediaPlayer: MediaPlayer? = null
    var soundEnabled = true

    fun prepare() {
        try {
            // Exceptions are only printed, leaving mediaPlayer as it was, so play stays silent.
            mediaPlayer = MediaPlayer.create(context, R.raw.new_message_sound)

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    fun play() {
        if (soundEnabled) mediaPlayer?.start()
    }


    // The Java-style names the live session's view model calls.
    @JvmName("enabledValue")
    fun getEnabled() = enabled

    @JvmName("enable")
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    @JvmName("soundEnabledValue")
    fun getSoundEnabled() = soundEnabled

    @JvmName("enableSound")
    fun setSoundEnabled(value: Boolean) {
        soundEnabled = value
    }
}
