// Stand-in for the GDT ad SDK's NativeExpressADView: an express feed ad that is itself the view.
// render() fills it with a plain "广告" label and a "×" (close) button and reports render success, or a
// render failure when failLoads is set. It reports shown when attached, clicked, and closed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    /**
     * Test switch: when true, every render of this SDK's ads fails, so the app's fallback runs.
     */
    public static boolean failLoads;

    public interface EventListener {
        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    private final EventListener listener;
    private boolean rendered;
    private boolean shown;

    public NativeExpressADView(Context context, EventListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        if (failLoads) {
            listener.onRenderFail(this);
            return;
        }
        removeAllViews();
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(200);
        TextView ad = new TextView(getContext());
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        rendered = true;
        listener.onRenderSuccess(this);
        reportShownOnce();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShownOnce();
    }

    /**
     * Shown means rendered and on screen (attached), whichever of the two comes last.
     */
    private void reportShownOnce() {
        if (rendered && !shown && isAttachedToWindow()) {
            shown = true;
            listener.onADExposure(this);
        }
    }
}
