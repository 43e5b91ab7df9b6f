// Stand-in for the JG ad SDK's native ad data: one ad of a native (feed) load.
package cn.jiguang.jgssp.ad.data;

public class ADJgNativeAdInfo extends ADJgAdInfo {
}
