/*
 * A dial that draws a grey 240-degree track, fills part of it in proportion to a score out of
 * MAX_SCORE, and shows the number in the centre. creditValue holds the set score, while shownValue
 * is what is drawn. The two are equal after setCreditValue, but during setCreditValueWithAnim,
 * shownValue counts from 0 up to the score over one second. Each setter, and each detach from the
 * window, cancels any running animation first, so an earlier one cannot overwrite the value being
 * drawn.
 */
package com.obdatix.customer.me.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obdatix.customer.me.R;

/**
 * Credit score dial: an arc filled in proportion to the score (0 to MAX_SCORE) with the score
 * in its middle.
 */
public class CreditDashboardView extends View {

    public static final int MAX_SCORE = 100;
    /**
     * Android measures angles clockwise from three o'clock. The arc runs from 150° through 240° to
     * 30°, which leaves a 120° gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int creditValue;
    /**
     * The value drawn on screen. It differs from creditValue only while the animation is running.
     */
    private int shownValue;
    private ValueAnimator animator;

    public CreditDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.qts_ui_border));
        // Copies the track's stroke width, cap and style, so only the colour differs between the
        // track and the fill.
        valuePaint.set(trackPaint);
        valuePaint.setColor(ContextCompat.getColor(context, R.color.green_v44));
        textPaint.setColor(ContextCompat.getColor(context, R.color.c_111e38));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40 * density);
    }

    public void setCreditValue(int value) {
        if (animator != null) {
            animator.cancel();
        }
        creditValue = value;
        shownValue = value;
        invalidate();
    }

    /** Counts the dial up from 0 to the value. */
    public void setCreditValueWithAnim(int value) {
        if (animator != null) {
            animator.cancel();
        }
        creditValue = value;
        // Every animated call restarts from 0, whatever value was shown before.
        animator = ValueAnimator.ofInt(0, value);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            shownValue = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public int getCreditValue() {
        return creditValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square is inset by one stroke width on each side, so the thick round-capped arc
        // stays inside the view.
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The fill fraction is clamped to 0..1. A value of 60 gives 0.6, which sweeps 144°. A
        // value of 150 fills the whole 240°, but the text still reads 150.
        float part = Math.max(0, Math.min(MAX_SCORE, shownValue)) / (float) MAX_SCORE;
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * part, false, valuePaint);
        // Moving the baseline down by half of (descent + ascent) centres the digits vertically on
        // the view's middle.
        canvas.drawText(String.valueOf(shownValue), getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the update listener from invalidating a view that is no longer
        // shown.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
