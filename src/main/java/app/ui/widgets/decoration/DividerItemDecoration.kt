/*
 * Paints the divider along the bottom edge of each child that is laid out at the moment, across
 * the list's width inside its left and right padding.
 */
package app.ui.widgets.decoration

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** Draws [divider] under each row of a vertical list. */
class DividerItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom
            // coerceAtLeast(1) keeps the divider one pixel tall when the drawable reports no
            // intrinsic height, as a ColorDrawable does with -1.
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(c)
        }
    }
}
