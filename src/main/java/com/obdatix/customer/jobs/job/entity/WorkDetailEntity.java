/*
 * Holds everything a part-time job's detail page and its sign-up flow read about one job, as a
 * Serializable object so it can ride in a Bundle or Intent extra. Each nested type declared here
 * is Serializable as well, because Java serialization walks every non-transient field and throws
 * NotSerializableException on any value whose class is not. Most fields are read through getters
 * only; a handful of setters let the sign-up and collect state, contact number and activity id
 * change after loading. JobApplyManager reads partJobId for its verify request and distanceText
 * for the distance line of its confirm dialog.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.ShareContentClassifys;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a part-time job: what, when, where, pay, requirements, the company, who signed up,
 * share content and the user's own sign-up state. Times such as applyCountdown and
 * entryCountDown are in seconds; partJobApplyStatus and buttonStatus are status codes as text.
 */
public class WorkDetailEntity implements Serializable {
    /**
     * Job id; JobApplyManager sends it as the partJobId request parameter, turned into decimal
     * text by String.valueOf.
     */
    private long partJobId;
    private String title;
    private int classId;
    private long jobTypeId;
    private int jobLineType;
    /**
     * Public with no accessor, like labels, jobFeeVO and the nested companyWhite and
     * applyButtonText; code reads and writes these fields directly.
     */
    public int specialJobType;
    public List<String> labels;
    private String jobDesc;
    /**
     * jobDate and jobDateDesc are separate texts for the date; SignDetailEntity carries only
     * jobDateDesc and jobTime of these.
     */
    private String jobDate;
    private String jobDateDesc;
    private String jobTime;
    private String beginTime;
    private long applyBeginTime;
    /**
     * As an int it holds up to 2147483647 seconds, about 68 years, far beyond any countdown span.
     */
    private int applyCountdown;
    private int entryCountDown;
    private String addressBuilding;
    private String addressDetail;
    /**
     * When not empty, JobApplyManager.apply prefixes this text with 距你, so "1.2km" becomes
     * "距你1.2km" in routerInfoLD; empty or null text leaves routerInfoLD untouched.
     */
    private String distanceText;
    /**
     * A second distance source, kept as its own Distance object next to distanceText; nothing here
     * ties the two together, so each must be filled on its own.
     */
    private Distance distance;
    private double latitude;
    private double longitude;
    /**
     * Free salary text, kept beside the structured salaryVO, so a screen can show either the whole
     * line or amount and unit apart.
     */
    private String salary;
    private SalaryVO salaryVO;
    /**
     * KVBean, DetailFeeEntity and ShareContentClassifys come from outside this file; serializing
     * this object works only if each of their classes is Serializable or the field holding it is
     * null.
     */
    private KVBean clearingForm;
    private int jobCount;
    private int entryCount;
    private List<String> welfareList;
    private List<String> jobPhotos;
    /**
     * A bare int code, unlike sexRequire and cycleType, which come as KVBean objects.
     */
    private int diploma;
    private KVBean sexRequire;
    private boolean needHealth;
    private boolean needHeight;
    private String heightRequire;
    private KVBean cycleType;
    private Company company;
    private KVBean companyType;
    private String partJobLogo;
    private String contentPrompt;
    private String secureTips;
    /**
     * People who already signed up, each with avatar logo and name; the getter returns the list
     * itself, so changes made through it change this object.
     */
    private List<SignUserEntity> users;
    /**
     * contactWay and contactNo mirror the same pair in SignDetailEntity; contactNo has a setter,
     * so a number obtained later can be stored here.
     */
    private int contactWay;
    private String contactNo;
    /**
     * Status code as text; setPartJobApplyStatus and setPartJobApplyId let the page record a new
     * sign-up in place.
     */
    private String partJobApplyStatus;
    private long partJobApplyId;
    /**
     * Also text and also settable, so the button can follow a status change made through the
     * setters.
     */
    private String buttonStatus;
    /**
     * hasFavorite and partJobFavoriteId each have a setter, so collecting or un-collecting can
     * update this object directly.
     */
    private boolean hasFavorite;
    private int partJobFavoriteId;
    private boolean expendApplyNum;
    private boolean buyingPatterns;
    private boolean education;
    private boolean appPlay;
    private boolean offOnlineJob;
    private long jobFlashId;
    private long activityId;
    /**
     * Text, unlike the numeric applyBeginTime, so it needs parsing before any time arithmetic.
     */
    private String announcedTime;
    private Template template;
    private CustomizeApplyProcess customizeApplyProcess;
    public DetailFeeEntity jobFeeVO;
    private String qualityUrl;
    private String qualityBackground;
    private String qingtuanbaoProctionUrl;
    private String shareUrl;
    private String shareDesc;
    private String shareToast;
    private String sharePicture;
    private String shareImgBefore;
    private String shareImgAfter;
    private String miniAppShare;
    private ShareContentClassifys shareContentClassifys;

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public int getClassId() {
        return classId;
    }

    public long getJobTypeId() {
        return jobTypeId;
    }

