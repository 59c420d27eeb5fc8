/*
 * Draws a camera overlay: a 180-pixel grid of paired black and white lines, plus two spirit-level
 * bars with a yellow bubble each. The horizontal bar runs along the bottom and moves with the
 * public angle field. The vertical bar sits at the left or right edge, depending on
 * CameraFlags.isScaleOnLeft, and moves with CameraActivity.verticalAngle. Outside code must set
 * viewWidth and viewHeight before anything is drawn, and each bar appears only while its angle is
 * within ±10, with its readout turning red beyond ±2. The preview offsets come from
 * CameraActivity's static previewLeft and previewTop.
 */
package com.valvira.measure.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraActivity;

import unnamed.CameraFlags;

public class CameraCanvas extends View {

    Paint linePaint = new Paint();
    Paint textPaint = new Paint();
    Paint dotPaint = new Paint();

    /**
     * Horizontal tilt drawn by the bottom bar; only values within ±10 are drawn.
     */
    public int angle;
    /**
     * View size supplied from outside; onDraw draws nothing while either is 0.
     */
    public int viewHeight;
    public int viewWidth;
    public int centerX;
    /**
     * Start of the bottom bar and top of the side bar, set inside the draw methods and then reused
     * by onDraw to place the readout text.
     */
    int leftInset;
    int topInset;

    public CameraCanvas(Context context) {
        super(context);
        // Requests a first draw; onDraw still returns early until the size fields are set.
        invalidate();
    }

    public CameraCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Level bar along the bottom edge; the bubble moves with the horizontal angle.
    public void drawHorizontalScale(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(50);

        Path arcT = new Path();

        // The bottom bar starts farther from the left edge in landscape (200) than in portrait
        // (50).
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            leftInset = 50;
        } else {
            leftInset = 200;
        }

        // The bar runs from leftInset to viewWidth-130 and is 60 pixels tall, from viewHeight-130
        // down to viewHeight-70; the tick marks reach 1 pixel past both edges.
        int startY = (viewHeight - 70);
        int rightInset = (viewWidth - 130);
        int topY = (viewHeight - 130);

        int _startY = viewHeight - 131;
        int _stopY = viewHeight - 69;

        int length = rightInset - leftInset;
        int radius = length / 2;
        int center = leftInset + radius;

        //bottom
        arcT.moveTo(leftInset, startY);
        arcT.lineTo((rightInset), startY);
        arcT.lineTo((rightInset), topY);
        arcT.lineTo(leftInset, topY);
        arcT.lineTo(leftInset, startY);//close
        // Two half-circle arcs of radius 30 round off the left and right ends of the rectangle.
        arcT.addArc(new RectF(leftInset - 30, topY, leftInset + 30, startY), 90, 180);
        arcT.addArc(new RectF(rightInset - 30, topY, rightInset + 30, startY), 90, -180);

        paint.setShader(new LinearGradient(viewWidth, viewHeight - 50, viewWidth, viewHeight - 15 - 20, 0xFF80FF00, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        paint.setShader(new LinearGradient(viewWidth, viewHeight - 40, viewWidth, viewHeight - 20, 0xFF80FF00, 0xFFFFFFFF, Shader.TileMode.CLAMP));

        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1.0f);

        canvas.drawPath(arcT, paint);
        canvas.drawPath(arcT, paint);
        canvas.drawPath(arcT, linePaint);

        // The bubble moves length/25 pixels per unit of angle, with the multiplication done first;
        // in portrait at 1080 wide, length is 900 and center is 500, so angle 5 puts the bubble at
        // 500 + 4500/25 = 680, and angle 10 puts it at 860.
        RadialGradient gradient = new RadialGradient(center + angle * length / 25, (viewHeight - 100), 15, Color.YELLOW, 0xFF80FF00, Shader.TileMode.CLAMP);
        dotPaint.setColor(Color.YELLOW);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setDither(true);
        dotPaint.setShader(gradient);
        canvas.drawCircle(center + angle * length / 25, (viewHeight - 100), 30, dotPaint);

        linePaint.setStrokeWidth(3.0f);

        linePaint.setColor(Color.BLACK);
        // Marks at center±30, ±33 and ±36 frame a centred bubble of radius 30, each shown as a
        // black line between two white ones for contrast.
        canvas.drawLine(center - 33, _startY, center - 33, _stopY, linePaint);
        canvas.drawLine(center + 33, _startY, center + 33, _stopY, linePaint);
        canvas.drawLine(leftInset + 3, _startY, leftInset + 3, _stopY, linePaint);
        // viewWidth-133 is rightInset-3, so the right end gets the same black-between-white mark
        // as the left end.
        canvas.drawLine(viewWidth - 133, _startY, viewWidth - 133, _stopY, linePaint);

        linePaint.setColor(Color.WHITE);
        canvas.drawLine(center - 30, _startY, center - 30, _stopY, linePaint);
        canvas.drawLine(center - 36, _startY, center - 36, _stopY, linePaint);
        canvas.drawLine(center + 30, _startY, center + 30, _stopY, linePaint);
        canvas.drawLine(center + 36, _startY, center + 36, _stopY, linePaint);

        canvas.drawLine(leftInset, _startY, leftInset, _stopY, linePaint);
        canvas.drawLine((leftInset + 6), _startY, (leftInset + 6), _stopY, linePaint);

        canvas.drawLine(rightInset, _startY, rightInset, _stopY, linePaint);
        canvas.drawLine(viewWidth - 136, _startY, viewWidth - 136, _stopY, linePaint);
    }

