package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * An item of the company gallery: an image, or the company video when video is true.
 * For the video, type holds the company name and status the cover image.
 */
public class ImageEntity {
    private String url;
    private boolean video;
    private String type;
    private String status;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideo() {
        return video;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
