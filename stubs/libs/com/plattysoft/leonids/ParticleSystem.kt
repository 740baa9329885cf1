// Stand-in for Leonids (com.plattysoft.leonids), which no registry here serves. Called members
// only: particles of one drawable leave the emitter view at a random speed and angle, fall with
// the acceleration, spin, and vanish after their time to live. They are drawn on a view laid over
// the activity's window. Speeds are in dp per millisecond, angles in degrees (90 points down).
package com.plattysoft.leonids

import android.app.Activity
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class ParticleSystem(
    private val activity: Activity,
    private val maxParticles: Int,
    drawableRedId: Int,
    private val timeToLive: Long
) {
    private val drawable: Drawable = ContextCompat.getDrawable(activity, drawableRedId)!!
    private val dp = activity.resources.displayMetrics.density
    private var speedMin = 0f
    private var speedMax = 0f
    private var angleMin = 0
    private var angleMax = 0
    private var rotationSpeed = 0f
    private var acceleration = 0f
    private var accelerationAngle = 0

    private class Particle(val x: Float, val y: Float, val vx: Float, val vy: Float, val born: Long)

    fun setSpeedModuleAndAngleRange(speedMin: Float, speedMax: Float, minAngle: Int, maxAngle: Int) = apply {
        this.speedMin = speedMin
        this.speedMax = speedMax
        angleMin = minOf(minAngle, maxAngle)
        angleMax = maxOf(minAngle, maxAngle)
    }

    fun setRotationSpeed(rotationSpeed: Float) = apply { this.rotationSpeed = rotationSpeed }

    fun setAcceleration(acceleration: Float, angle: Int) = apply {
        this.acceleration = acceleration
        accelerationAngle = angle
    }

    /**
     * Emits particlesPerSecond particles a second from the centre of the emitter, keeping at most
     * maxParticles alive at once.
     */
    fun emit(emitter: View, particlesPerSecond: Int) {
        val root = activity.window.decorView as ViewGroup
        val origin = IntArray(2).also { emitter.getLocationInWindow(it) }
        val x = origin[0] + emitter.width / 2f
        val y = origin[1] + emitter.height / 2f
        val start = SystemClock.uptimeMillis()
        val particles = mutableListOf<Particle>()
        val ax = acceleration * dp * cos(Math.toRadians(accelerationAngle.toDouble())).toFloat()
        val ay = acceleration * dp * sin(Math.toRadians(accelerationAngle.toDouble())).toFloat()
        val field = object : View(activity) {
            var emitted = 0

            override fun onDraw(canvas: Canvas) {
                val now = SystemClock.uptimeMillis()
                particles.removeAll { now - it.born > timeToLive }
                while (emitted < (now - start) * particlesPerSecond / 1000 && particles.size < maxParticles) {
                    val speed = (speedMin + Random.nextFloat() * (speedMax - speedMin)) * dp
                    val angle = Math.toRadians((angleMin..angleMax).random().toDouble())
                    particles.add(Particle(x, y, speed * cos(angle).toFloat(), speed * sin(angle).toFloat(), now))
                    emitted++
                }
                val half = drawable.intrinsicWidth / 2
                for (p in particles) {
                    val t = (now - p.born).toFloat()
                    val px = p.x + p.vx * t + ax * t * t / 2
                    val py = p.y + p.vy * t + ay * t * t / 2
                    canvas.save()
                    canvas.rotate(rotationSpeed * t / 1000, px, py)
                    drawable.setBounds((px - half).toInt(), (py - half).toInt(), (px + half).toInt(), (py + half).toInt())
                    drawable.draw(canvas)
                    canvas.restore()
                }
                postInvalidateOnAnimation()
            }
        }
        root.addView(field, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
