package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.entity.BaseList;
import com.obdatix.customer.jobs.job.entity.PracticesMode;

import java.util.List;

/**
 * Company home page: header info, gallery, job classify tabs and the first pages of part-time
 * jobs and internships. imageList is a JSON array of ImageEntity.
 */
public class CompanyDetailEntity {
    private long id;
    private String name;
    private String logo;
    private String bg;
    private String brightSpot;
    private String companyDesc;
    private String videoUrl;
    private String videoBg;
    private String imageList;
    private List<FamousTab> classifyTab;
    private BaseList<PartJobResult> pagePartJobs;
    private PagePractices pagePractices;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBg() {
        return bg;
    }

    public String getBrightSpot() {
        return brightSpot;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoBg() {
        return videoBg;
    }

    public String getImageList() {
        return imageList;
    }

    public List<FamousTab> getClassifyTab() {
        return classifyTab;
    }

    public BaseList<PartJobResult> getPagePartJobs() {
        return pagePartJobs;
    }

    public PagePractices getPagePractices() {
        return pagePractices;
    }

    /**
     * A job classify tab; its id is sent when loading the tab's jobs.
     */
    public static class FamousTab {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A part-time job of the company.
     */
    public static class PartJobResult {
        private long partJobId;
        private String title;
        private String salary;
        private String classifyName;

        public long getPartJobId() {
            return partJobId;
        }

        public String getTitle() {
            return title;
        }

        public String getSalary() {
            return salary;
        }

        public String getClassifyName() {
            return classifyName;
        }
    }

    /**
     * An internship of the company.
     */
    public static class Results extends PracticesMode {
    }

    /**
     * A page of the company's internships.
     */
    public static class PagePractices extends BaseList<Results> {
    }
}
