/*
 * Response model for a volunteer page: a list of jump entries plus a list of resource groups, each
 * group holding a title, a jump entity, a list of jump entries and a list of richer sub-resources.
 * There are only getters and setters, with no checks or copying, so every list getter returns the
 * stored object and any field never set stays null, 0 or false. QTVViewPagerAdapter reads the
 * groups and builds one page from each group's title, resources and jump entity.
 */
package com.obdatix.customer.jobs.job.entity;

import androidx.annotation.Keep;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

@Keep
public class QTVolunteerResp {

    /**
     * Null until set; the getter hands back this list itself, so edits made through it change the
     * response.
     */
    private List<JumpEntity> fouces;
    /**
     * Each element becomes one pager page in QTVViewPagerAdapter, in list order, so the order here
     * is the tab order.
     */
    private List<ResourcesBeanX> resources;

    public List<JumpEntity> getFouces() {
        return fouces;
    }

    public void setFouces(List<JumpEntity> fouces) {
        this.fouces = fouces;
    }

    public List<ResourcesBeanX> getResources() {
        return resources;
    }

    public void setResources(List<ResourcesBeanX> resources) {
        this.resources = resources;
    }

    @Keep
    public static class ResourcesBeanX {

        /**
         * 默认跳转路由
         */
        private JumpEntity jumpResource;

        /**
         * The pager adapter orders pages by list position and never reads this value; it defaults
         * to 0 when unset.
         */
        private int location;
        /**
         * Returned unchanged as the page title by QTVViewPagerAdapter.
         */
        private String title;
        /**
         * Must be non-null for any group shown by the adapter, which copies it with new ArrayList
         * and would throw on null.
         */
        private List<JumpEntity> resources;
        /**
         * Holds the detailed entries of the group; they are kept apart from resources, and setting
         * one list leaves the other as it was.
         */
        private List<SubResourcesBean> subResources;

        /**
         * The adapter passes this object as-is to each page's fragment, unlike resources, which it
         * copies.
         */
        public JumpEntity getJumpResource() {
            return jumpResource;
        }

