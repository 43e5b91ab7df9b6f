// Stand-in for the JG ad SDK's express native ad: its view is a plain "广告" label with a "×" (close)
// button. render reports it exposed; clicks and the close go to the owning ad's listener.
package cn.jiguang.jgssp.ad.data;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jiguang.jgssp.ad.ADJgNativeAd;
import cn.jiguang.jgssp.util.ADJgAdUtil;

public class ADJgNativeExpressAdInfo extends ADJgNativeAdInfo {
    private final ADJgNativeAd ad;
    private View adView;
    private boolean exposed;

    public ADJgNativeExpressAdInfo(ADJgNativeAd ad) {
        this.ad = ad;
    }

    public View getNativeExpressAdView(ViewGroup container) {
        if (adView == null) {
            adView = createView(container);
        }
        return adView;
    }

    /**
     * Reports the ad exposed the first time it is rendered.
     */
    public void render(ViewGroup container) {
        if (isReleased() || exposed) {
            return;
        }
        exposed = true;
        if (ADJgAdUtil.canCallBack(ad)) {
            ad.getListener().onAdExpose(this);
        }
    }

    @Override
    public void release() {
        super.release();
        adView = null;
    }

    private View createView(ViewGroup container) {
        FrameLayout root = new FrameLayout(container.getContext());
        root.setBackgroundColor(Color.LTGRAY);
        root.setMinimumHeight(200);
        TextView label = new TextView(container.getContext());
        label.setText("广告");
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReleased() && ADJgAdUtil.canCallBack(ad)) {
                    ad.getListener().onAdClick(ADJgNativeExpressAdInfo.this);
                }
            }
        });
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(container.getContext());
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReleased() && ADJgAdUtil.canCallBack(ad)) {
                    ad.getListener().onAdClose(ADJgNativeExpressAdInfo.this);
                }
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }
}
