/*
 * Builds a popup listing video quality options and, when a row is tapped, points the ExoPlayer
 * track selector at that quality. show must run first: it stores the track selector that
 * applyQuality uses, inflates one row per VideoQuality, highlights any row whose text matches the
 * localized "auto" string, and wires the click handlers. previousLinearLayout and selectedBitrate
 * carry the highlighted row and its label across clicks. A tap on a new row un-highlights the old
 * one, highlights the new one, applies its quality and dismisses, while a tap on the current
 * selection only dismisses. show builds the popup but does not display it, so callers show
 * mPopupWindowBitrate themselves.
 */
package app.ui.bitrate

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.openvidu.VideoQuality
import co.sansa.opszl.R

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class BitratePopup {
    private lateinit var previousLinearLayout: View
    /**
     * Assigned only in show; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mPopupWindowBitrate: PopupWindow
    /**
     * Label of the row last chosen by a tap; show does not set it when it pre-highlights the auto
     * row.
     */
    private var selectedBitrate: String = ""
    private lateinit var trackSelector: DefaultTrackSelector

    /**
     * Does nothing for a null quality, or when the selector has no mapped track info or no track
     * groups for the renderer yet. Otherwise a null selectionOverride clears the override for that
     * renderer's groups, handing the choice back to the selector, and a non-null one pins that
     * track selection.
     */
    private fun applyQuality(quality: VideoQuality?) {
        if (quality == null)
            return
        val parameters = trackSelector.parameters
        val parametersBuilder = parameters.buildUpon()
        val mappedTrackGroups = trackSelector.currentMappedTrackInfo
        parametersBuilder.clearSelectionOverrides(quality.rendererIndex).setRendererDisabled(quality.rendererIndex, false)
        if (mappedTrackGroups != null) {
            val trackGroupArray = mappedTrackGroups.getTrackGroups(quality.rendererIndex)
            if (trackGroupArray != null) {
                parametersBuilder.setSelectionOverride(quality.rendererIndex, trackGroupArray, quality.selectionOverride)
                if (quality.selectionOverride == null) {
                    trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverride(quality.rendererIndex, trackGroupArray))
                } else {
                    val builder = trackSelector.buildUponParameters().setSelectionOverride(quality.rendererIndex, trackGroupArray, quality.selectionOverride)
                    trackSelector.setParameters(builder)
                }
            }
        }
    }

    fun show(activity: Activity, trackSelector: DefaultTrackSelector, alVideoQuality: ArrayList<VideoQuality>) {
        this.trackSelector = trackSelector
        val customView: View = View.inflate(activity, R.layout.bitrate_popup_menu, null)
        mPopupWindowBitrate = PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        alVideoQuality.forEach { videoQuality ->
            val childView: View = View.inflate(activity, R.layout.custom_bitrate_view, null)
            val childLinearLayout: LinearLayout = childView.findViewById(R.id.llIndividualBitrateParent)
            val tvBitrate: TextView = childLinearLayout.findViewById(R.id.tvBitrate)
            tvBitrate.text = videoQuality.videoBitrate
            // Compared against the localized string through the application context; if several
            // rows match, the last one becomes previousLinearLayout.
            if (tvBitrate.text.toString() == ClassplusApplication.appContext.getString(R.string.auto)) {
                val tickMark: ImageView = childLinearLayout.findViewById(R.id.ivTickMark)
                tickMark.visibility = View.VISIBLE
                // getColor with a theme argument exists only from API 23; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    childLinearLayout.setBackgroundColor(activity.resources.getColor(R.color.transparentSkyBlue, null))
                else
                    childLinearLayout.setBackgroundColor(activity.resources.getColor(R.color.transparentSkyBlue))
                previousLinearLayout = childLinearLayout
            }
            childLinearLayout.setOnClickListener {
                val currentBitrateText = it.findViewById<TextView>(R.id.tvBitrate).text.toString()
                if (selectedBitrate != currentBitrateText) {
                    // Unset when no row matched "auto" and nothing has been tapped yet, so there
                    // is no earlier highlight to clear.
                    if (::previousLinearLayout.isInitialized) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            previousLinearLayout.setBackgroundColor(activity.resources.getColor(R.color.colorSkyBlueTransparent, null))
                        } else
                            previousLinearLayout.setBackgroundColor(activity.resources.getColor(R.color.colorSkyBlueTransparent))
                        previousLinearLayout.findViewById<ImageView>(R.id.ivTickMark).visibility = View.INVISIBLE
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        it.setBackgroundColor(activity.resources.getColor(R.color.transparentSkyBlue, null))
                    else
                        it.setBackgroundColor(activity.resources.getColor(R.color.transparentSkyBlue))
                    val tickMark = it.findViewById<ImageView>(R.id.ivTickMark)
                    tickMark.visibility = View.VISIBLE
                    previousLinearLayout = it
                    selectedBitrate = currentBitrateText
                    // Applies the VideoQuality captured for this row, not one looked up from the
                    // label text.
                    applyQuality(videoQuality)
                    mPopupWindowBitrate.dismiss()
                } else {
                    mPopupWindowBitrate.dismiss()
                }
            }
            (customView.findViewById<LinearLayout>(R.id.llDynamicBitrateParent)).addView(childView)
        }

        // Outside touches plus a non-null background let a tap outside the popup dismiss it.
        mPopupWindowBitrate.isOutsideTouchable = true
        mPopupWindowBitrate.isOutsideTouchable = true
        mPopupWindowBitrate.isFocusable = true
        mPopupWindowBitrate.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
