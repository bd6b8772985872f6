/*
 * Pairs one selectable video track with what the player needs to switch to it: an ExoPlayer
 * DefaultTrackSelector.SelectionOverride, applied for the renderer at rendererIndex, plus the
 * labels the quality menu shows.
 */
package co.classplus.app.data.model.openvidu;

import android.text.SpannableStringBuilder;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** A video track the player can be held to, with the label the quality menu shows. */
public class VideoQuality {
    private String trackLabel;
    private int rendererIndex;
    /**
     * The override names a track group and the track indices in it that playback is held to.
     */
    private DefaultTrackSelector.SelectionOverride selectionOverride;
    private int type;
    /**
     * The bitrate is kept twice: as styled text for display and as a plain String.
     */
    private SpannableStringBuilder videoBitrate;
    private String bitrate;

    public VideoQuality(String trackLabel, int rendererIndex, DefaultTrackSelector.SelectionOverride selectionOverride,
                        int type, SpannableStringBuilder videoBitrate, String bitrate) {
        this.trackLabel = trackLabel;
        this.rendererIndex = rendererIndex;
        this.selectionOverride = selectionOverride;
        this.type = type;
        this.videoBitrate = videoBitrate;
        this.bitrate = bitrate;
    }

    public String getTrackLabel() { return trackLabel; }
    public int getRendererIndex() { return rendererIndex; }
    public DefaultTrackSelector.SelectionOverride getSelectionOverride() { return selectionOverride; }
    public int getType() { return type; }
    public SpannableStringBuilder getVideoBitrate() { return videoBitrate; }
    public String getBitrate() { return bitrate; }
}
