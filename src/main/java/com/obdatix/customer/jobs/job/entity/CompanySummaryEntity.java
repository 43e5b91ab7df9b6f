/*
 * Serializable company profile: contact and share details, rating, images, key/value attributes,
 * registration data, and two paged result lists, one of practices and one of part-time jobs. Four
 * checks sort the company by which lists have results. A list counts as empty when its page object
 * or its results are null or hold no items, so exactly one of the four checks is true at any time.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.ShareContentClassifys;

import java.io.Serializable;
import java.util.List;

public class CompanySummaryEntity implements Serializable {

    public PracticeEntity pagePractices;

    public CompanyWorkListEntity pagePartJobs;

    public String introduction;

    public CompanyEyeCheckInfo companyEyeCheckInfo;

    /**
     * True only with part-time results and no practice results; for example, three part-job
     * results and a null pagePractices give true.
     */
    public boolean onlyPartJob() {

        return pagePartJobs != null && pagePartJobs.getResults() != null && pagePartJobs.getResults().size() > 0
                && (pagePractices == null || pagePractices.getResults() == null || pagePractices.getResults().size() == 0);
    }

    public boolean onlyIntern() {

        return pagePractices != null && pagePractices.getResults() != null && pagePractices.getResults().size() > 0
                && (pagePartJobs == null || pagePartJobs.getResults() == null || pagePartJobs.getResults().size() == 0);
    }

    public boolean havePartJobAndIntern() {

        return pagePartJobs != null && pagePartJobs.getResults() != null && pagePartJobs.getResults().size() > 0
                && pagePractices != null && pagePractices.getResults() != null && pagePractices.getResults().size() > 0;
    }

    /**
     * Uses <= 0 where the others use == 0; sizes are never negative, so both tests mean empty.
     */
    public boolean haveNoAnyData() {
        return (pagePartJobs == null || pagePartJobs.getResults() == null || pagePartJobs.getResults().size() <= 0) &&
                (pagePractices == null || pagePractices.getResults() == null || pagePractices.getResults().size() == 0);
    }

    public ShareContentClassifys shareContentClassifys;
    /**
     * Serializable as well, since the outer class holds it as a field and Java serialization fails
     * on a field whose class is not.
     */
    public static class CompanyEyeCheckInfo implements Serializable {
        public String businessScope;//经营范围
        public String creditCode;//统一社会信用代码
        /** 企业类型 */
        public int type;
        public String orgNumber;//组织机构代码
        public String regStatus;
        public String regLocation;
        public long fromTime;//成立日期
    }

    public String email;
    public String position;
    public String address;
    public String name;
    public String companyShareContent;
    public String companyShareUrl;
    public String companyShareTitle;
    public String backgroundImage;
    public String companyShareLogo;
    public String chargerName;
    public String brandName;
    public String logo;
    public String processProportion;
    public String processTime;
    public String qq;
    public int townId;
    public int areaId;
    public int companyId;
    public int evaluateCount;
    public EvaluationStar evaluationStar;
    public List<CompanyImage> companyImage;
    public KVBean      companyType;     // 公司性质
    public KVBean      companyScale;    // 公司规模
    public KVBean      authenticated;   // 是否认证
    public KVBean      industry;        // 所属行业
}
