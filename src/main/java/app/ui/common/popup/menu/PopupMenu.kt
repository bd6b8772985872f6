package app.ui.common.popup.menu

import android.view.View
import android.widget.PopupWindow

/** A playback speed of the speed menu. */
data class PlaybackSpeed(val rate: Float?, val label: String?)

/** The click listener of a popup menu's items: the item with id startId + i stands for resolveData(i). */
class PopupMenuBinder<T>(
    private val resolveData: (Int) -> T?,
    private val onDataChosen: (T) -> Unit,
    private val startId: Int,
    private val popupMenu: PopupWindow?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Example: with startId 100, id 102 stands for resolveData(2). An id with no data chooses
        // nothing, but the popup is still dismissed.
        resolveData(view.id - startId)?.let(onDataChosen)
        popupMenu?.dismiss()
    }
}
