/*
 * Holds one famous brand's detail as plain read-only data: every field has a getter and none has a
 * setter, so nothing in this class changes a value once the object is filled. Being Serializable,
 * it can travel whole through an Intent extra or a Bundle.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a famous brand: intro texts, images and video, welfare and the evaluation
 * it links to (enterprisesEvaluationId is 0 when there is none).
 */
public class FamousDetailEntity implements Serializable {
    /**
     * Fields left unfilled keep Java defaults: null for the strings and lists, and 0 for the two
     * ids and pointRatioNumber.
     */
    private long companyFamousBrandId;
    private String brandName;
    private String loginImage;
    private String briefIntroduction;
    private String smallBriefIntroduction;
    private String avatarUrl;
    private String videoUrl;
    private String video;
    private String videoImage;
    private List<String> imageStringList;
    private List<String> brandWelfareList;
    private List<String> labels;
    private long enterprisesEvaluationId;
    private String title;
    private String shareDescription;
    private int pointRatioNumber;

    public long getCompanyFamousBrandId() {
        return companyFamousBrandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLoginImage() {
        return loginImage;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public String getSmallBriefIntroduction() {
        return smallBriefIntroduction;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoImage() {
        return videoImage;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this entity
     * too; the same holds for the other two list getters.
     */
    public List<String> getImageStringList() {
        return imageStringList;
    }

    public List<String> getBrandWelfareList() {
        return brandWelfareList;
    }

    public List<String> getLabels() {
        return labels;
    }

    public long getEnterprisesEvaluationId() {
        return enterprisesEvaluationId;
    }

    public String getTitle() {
        return title;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public int getPointRatioNumber() {
        return pointRatioNumber;
    }
}
