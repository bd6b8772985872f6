package app.ui.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [horizontal] px between items side by side and [vertical] px between rows. */
class SpacingItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and a view with no adapter position (-1, while being removed) get no offset.
        // Every other item gets both, whatever its column.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = horizontal
            outRect.top = vertical
        }
    }
}
