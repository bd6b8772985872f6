/*
 * A DialogFragment that lists the tracks of the first video renderer that has any, and records the
 * one the viewer picks. newInstance must supply the track info before the dialog is shown, because
 * onCreateDialog dereferences it. The OK button runs the given click listener, which can then read
 * the choice through getTrackOverride. A caller can use the static checks to skip the dialog when
 * hasTracks is false.
 */
package app.ui.offline.download

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider

/** Which renderers have tracks a viewer can choose between, and the dialog that picks the video quality to download. */
class TrackUtils : DialogFragment() {
    private var titleId = 0
    private var info: MappingTrackSelector.MappedTrackInfo? = null
    private var onClick: DialogInterface.OnClickListener? = null
    private var onDismiss: DialogInterface.OnDismissListener? = null
    /**
     * The picked override for each renderer index. There is at most one per renderer, since a new
     * pick replaces the old one.
     */
    private val chosen = HashMap<Int, DefaultTrackSelector.SelectionOverride>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val info = info!!
        // This is -1 when no renderer is a video renderer with tracks, and the dialog then shows
        // no choices.
        val renderer = (0 until info.rendererCount).firstOrNull { isSupportedRenderer(info, it) } ?: -1
        val options = ArrayList<DefaultTrackSelector.SelectionOverride>()
        val names = ArrayList<String>()
        if (renderer >= 0) {
            val groups = info.getTrackGroups(renderer)
            // Every track of every group becomes one choice, in order: groups of 3 and 2 tracks
            // give five choices, (0,0) through (1,1).
            for (g in 0 until groups.length) for (t in 0 until groups[g].length) {
                options.add(DefaultTrackSelector.SelectionOverride(g, t))
                names.add(DefaultTrackNameProvider(resources).getTrackName(groups[g].getFormat(t)))
            }
        }
        return AlertDialog.Builder(requireContext()).setTitle(titleId)
            .setSingleChoiceItems(names.toTypedArray(), -1) { _, i -> chosen[renderer] = options[i] }
            .setPositiveButton(android.R.string.ok, onClick)
            .setNegativeButton(android.R.string.cancel, null).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded after the framework's own dismissal handling.
        onDismiss?.onDismiss(dialog)
    }

    /** A renderer with no tracks has nothing to download. */
    fun isTrackDisabled(renderer: Int): Boolean = info!!.getTrackGroups(renderer).length == 0

    /** The quality chosen for [renderer]; none chosen keeps the default selection. */
    fun getTrackOverride(renderer: Int): List<DefaultTrackSelector.SelectionOverride> = listOfNotNull(chosen[renderer])

    companion object {
        /** A video renderer with at least one track group. */
        @JvmStatic
        fun isSupportedRenderer(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean =
            mappedTrackInfo.getTrackGroups(rendererIndex).length != 0 &&
                mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO

        /** Whether the dialog has a video quality to offer. */
        @JvmStatic
        fun hasTracks(info: MappingTrackSelector.MappedTrackInfo): Boolean =
            (0 until info.rendererCount).any { isSupportedRenderer(info, it) }

        @JvmStatic
        fun newInstance(titleId: Int, info: MappingTrackSelector.MappedTrackInfo, parameters: DefaultTrackSelector.Parameters,
                        allowAdaptive: Boolean, allowMultipleOverrides: Boolean,
                        onClick: DialogInterface.OnClickListener, onDismiss: DialogInterface.OnDismissListener): TrackUtils =
            TrackUtils().also { it.titleId = titleId; it.info = info; it.onClick = onClick; it.onDismiss = onDismiss }
    }
}
