// Stand-in for the JG ad SDK's base ad listener: every load can fail.
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.error.ADJgError;

public interface ADJgAdListener {

    void onAdFailed(ADJgError error);
}
