// Stand-in for WaveView (com.gelitenight.waveview.library), which no registry here serves.
// Draws a filled sine wave at the water level; the setters are the ones WaveHelper animates.
package com.gelitenight.waveview.library

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

class WaveView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(40, 120, 200) }
    private val path = Path()
    private var showWave = false
    private var waterLevelRatio = 0.5f
    private var amplitudeRatio = 0.05f
    private var waveShiftRatio = 0f

    fun setShowWave(showWave: Boolean) {
        this.showWave = showWave
        invalidate()
    }

    fun setWaterLevelRatio(waterLevelRatio: Float) {
        this.waterLevelRatio = waterLevelRatio
        invalidate()
    }

    fun setAmplitudeRatio(amplitudeRatio: Float) {
        this.amplitudeRatio = amplitudeRatio
        invalidate()
    }

    fun setWaveShiftRatio(waveShiftRatio: Float) {
        this.waveShiftRatio = waveShiftRatio
        invalidate()
    }

    /**
     * Draws one filled wave across the whole rectangle of the view, with a fixed colour; the
     * library's WaveView draws a front and a behind wave, clipped to its shape, which is a circle
     * unless set otherwise.
     */
    override fun onDraw(canvas: Canvas) {
        if (!showWave || width == 0) return
        val level = height * (1 - waterLevelRatio)
        path.reset()
        path.moveTo(0f, height.toFloat())
        for (x in 0..width) {
            val angle = 2 * PI * (x.toDouble() / width + waveShiftRatio)
            path.lineTo(x.toFloat(), level + (amplitudeRatio * height * sin(angle)).toFloat())
        }
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
