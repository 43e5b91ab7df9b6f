package platform.kit.im.user;

import com.qtshe.mobile.qtstim.bean.IMLoginInfoResp;

/**
 * Where the IM kit reads and stores the signed-in user's IM credentials.
 */
public interface IMUserInfoProvider {

    void clearInfo();

    void updateLoginInfo(IMLoginInfoResp imLoginInfo);

    String getId();

    String getSign();

    void updateOfficialInfo(IMLoginInfoResp imLoginInfo);
}
