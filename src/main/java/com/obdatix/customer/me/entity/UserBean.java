package com.obdatix.customer.me.entity;

import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.PhotoBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's resume. sex has key "MALE" or "FEMALE"; profession is 1 or 2 (0 when unset);
 * openResume is 1 when the resume is public.
 */
public class UserBean implements Serializable {
    public String name;
    public KVBean sex;
    public String birthday;
    public int profession;
    public String headImg;
    public String mobile;
    public String email;
    public String qqContact;
    public String wechatContact;
    public int openResume;
    public String introduction;
    public int zmScore;
    public TaskScore taskScore;
    public UserEduBean userEducation;
    public List<PhotoBean> userImages;
    public List<UserTagVos> userTags;
    public List<CertificateBean> userCertificates;
    public List<PracticeBean> userSchoolPractices;
    public List<PracticeBean> socialPractices;

    public boolean isMale() {
        return sex != null && "MALE".equals(sex.key);
    }

    public boolean isFemale() {
        return sex != null && "FEMALE".equals(sex.key);
    }

    /**
     * Score hints per resume section, as display text such as "+5分".
     */
    public static class TaskScore implements Serializable {
        public String educationsScore;
        public String mailScore;
        public String certificatesScore;
        public String schoolPractice;
        public String socialPractice;
        public String introductionScore;
        public String zmScore;
    }
}
