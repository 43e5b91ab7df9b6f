// Stand-in for the JG ad SDK's base ad data: one loaded ad, usable until released.
package cn.jiguang.jgssp.ad.data;

public class ADJgAdInfo {
    private boolean released;

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
