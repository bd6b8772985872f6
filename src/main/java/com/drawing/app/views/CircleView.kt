/*
 * Keeps one Paint, whose colour and alpha are set separately, plus a radius, and redraws after
 * each change. The circle is drawn centred.
 */
package com.drawing.app.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A preview of the pen: a circle of the chosen colour, alpha and radius. */
class CircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    var radius = 10f
        private set

    fun setCircleRadius(radius: Float) { this.radius = radius; invalidate() }
    /**
     * Assigning a colour also replaces the paint's alpha, so the old alpha is restored; alpha 128
     * stays 128 after setColor(Color.RED).
     */
    fun setColor(color: Int) { val a = paint.alpha; paint.color = color; paint.alpha = a; invalidate() }
    fun setAlpha(alpha: Int) { paint.alpha = alpha; invalidate() }

    override fun onDraw(canvas: Canvas) {
        // The radius is clamped to half the shorter side: radius 40 in a 60×100 view draws at 30.
        canvas.drawCircle(width / 2f, height / 2f, minOf(radius, minOf(width, height) / 2f), paint)
    }
}
