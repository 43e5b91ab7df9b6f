package com.obdatix.common.util.entity;

import android.animation.ValueAnimator;

/**
 * A float ramp from one value to another over a duration, reported to one listener. Each
 * setValueAnimator call sets up a new ramp (cancelling a running one); addUpdateListener replaces
 * the listener, so reusing one instance never reports to old listeners.
 */
public class InterpolatorWithAnim {
    private ValueAnimator animator;
    private UpdateListener listener;

    public interface UpdateListener {
        void progress(float progress);
    }

    public void setValueAnimator(float from, float to, int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    listener.progress((Float) animation.getAnimatedValue());
                }
            }
        });
    }

    public void addUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the ramp set by setValueAnimator; does nothing before it was called.
     */
    public void startAnimator() {
        if (animator != null) {
            animator.start();
        }
    }
}
