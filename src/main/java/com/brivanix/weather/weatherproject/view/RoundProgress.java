/*
 * Draws a gray ring with a white arc over it whose sweep follows progress, which goes from 0 to 1.
 * startAnim animates it over the given time and redraws on every step. When the animation ends,
 * the listener, if one is set by then, gets endAnim.
 */
package com.brivanix.weather.weatherproject.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise over {@link #startAnim(long)} and then tells its listener.
 */
public class RoundProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private endAnimListener listener;

    public RoundProgress(Context context) {
        // Chains to the two-argument constructor so the stroke style is set on both paths.
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void startAnim(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read only when the animation ends, so it can still be set after
                // startAnim.
                if (listener != null) {
                    listener.endAnim();
                }
            }
        });
        animator.start();
    }

    public void setEndAnimListener(endAnimListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by it on every edge. For
        // example, 200 by 300 gives a stroke of 20 and an oval from (20,20) to (180,280), so a
        // non-square view draws an ellipse.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 0.25 covers 90 degrees,
        // reaching the right side.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }

    public interface endAnimListener {
        void endAnim();
    }
}
