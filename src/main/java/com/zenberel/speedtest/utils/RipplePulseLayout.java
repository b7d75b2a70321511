/*
 * Animates circles that grow out from the centre behind the children. A repeating ValueAnimator
 * moves a shared phase from 0 to 1 over duration ms and redraws on each step. onDraw shifts that
 * phase for each circle, spacing the circles a third of a pulse apart. The animator reference is
 * also the running flag: stopping clears it and redraws, and onDraw then draws nothing.
 */
package com.zenberel.speedtest.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenberel.speedtest.R;

/**
 * Draws circles that pulse out from its centre, behind its children, while the ripple animation
 * runs. Attributes: R.styleable.RipplePulseLayout.
 */
public class RipplePulseLayout extends RelativeLayout {
    /**
     * The rippleType value for outlined circles; any other value, including the default 0, fills
     * them.
     */
    private static final int RIPPLE_TYPE_STROKE = 1;
    /** Circles on screen at once, evenly spaced over one pulse. */
    private static final int RIPPLE_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rippleColor;
    private final float startRadius;
    private final float endRadius;
    private final int duration;
    private ValueAnimator rippleAnimator;
    private float pulse;

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RipplePulseLayout);
        rippleColor = a.getColor(R.styleable.RipplePulseLayout_rippleColor, Color.WHITE);
        startRadius = a.getDimension(R.styleable.RipplePulseLayout_startRadius, 0);
        endRadius = a.getDimension(R.styleable.RipplePulseLayout_endRadius, 100);
        duration = a.getInt(R.styleable.RipplePulseLayout_duration, 2000);
        boolean stroke = a.getInt(R.styleable.RipplePulseLayout_rippleType, 0) == RIPPLE_TYPE_STROKE;
        paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(a.getDimension(R.styleable.RipplePulseLayout_strokeWidth, 2));
        a.recycle();
        // Layouts skip their own drawing by default; without this, onDraw is never called and no
        // circles appear.
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        // Cancels any running animator first, so a second start does not leave two animators
        // writing pulse.
        stopRippleAnimation();
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(duration);
        rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator.addUpdateListener(animation -> {
            pulse = (float) animation.getAnimatedValue();
            invalidate();
        });
        rippleAnimator.start();
    }

    public void stopRippleAnimation() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippleAnimator == null)
            return;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Each circle grows from startRadius to endRadius and fades out as it grows.
            float f = (pulse + (float) i / RIPPLE_COUNT) % 1f;
            paint.setColor(rippleColor);
            // The fade scales the colour's own alpha: at f 0.25 an opaque colour draws at 191 of
            // 255.
            paint.setAlpha((int) (Color.alpha(rippleColor) * (1f - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, startRadius + (endRadius - startRadius) * f, paint);
        }
    }
}