    // Level bar along a side edge; the bubble moves with the vertical angle.
    public void drawVerticalScale(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(50);
        Path arcT = new Path();

        // The side bar starts lower in portrait (topInset 200) than in landscape (50) and always
        // ends at viewHeight-130.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            topInset = 200;
        } else {
            topInset = 50;
        }

        int lineEnd;
        int lineStart;
        int lineEnd1;
        int lineStart1;

        // The bar is 60 pixels wide, from previewLeft+20 to +80 on the left or viewWidth-80 to -20
        // on the right; the "1" bounds widen the tick marks by 1 pixel on each side.
        if (CameraFlags.isScaleOnLeft()) {
            lineEnd = CameraActivity.previewLeft + 20;
            lineStart = CameraActivity.previewLeft + 80;
            lineEnd1 = CameraActivity.previewLeft + 19;
            lineStart1 = CameraActivity.previewLeft + 81;
        } else {
            lineEnd = viewWidth - 80;
            lineStart = viewWidth - 20;
            lineEnd1 = viewWidth - 81;
            lineStart1 = viewWidth - 19;
        }

        int startY = (viewHeight - 130);
        int length = startY - topInset;
        int radius = length / 2;
        int center = topInset + radius;

        arcT.moveTo(lineStart, topInset);
        arcT.lineTo(lineStart, startY);
        arcT.lineTo(lineEnd, startY);
        arcT.lineTo(lineEnd, topInset);
        arcT.lineTo(lineStart, topInset);

