package com.obdatix.customer.me.entity;

import java.util.List;

/**
 * Credit page: score, level text, tasks that raise the score and the help URL. black is true
 * for users on the black list.
 */
public class CreditInfoResp {
    private int creditScore;
    private String userName;
    private String levelDesc;
    private String url;
    private List<Task> tasks;
    private boolean black;

    public int getCreditScore() {
        return creditScore;
    }

    public String getUserName() {
        return userName;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public String getUrl() {
        return url;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public boolean isBlack() {
        return black;
    }

    /**
     * A task that raises the credit score: route is the app path of the screen that does it;
     * finished once its score was earned.
     */
    public static class Task {
        public int taskId;
        public String title;
        public String desc;
        public int score;
        public String route;
        public boolean finished;
    }
}