        public void setJumpResource(JumpEntity jumpResource) {
            this.jumpResource = jumpResource;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored list itself, not a copy; the adapter makes its own copy before
         * passing it on.
         */
        public List<JumpEntity> getResources() {
            return resources;
        }

        public void setResources(List<JumpEntity> resources) {
            this.resources = resources;
        }

        public List<SubResourcesBean> getSubResources() {
            return subResources;
        }

        public void setSubResources(List<SubResourcesBean> subResources) {
            this.subResources = subResources;
        }

        /**
         * Flat record for one detailed entry, mixing routing data, display text, job details and
         * sharing data. All values are kept exactly as set, with numbers defaulting to 0, strings
         * to null and buyingPatterns to false.
         */
        @Keep
        public static class SubResourcesBean {

            /**
             * This location belongs to the entry and is independent of the group's own location
             * field.
             */
            private int location;
            private String jumpKey;
            private String param;

            /**
             * Display text fields: subContent and subContent_2 are fully separate values, as are
             * subLogo and subLogo_2, so filling one of a pair leaves the other null.
             */
            private String title;
            private String subTitle;
            private String subContent;
            private String distance;
            private String subContent_2;
            private String jobTitle;
            /**
             * Salary is held as text, not a number, with its description and unit in separate
             * strings; no arithmetic is done on it here.
             */
            private String salary;
            private String salaryDesc;
            private String subLogo;
            private String salaryUnit;
            private String subLogo_2;
            /**
             * resourceId and resourceType default to 0 when unset, and that cannot be told apart
             * from a real value of 0.
             */
            private int    resourceId;
            private int    resourceType;

            /**
             * image and shareImage are separate strings; setting the display image does not fill
             * the share image.
             */
            private String image;
            private String shareImage;
            private String addressDetail;
            private String applyDesc;
            /**
             * beginCountDown is an int while beginTime is a String; the two are stored apart and
             * nothing here keeps them consistent.
             */
            private int beginCountDown;
            private String beginTime;
            private boolean buyingPatterns;
            /**
             * These ints are stored as given with no range check, so any value, including a
             * negative one, is accepted.
             */
            private int clearingForm;
            private int contentId;
            private int cycleType;
            private int entryDeadline;
            private String jobCountDesc;
            private int jobPattern;
            private int partJobId;
            private int partJobStatus;
            private int townId;
            private String tagDesc;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getSubContent() {
                return subContent;
            }

            public void setSubContent(String subContent) {
                this.subContent = subContent;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getSubContent_2() {
                return subContent_2;
            }

            public void setSubContent_2(String subContent_2) {
                this.subContent_2 = subContent_2;
            }

            public String getJobTitle() {
                return jobTitle;
            }

            public void setJobTitle(String jobTitle) {
                this.jobTitle = jobTitle;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public String getSalaryDesc() {
                return salaryDesc;
            }

            public void setSalaryDesc(String salaryDesc) {
                this.salaryDesc = salaryDesc;
            }

            public String getSubLogo() {
                return subLogo;
            }

            public void setSubLogo(String subLogo) {
                this.subLogo = subLogo;
            }

            public String getSalaryUnit() {
                return salaryUnit;
            }

            public void setSalaryUnit(String salaryUnit) {
                this.salaryUnit = salaryUnit;
            }

            public String getSubLogo_2() {
                return subLogo_2;
            }

            public void setSubLogo_2(String subLogo_2) {
                this.subLogo_2 = subLogo_2;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getJobCountDesc() {
                return jobCountDesc;
            }

            public void setJobCountDesc(String jobCountDesc) {
                this.jobCountDesc = jobCountDesc;
            }

            /**
             * partJobId, partJobStatus and jobPattern are plain ints; 0 means either unset or a
             * real zero, and nothing here tells the two apart.
             */
            public int getPartJobId() {
                return partJobId;
            }

            public void setPartJobId(int partJobId) {
                this.partJobId = partJobId;
            }

            public int getPartJobStatus() {
                return partJobStatus;
            }

            public void setPartJobStatus(int partJobStatus) {
                this.partJobStatus = partJobStatus;
            }

            public int getJobPattern() {
                return jobPattern;
            }

            public void setJobPattern(int jobPattern) {
                this.jobPattern = jobPattern;
            }


            public int getLocation() {
                return location;
            }

            public void setLocation(int location) {
                this.location = location;
            }

            public String getJumpKey() {
                return jumpKey;
            }

            public void setJumpKey(String jumpKey) {
                this.jumpKey = jumpKey;
            }


            public String getParam() {
                return param;
            }

            public void setParam(String param) {
                this.param = param;
            }

            public String getAddressDetail() {
                return addressDetail;
            }

            public void setAddressDetail(String addressDetail) {
                this.addressDetail = addressDetail;
            }

            public String getApplyDesc() {
                return applyDesc;
            }

            public void setApplyDesc(String applyDesc) {
                this.applyDesc = applyDesc;
            }

            public int getBeginCountDown() {
                return beginCountDown;
            }

            public void setBeginCountDown(int beginCountDown) {
                this.beginCountDown = beginCountDown;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            /**
             * Boolean getter under the is prefix, following the JavaBeans rule, so tools that map
             * beans by accessor name see it as the buyingPatterns property.
             */
            public boolean isBuyingPatterns() {
                return buyingPatterns;
            }

            public void setBuyingPatterns(boolean buyingPatterns) {
                this.buyingPatterns = buyingPatterns;
            }

            public int getClearingForm() {
                return clearingForm;
            }

            public void setClearingForm(int clearingForm) {
                this.clearingForm = clearingForm;
            }

            public int getContentId() {
                return contentId;
            }

            public void setContentId(int contentId) {
                this.contentId = contentId;
            }

            public int getCycleType() {
                return cycleType;
            }

            public void setCycleType(int cycleType) {
                this.cycleType = cycleType;
            }


            public int getEntryDeadline() {
                return entryDeadline;
            }

            public void setEntryDeadline(int entryDeadline) {
                this.entryDeadline = entryDeadline;
            }


            public int getTownId() {
                return townId;
            }

            public void setTownId(int townId) {
                this.townId = townId;
            }

            public String getTagDesc() {
                return tagDesc;
            }

            public void setTagDesc(String tagDesc) {
                this.tagDesc = tagDesc;
            }

            public String getShareImage() {
                return shareImage;
            }

            public void setShareImage(String shareImage) {
                this.shareImage = shareImage;
            }

            /**
             * Returns 0 when no id was ever set.
             */
            public int getResourceId() {
                return resourceId;
            }

            public void setResourceId(int resourceId) {
                this.resourceId = resourceId;
            }

            public int getResourceType() {
                return resourceType;
            }

            /**
             * Stores any int; no check ties the type to the id set above.
             */
            public void setResourceType(int resourceType) {
                this.resourceType = resourceType;
            }
        }
    }
}
