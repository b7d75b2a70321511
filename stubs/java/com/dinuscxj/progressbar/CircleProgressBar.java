// Stand-in for the CircleProgressBar library (com.dinuscxj.progressbar), which cannot be fetched here; written from HomeFragment's calls.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** A ring: background colour where there is no progress, progress/max of it as a shaded arc. */
public class CircleProgressBar extends View {
    private static final float START_ANGLE = -90f; // 12 o'clock

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Matrix shaderMatrix = new Matrix();

    private int max = 100;
    private int progress;
    private boolean drawBackgroundOutsideProgress;
    private int progressBackgroundColor = 0xFFE0E0E0;
    private int progressStartColor = 0xFF4FC3F7;
    private int progressEndColor = 0xFF1976D2;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        this.progress = Math.min(progress, this.max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /** True: the background ring is drawn all round, under the progress arc too. */
    public void setDrawBackgroundOutsideProgress(boolean drawBackgroundOutsideProgress) {
        this.drawBackgroundOutsideProgress = drawBackgroundOutsideProgress;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        progressStartColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        progressEndColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(w, h);
        if (diameter <= 0) {
            return;
        }
        // stroke is a tenth of the ring's size; the arc runs along the stroke's middle
        float stroke = Math.max(1f, diameter / 10f);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = (diameter - stroke) / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sweep = 360f * progress / max;

        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(progressBackgroundColor);
        if (drawBackgroundOutsideProgress) {
            canvas.drawArc(arcBounds, 0f, 360f, false, backgroundPaint);
        } else if (sweep < 360f) {
            canvas.drawArc(arcBounds, START_ANGLE + sweep, 360f - sweep, false, backgroundPaint);
        }

        if (sweep > 0f) {
            // start colour at the start angle, end colour where the progress ends
            SweepGradient shader = new SweepGradient(cx, cy,
                    new int[] {progressStartColor, progressEndColor},
                    new float[] {0f, sweep / 360f});
            shaderMatrix.setRotate(START_ANGLE, cx, cy);
            shader.setLocalMatrix(shaderMatrix);
            progressPaint.setShader(shader);
            progressPaint.setStrokeWidth(stroke);
            canvas.drawArc(arcBounds, START_ANGLE, sweep, false, progressPaint);
        }
    }
}
