package app.ui.offline.download

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

/** Which of the player's renderers have tracks a viewer can choose between. */
object TrackUtils {
    /** A video renderer with at least one track group. */
    @JvmStatic
    fun isSupportedRenderer(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean =
        mappedTrackInfo.getTrackGroups(rendererIndex).length != 0 &&
            mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO
}
