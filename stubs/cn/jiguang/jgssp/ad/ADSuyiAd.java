// Stand-in for the JG ad SDK's base ad object: holds the listener its results go to until released.
package cn.jiguang.jgssp.ad;

import cn.jiguang.jgssp.ad.listener.ADJgAdListener;

public abstract class ADSuyiAd<T extends ADJgAdListener> {
    private T listener;
    private boolean released;

    public void setListener(T listener) {
        this.listener = listener;
    }

    public T getListener() {
        return listener;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
        listener = null;
    }
}