        // Half circles of radius 30 cap the top and bottom ends of the vertical bar.
        arcT.addArc(new RectF(lineEnd, topInset - 30, lineStart, topInset + 30), 0, -180);
        arcT.addArc(new RectF(lineEnd, viewHeight - 160, lineStart, viewHeight - 100), 0, 180);
        paint.setShader(new LinearGradient(viewWidth - 80, getHeight(), viewWidth - 50, getHeight(), 0xFF80FF00, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        paint.setShader(new LinearGradient(viewWidth - 50, getHeight(), viewWidth - 20, getHeight(), 0xFF80FF00, 0xFFFFFFFF, Shader.TileMode.CLAMP));

        canvas.drawPath(arcT, paint);
        canvas.drawPath(arcT, paint);
        canvas.drawPath(arcT, linePaint);

        // Here length/25 is divided in integers before the multiplication: at viewHeight 1920 in
        // portrait, length is 1590 and center is 995, so the step is 63 and a verticalAngle of 4
        // puts the bubble at 995 + 252 = 1247.
        RadialGradient gradient = new RadialGradient((CameraFlags.isScaleOnLeft() ? (CameraActivity.previewLeft + 50) : (viewWidth - 50)), ((int) (center + CameraActivity.verticalAngle * (length / 25))), 15, Color.YELLOW, 0xFF80FF00, Shader.TileMode.CLAMP);
        dotPaint.setColor(Color.YELLOW);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setDither(true);
        dotPaint.setShader(gradient);

        if (CameraFlags.isScaleOnLeft()) {
            canvas.drawCircle((CameraActivity.previewLeft + 50), ((int) (center + CameraActivity.verticalAngle * (length / 25))), 30, dotPaint);
        } else {
            canvas.drawCircle((viewWidth - 50), ((int) (center + CameraActivity.verticalAngle * (length / 25))), 30, dotPaint);
        }

        linePaint.setStrokeWidth(3.0f);

        linePaint.setColor(Color.WHITE);
        // The white and black marks repeat the bottom bar's layout, turned sideways: at both ends
        // and at center±30/33/36.
        canvas.drawLine(lineEnd1, topInset, lineStart1, topInset, linePaint);
        canvas.drawLine(lineEnd1, (topInset + 6), lineStart1, (topInset + 6), linePaint);

        canvas.drawLine(lineEnd1, (center - 30), lineStart1, (center - 30), linePaint);
        canvas.drawLine(lineEnd1, (center - 36), lineStart1, (center - 36), linePaint);
        canvas.drawLine(lineEnd1, (center + 30), lineStart1, (center + 30), linePaint);
        canvas.drawLine(lineEnd1, (center + 36), lineStart1, (center + 36), linePaint);

        canvas.drawLine(lineEnd1, startY, lineStart1, startY, linePaint);
        canvas.drawLine(lineEnd1, (viewHeight - 136), lineStart1, (viewHeight - 136), linePaint);

        linePaint.setColor(Color.BLACK);
        canvas.drawLine(lineEnd1, (center - 33), lineStart1, (center - 33), linePaint);
        canvas.drawLine(lineEnd1, (center + 33), lineStart1, (center + 33), linePaint);

        // On the right side, the top black mark's end is written as viewWidth-19, which is the
        // same value as lineStart1.
        if (CameraFlags.isScaleOnLeft()) {
            canvas.drawLine(lineEnd1, topInset + 3, lineStart1, topInset + 3, linePaint);
            canvas.drawLine(lineEnd1, (viewHeight - 133), lineStart1, (viewHeight - 133), linePaint);
        } else {
            canvas.drawLine(lineEnd1, topInset + 3, (viewWidth - 19), topInset + 3, linePaint);
            canvas.drawLine(lineEnd1, (viewHeight - 133), lineStart1, (viewHeight - 133), linePaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing until the size fields have been set, so no geometry is built from a zero
        // width or height.
        if ((viewWidth == 0) || (viewHeight == 0)) {
            return;
        }

        // Reset on every draw because the scale methods leave linePaint at stroke width 3; width 0
        // draws a one-pixel hairline.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(0);

        textPaint.setStyle(Paint.Style.STROKE);
        // Starts white each frame so the grid is white, even if the last readout was red.
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(0);
        textPaint.setTextSize(30);

        // Grid lines every 180 pixels, each a black line with a white one 1 pixel beside it so it
        // stays visible on light and dark images; the columns run from the preview's left or right
        // side depending on where the scale sits.
        if (CameraFlags.isScaleOnLeft()) {
            for (int x = CameraActivity.previewLeft; x < viewWidth + CameraActivity.previewLeft; x = x + 180) {

                canvas.drawLine(x, CameraActivity.previewTop, x, viewHeight, linePaint);
                canvas.drawLine(x + 1, CameraActivity.previewTop, x + 1, viewHeight, textPaint);
            }

            // Rows start half a previewTop above the bottom and step upward while still below
            // previewTop.
            for (int y = viewHeight - (CameraActivity.previewTop / 2); y > CameraActivity.previewTop; y = y - 180) {

                if (y != 0) {
                    canvas.drawLine(CameraActivity.previewLeft, y, viewWidth + CameraActivity.previewLeft, y, linePaint);
                    canvas.drawLine(CameraActivity.previewLeft, y + 1, viewWidth + CameraActivity.previewLeft, y + 1, textPaint);
                }
            }
        } else {
            for (int x = viewWidth - CameraActivity.previewLeft ; x > CameraActivity.previewLeft; x = x - 180) {
                if (x != 0) {
                    canvas.drawLine(x, CameraActivity.previewTop, x, viewHeight, linePaint);
                    canvas.drawLine(x + 1, CameraActivity.previewTop, x + 1, viewHeight, textPaint);
                }
            }

            for (int y = viewHeight - (CameraActivity.previewTop / 2); y > CameraActivity.previewTop; y = y - 180) {
                if (y != 0) {
                    canvas.drawLine(0 + CameraActivity.previewLeft, y, viewWidth, y, linePaint);
                    canvas.drawLine(0 + CameraActivity.previewLeft, y + 1, viewWidth, y + 1, textPaint);
                }
            }
        }

        // The vertical bar and its readout appear only within ±10; the readout is red beyond ±2
        // and white at ±2 or less.
        if (Math.abs(CameraActivity.verticalAngle) <= 10) {
            if (Math.abs(CameraActivity.verticalAngle) > 2) {
                textPaint.setColor(Color.RED);
            } else {
                textPaint.setColor(Color.WHITE);
            }

            // drawVerticalScale sets topInset, which the readout then uses, so the call must come
            // before drawText; errors here are logged and the rest of the frame still draws.
            try {
                drawVerticalScale(canvas);
                if (CameraFlags.isScaleOnLeft()) {
                    canvas.drawText("" + CameraFlags.formatValue(CameraActivity.verticalAngle, 1, false), CameraActivity.previewLeft + 20, (int) (topInset + 40), textPaint);
                } else {
                    canvas.drawText("" + CameraFlags.formatValue(CameraActivity.verticalAngle, 1, false), viewWidth - 70, (int) (topInset + 40), textPaint);
                }

            } catch (Exception e) {
                Log.d("exception", "" + e);
            }

        }
        if (Math.abs(angle) <= 10) {
            if (Math.abs(angle) > 2) {
                textPaint.setColor(Color.RED);
            } else {
                textPaint.setColor(Color.WHITE);
            }

            drawHorizontalScale(canvas);
            // leftInset was just set by drawHorizontalScale, so the readout lands inside the bar's
            // left end.
            canvas.drawText("" + angle, leftInset + 15, viewHeight - 95, textPaint);
        }
    }
}
