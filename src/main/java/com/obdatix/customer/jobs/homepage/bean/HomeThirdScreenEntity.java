/*
 * Serializable container for a third home-screen section: a quality-recommend resource bean, a
 * list of theme JumpEntities and the JumpEntity for the recommend title. Getters return fields as
 * stored, so any of them may be null.
 */
package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;

import java.io.Serializable;
import java.util.List;

public class HomeThirdScreenEntity implements Serializable {

    //品质推荐
    private HomeQualityRecommendResourceBean qualityRecommends;
    //品质推荐模块
    private List<JumpEntity> qualityThemes;
    //为你推荐title
    private JumpEntity recommendTitle;

    public HomeQualityRecommendResourceBean getQualityRecommends() {
        return qualityRecommends;
    }

    public void setQualityRecommends(HomeQualityRecommendResourceBean qualityRecommends) {
        this.qualityRecommends = qualityRecommends;
    }

    public List<JumpEntity> getQualityThemes() {
        return qualityThemes;
    }

    public void setQualityThemes(List<JumpEntity> qualityThemes) {
        this.qualityThemes = qualityThemes;
    }

    public JumpEntity getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(JumpEntity recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    @Override
    public String toString() {
        // Puts each field on its own line using that field's own toString; null fields print as
        // "null".
        return "HomeThirdScreenEntity{" +
                "\nqualityRecommends=" + qualityRecommends +
                "\nqualityThemes=" + qualityThemes +
                "\nrecommendTitle=" + recommendTitle +
                "\n}";
    }
}
