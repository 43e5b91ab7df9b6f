package com.galrarel.customer.signin.entity;

/**
 * A task of the task wall. The wall sends its keys in upper case and its text URL-encoded;
 * ENDDATE is "yyyy-MM-dd HH:mm:ss".
 */
public class WoWanTaskEntity {
    private String ADNAME;
    private String EGGSMSG;
    private String ENDDATE;
    private String IMGURL;
    private String CLICKLINK2;

    public String getADNAME() {
        return ADNAME;
    }

    public String getEGGSMSG() {
        return EGGSMSG;
    }

    public String getENDDATE() {
        return ENDDATE;
    }

    public String getIMGURL() {
        return IMGURL;
    }

    public String getCLICKLINK2() {
        return CLICKLINK2;
    }
}
