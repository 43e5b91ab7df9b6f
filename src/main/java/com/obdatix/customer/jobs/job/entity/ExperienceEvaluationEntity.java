package com.obdatix.customer.jobs.job.entity;

/**
 * State of an experience evaluation: the mailing address for the reward, the mini-program
 * page to share, the score and status given, and the job it belongs to.
 */
public class ExperienceEvaluationEntity {
    public String address;
    public String receiver;
    public String mobile;
    public String page;
    public String score;
    public String status;
    public Config config;

    /**
     * The job evaluated and the image used when sharing.
     */
    public static class Config {
        public String partJobId;
        public String shareImage;
    }
}
