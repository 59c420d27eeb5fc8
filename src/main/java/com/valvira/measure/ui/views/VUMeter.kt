package com.valvira.measure.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.valvira.measure.R
import recorder.AudioRecorder

/**
 * Needle gauge driven by the peak amplitude of the attached recorder; it animates only while that
 * recorder is active.
 */
class VUMeter : View {
    var mPaint: Paint? = null
    var mShadow: Paint? = null

    /**
     * Angle in radians, kept between frames so the needle can fall back gradually.
     */
    var mCurrentAngle: Float = 0.0f
    private var recorder: AudioRecorder? = null

    public constructor(context: Context): super(context) {
        init(context)
    }

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    fun init(context: Context) {
        background = ContextCompat.getDrawable(context, R.drawable.vu_meter_background)

        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.color = Color.WHITE

        mShadow = Paint(Paint.ANTI_ALIAS_FLAG)
        mShadow!!.color = Color.argb(60, 0, 0, 0)

        recorder = null
        mCurrentAngle = 0F
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The needle sweeps 3π/4, starting at π/8, as the amplitude goes from 0 to 32768
        var angle = 0.3926991f
        recorder?.let {
            // Amplitude 16384 gives π/8 + 3π/8 = π/2, the needle pointing straight up.
            angle = 0.3926991f + 2.3561947f * it.maxAmplitude() / 32768
        }

        // Rise at once, fall back by at most MAX_ANGLE_STEP per frame
        if (angle > mCurrentAngle) {
            mCurrentAngle = angle
        }
        else {
            // A full fall from 7π/8 to π/8 (about 2.356 rad) takes 14 frames at 0.18 per frame.
            mCurrentAngle = Math.max(angle, mCurrentAngle - MAX_ANGLE_STEP)
        } // end else

        // Clamp the needle at 7π/8
        mCurrentAngle = Math.min(2.7488937f, mCurrentAngle)

        // Measurements
        val width = width.toFloat()
        val height = height.toFloat()

        // Radius of needle
        val needleRadius = NEEDLE_RADIUS

        // Center of needle pivot point
        val rotationPointX = width / 2
        // The pivot sits 3.5 + 10 = 13.5 px above the bottom so the pivot circle stays inside the
        // view.
        val rotationPointY = height - needleRadius - BOTTOM_MARGIN

        val needleLength = height * 4 / 5
        val sin = kotlin.math.sin(mCurrentAngle)
        val cos = kotlin.math.cos(mCurrentAngle)

        // Left point of needle
        val pointX = rotationPointX - cos * needleLength
        // Below π/2 the cosine is positive, so the tip is left of the pivot; above π/2 it swings
        // right.
        val pointY = rotationPointY - sin * needleLength

        // Pivot point offset for shadows
        val rotationPointOffsetX = rotationPointX + PIVOT_OFFSET
        val rotationPointOffsetY = rotationPointY + PIVOT_OFFSET

        // Draw needle shadow
        canvas.drawLine(pointX + 2, pointY + 2, rotationPointOffsetX, rotationPointOffsetY, mShadow!!)
        canvas.drawCircle(rotationPointOffsetX, rotationPointOffsetY, needleRadius, mShadow!!)

        // Draw needle
        canvas.drawLine(pointX, pointY, rotationPointX, rotationPointY, mPaint!!)
        canvas.drawCircle(rotationPointX, rotationPointY, needleRadius, mPaint!!)

        recorder?.let {
            // Keep redrawing while the recorder is in its active state
            if (it.state() == 1) {
                // Otherwise no further frame is posted, so the fall stops until the next
                // invalidate.
                postInvalidateDelayed(REFRESH_DELAY_MS)
            }
        }
    }

    fun setRecorder(recorder: AudioRecorder?) {
        this.recorder = recorder
        // Redraws once; with a null recorder the target is π/8 and no further frame is scheduled.
        invalidate()
    }

    companion object {
        const val NEEDLE_RADIUS = 3.5F
        const val BOTTOM_MARGIN = 10F
        const val PIVOT_OFFSET = 2F
        const val MAX_ANGLE_STEP = 0.18F
        const val REFRESH_DELAY_MS = 70L
    }
}
