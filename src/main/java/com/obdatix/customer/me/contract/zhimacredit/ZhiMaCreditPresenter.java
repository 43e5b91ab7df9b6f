package com.obdatix.customer.me.contract.zhimacredit;

import android.net.Uri;

/**
 * Authorise the credit score: name and ID number go to the authorising party, whose answer comes
 * back as the address that reopens the screen.
 */
public interface ZhiMaCreditPresenter {
    void performAuth(String name, String idNo);

    void updateZhiMaFromAlipay(Uri uri);
}
