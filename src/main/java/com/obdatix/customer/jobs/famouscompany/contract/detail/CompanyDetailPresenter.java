package com.obdatix.customer.jobs.famouscompany.contract.detail;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A famous company's page: its jobs by tag, and sharing it.
 */
public interface CompanyDetailPresenter {

    /** classifyId 0: all the company's part jobs. */
    void getJobList(String companyId, int pageNum, int pageSize, int classifyId);

    /** Asks for the mini program code of the page (scene, page path, width in px) for sharing. */
    void getMiniUrl(String scene, String page, int width, CompanyDetailEntity entity);

    /** Shares the company's card image on that platform. */
    void shareWithImage(SHARE_MEDIA platform);
}