    public int getJobLineType() {
        return jobLineType;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getJobDateDesc() {
        return jobDateDesc;
    }

    public String getJobTime() {
        return jobTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public long getApplyBeginTime() {
        return applyBeginTime;
    }

    public int getApplyCountdown() {
        return applyCountdown;
    }

    public int getEntryCountDown() {
        return entryCountDown;
    }

    public String getAddressBuilding() {
        return addressBuilding;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public Distance getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSalary() {
        return salary;
    }

    public SalaryVO getSalaryVO() {
        return salaryVO;
    }

    public KVBean getClearingForm() {
        return clearingForm;
    }

    public int getJobCount() {
        return jobCount;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public List<String> getWelfareList() {
        return welfareList;
    }

    public List<String> getJobPhotos() {
        return jobPhotos;
    }

    public int getDiploma() {
        return diploma;
    }

    public KVBean getSexRequire() {
        return sexRequire;
    }

    public boolean isNeedHealth() {
        return needHealth;
    }

    public boolean isNeedHeight() {
        return needHeight;
    }

    public String getHeightRequire() {
        return heightRequire;
    }

    public KVBean getCycleType() {
        return cycleType;
    }

    public Company getCompany() {
        return company;
    }

    public KVBean getCompanyType() {
        return companyType;
    }

    public String getPartJobLogo() {
        return partJobLogo;
    }

    public String getContentPrompt() {
        return contentPrompt;
    }

    public String getSecureTips() {
        return secureTips;
    }

    public List<SignUserEntity> getUsers() {
        return users;
    }

    public int getContactWay() {
        return contactWay;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getPartJobApplyStatus() {
        return partJobApplyStatus;
    }

    /**
     * Setters here cover only the sign-up state, button, contact number, collect state and
     * activity id; every other field can be filled only from outside this class by reflection or
     * deserialization.
     */
    public void setPartJobApplyStatus(String partJobApplyStatus) {
        this.partJobApplyStatus = partJobApplyStatus;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    /**
     * Takes an int, matching the field; a long id has to be narrowed by the caller before it can
     * be stored.
     */
    public void setPartJobFavoriteId(int partJobFavoriteId) {
        this.partJobFavoriteId = partJobFavoriteId;
    }

    public void setPartJobApplyId(long partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public int getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public boolean isExpendApplyNum() {
        return expendApplyNum;
    }

    public boolean isBuyingPatterns() {
        return buyingPatterns;
    }

    public boolean isEducation() {
        return education;
    }

    public boolean isAppPlay() {
        return appPlay;
    }

    public boolean isOffOnlineJob() {
        return offOnlineJob;
    }

    public long getJobFlashId() {
        return jobFlashId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getAnnouncedTime() {
        return announcedTime;
    }

    public Template getTemplate() {
        return template;
    }

    public CustomizeApplyProcess getCustomizeApplyProcess() {
        return customizeApplyProcess;
    }

    public String getQualityUrl() {
        return qualityUrl;
    }

    public String getQualityBackground() {
        return qualityBackground;
    }

    public String getQingtuanbaoProctionUrl() {
        return qingtuanbaoProctionUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareToast() {
        return shareToast;
    }

    public String getSharePicture() {
        return sharePicture;
    }

    public String getShareImgBefore() {
        return shareImgBefore;
    }

    public String getShareImgAfter() {
        return shareImgAfter;
    }

    public String getMiniAppShare() {
        return miniAppShare;
    }

    public ShareContentClassifys getShareContentClassifys() {
        return shareContentClassifys;
    }

    /**
     * The company that posted the job. companyWhite marks white-listed companies;
     * companyType 1 is a famous company.
     */
    public static class Company implements Serializable {
        private long companyId;
        private String companyUuid;
        private long organizationId;
        private String name;
        private String logo;
        private int companyType;
        public boolean companyWhite;
        private String companyStarUrl;
        private String companyStarBgDetail;

        public long getCompanyId() {
            return companyId;
        }

        public String getCompanyUuid() {
            return companyUuid;
        }

        public long getOrganizationId() {
            return organizationId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public int getCompanyType() {
            return companyType;
        }

        public String getCompanyStarUrl() {
            return companyStarUrl;
        }

        public String getCompanyStarBgDetail() {
            return companyStarBgDetail;
        }
    }

    /**
     * Distance from the user to the job, as display text.
     */
    public static class Distance implements Serializable {
        private String distance;

        public String getDistance() {
            return distance;
        }
    }

    /**
     * Pay as amount and unit, e.g. scalar "150" and unit "天"; type 1 means paid per unit.
     */
    public static class SalaryVO implements Serializable {
        /**
         * Only 1 carries a meaning stated here, paid per unit; the class does no checking of other
         * values.
         */
        private int type;
        /**
         * Amount as text, not a number, so "150" stays text and needs Integer.parseInt or similar
         * before any arithmetic.
         */
        private String scalar;
        private String unit;

        public int getType() {
            return type;
        }

        public String getScalar() {
            return scalar;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Detail page template of the job.
     */
    public static class Template implements Serializable {
        private long templateId;
        private String subTitle;
        private String backgroundUrl;

        public long getTemplateId() {
            return templateId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }
    }

    /**
     * Custom sign-up flow; applyButtonText replaces the sign-up button text.
     */
    public static class CustomizeApplyProcess implements Serializable {
        public String applyButtonText;
    }
}
