package com.obdatix.customer.me.service.response;

/**
 * How complete the resume is: resumePerfection, e.g. "60" for 60%.
 */
public class SimpleInfoResp {
    private String resumePerfection;

    public String getResumePerfection() {
        return resumePerfection;
    }
}
