package com.drawing.app.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A canvas drawn on with the finger over its background: each stroke keeps the colour, alpha and
 * width it was drawn with; strokes can be undone one by one or cleared. Drawing is on while
 * [isEnabledMode] is set ([toggle]).
 */
class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Each stroke owns its own Paint, so changing colour, alpha or width later never restyles
     * strokes already drawn.
     */
    private class Stroke(val path: Path, val paint: Paint)

    /**
     * Drawn in list order, so a later stroke paints over an earlier one, and undo removes the
     * topmost.
     */
    private val strokes = ArrayList<Stroke>()
    private var color = Color.BLACK
    private var strokeAlpha = 255
    private var strokeWidth = 10f
    var isEnabledMode = true
        private set

    val strokeCount get() = strokes.size

    fun setColor(color: Int) { this.color = color }
    fun setAlpha(alpha: Int) { strokeAlpha = alpha }
    fun setStrokeWidth(width: Float) { strokeWidth = width }

    fun toggle() { isEnabledMode = !isEnabledMode }

    fun undo() {
        // Undo on an empty canvas does nothing but still redraws.
        if (strokes.isNotEmpty()) strokes.removeAt(strokes.size - 1)
        invalidate()
    }

    fun clearCanvas() {
        strokes.clear()
        invalidate()
    }

    /** Clears the canvas and turns drawing off. */
    fun clear() {
        clearCanvas()
        isEnabledMode = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while drawing is off leaves the touch to the views underneath, and this
        // view gets none of the gesture's later events.
        if (!isEnabledMode) return false
        when (event.action) {
            // A new stroke starts on touch down and copies the current settings into its Paint at
            // that moment.
            MotionEvent.ACTION_DOWN -> strokes.add(Stroke(Path().apply { moveTo(event.x, event.y) }, Paint().apply {
                style = Paint.Style.STROKE; isAntiAlias = true
                color = this@DrawView.color; alpha = strokeAlpha; strokeWidth = this@DrawView.strokeWidth
            }))
            // A move extends only the newest stroke; with no stroke yet, it is ignored.
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.path?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { canvas.drawPath(it.path, it.paint) }
    }
}
