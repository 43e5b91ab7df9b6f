package com.galrarel.customer.signin.entity;

/**
 * Incentive of a task that is unlocked by a full-screen video.
 */
public class TaskIncentiveResp {
    /**
     * Receipt of the played video, reported back after it closes.
     */
    public static class VideoBean {
        private long uid;
        private String transId;
        private String mediaExtra;

        public long getUid() {
            return uid;
        }

        public String getTransId() {
            return transId;
        }

        public String getMediaExtra() {
            return mediaExtra;
        }
    }
}
