// Stand-in for the GM mediation ad SDK's GMNativeAd: an express feed ad whose view is a plain "广告"
// label with a "×" (dislike) button. It reports shown when the view is attached, clicked, and the
// dislike choice to the EventListener given by whoever made it.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GMNativeAd {

    public interface EventListener {
        void onAdShow();

        void onAdClick();

        void onSelected(int index, String reason);
    }

    private final Context context;
    private final EventListener listener;
    private View expressView;

    public GMNativeAd(Context context, EventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public View getExpressView() {
        if (expressView == null) {
            expressView = createView();
        }
        return expressView;
    }

    private View createView() {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.LTGRAY);
        root.setMinimumHeight(200);
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView dislike = new TextView(context);
        dislike.setText("×");
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dislike button reports index 0 and a fixed reason at once, with no choice
                // shown, whereas the real SDK reports the option the user picks.
                listener.onSelected(0, "不感兴趣");
            }
        });
        root.addView(dislike, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }
}
