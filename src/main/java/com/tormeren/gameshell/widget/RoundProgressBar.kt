/*
 * A view that draws an int progress as a stroked blue ring arc. setProgress stores the value and
 * invalidates, so the next onDraw repaints it.
 */
package com.tormeren.gameshell.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Draws its progress (0-100) as an arc clockwise from the top. */
class RoundProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        color = Color.parseColor("#1E88E5")
    }
    private val oval = RectF()
    private var current = 0

    fun getProgress() = current

    fun setProgress(progress: Int) {
        current = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The 4 px inset is half of the 8 px stroke, so the ring's outer edge stays inside the
        // view.
        oval.set(4f, 4f, width - 4f, height - 4f)
        // Each progress point is 3.6 degrees, so 25 sweeps 90 degrees. Starting at -90 puts the
        // start at twelve o'clock.
        canvas.drawArc(oval, -90f, current * 3.6f, false, paint)
    }
}
