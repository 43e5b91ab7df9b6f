// Stand-in for the share SDK's mini-program card media: a fallback web url, the page path and the program id.
package com.umeng.socialize.media;

public class UMMin extends ShareMedia {

    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
