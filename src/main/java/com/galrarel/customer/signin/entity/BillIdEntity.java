package com.galrarel.customer.signin.entity;

import com.obdatix.ad.gromore.entity.AdConfigEntity;

/**
 * Bill created for a red bag, with the ad config of the video that unlocks it.
 */
public class BillIdEntity {
    private String billId;
    private AdConfigEntity adConfigVO;

    public String getBillId() {
        return billId;
    }

    public AdConfigEntity getAdConfigVO() {
        return adConfigVO;
    }
}
