// Stand-in for the share SDK's web link media.
package com.umeng.socialize.media;

public class UMWeb extends ShareMedia {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
