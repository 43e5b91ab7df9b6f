/*
 * Ad-mediation startup task for the new ad logic. With stored consent, it reads the GoMore app id
 * and the ad slot ids from manifest meta-data into static fields, then initialises
 * GMMediationAdSdk with a config built from them. MainInit and PrivacyUtil pick this class only
 * when AdFlags.compatibleOldLogic() is false; JiGuangInit fills the same AdSlotIds fields
 * otherwise. buildV2Config reads gomoreAppId, so it must run after the meta-data step.
 */
package app.init.task;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.qq.e.R;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.SPUtil;

import base.ad.config.AdSlotIds;
import base.common.util.NotNullUtil;
import com.obdatix.common.util.UrlConstants;
import base.startup.core.init.InitTask;

public class GoMoreInit extends InitTask {

    /**
     * Starts empty and changes only when QTS_GM_APP_ID is non-empty; buildV2Config passes it as
     * the app id.
     */
    public static String gomoreAppId = "";
    @Override
    public void initTask(Application application) {
        checkPrivacyAndInit(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }



    @Override
    public String tag() {
        return "GoMoreInit";
    }


    public static void checkPrivacyAndInit(Context context) {
        // Without stored consent nothing is read and the SDK is not initialised.
        if (SPUtil.getPrivacy(context)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // With no meta-data bundle, every slot id keeps its old value and the SDK is not
                // initialised.
                if (info.metaData != null) {
                    String gmAppNextKey = "QTS_GM_APP_ID";
                    // The app id and splash id are overwritten only when the value from
                    // NotNullUtil is non-empty, so a missing key keeps the old value. The eight
                    // between-ad slots below are always overwritten with whatever NotNullUtil
                    // returns.
                    if (!TextUtils.isEmpty(NotNullUtil.getMetaData(info.metaData.getString(gmAppNextKey)))) { gomoreAppId = NotNullUtil.getMetaData(info.metaData.getString(gmAppNextKey)); }
                    String gmSplashKey = "QTS_GM_SPLASH_ID";
                    if (!TextUtils.isEmpty(NotNullUtil.getMetaData(info.metaData.getString(gmSplashKey)))) {AdSlotIds.splashId = NotNullUtil.getMetaData(info.metaData.getString(gmSplashKey));}
                    AdSlotIds.homeBetween4Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_GM_HOME_BETWEEN_4"));
                    AdSlotIds.homeBetween9Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_GM_HOME_BETWEEN_9"));
                    AdSlotIds.homeBetween16Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_GM_HOME_BETWEEN_16"));
                    AdSlotIds.homeBetween23Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_GM_HOME_BETWEEN_23"));
                    AdSlotIds.secBetween4Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_GM_SEC_BETWEEN_4"));
                    AdSlotIds.secBetween9Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_GM_SEC_BETWEEN_9"));
                    AdSlotIds.secBetween16Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_GM_SEC_BETWEEN_16"));
                    AdSlotIds.secBetween23Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_GM_SEC_BETWEEN_23"));
                    // Initialisation comes last so buildV2Config sees the gomoreAppId just read.
                    // Any exception, including a missing package, is printed and skips the rest.
                    GMMediationAdSdk.initialize(context, buildV2Config(context));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the SDK config from gomoreAppId, the app_name string, the OAID from AppUtil and the
     * UrlConstants channel used for segmenting. Debug and ADN test modes are off.
     */
    public static GMAdConfig buildV2Config(Context context) {
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        userInfoForSegment.setChannel(UrlConstants.channel); //渠道
        return new GMAdConfig.Builder()
                .setAppId(gomoreAppId)
                .setAppName(context.getResources().getString(R.string.app_name))
                .setDebug(false)
                .setPublisherDid(AppUtil.getDeviceOaid(context))
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPangleOption(new GMPangleOption.Builder()
                        .setTitleBarTheme(1)
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    // All nine boolean answers are false: personal ads are not limited,
                    // programmatic recommendation is off, and the SDK may not use WiFi state,
                    // phone state, location, external write, MAC address, app list or OAID through
                    // this config. The age group is reported as adult.
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseMacAddress() {
                        return false;
                    }

                    @Override
                    public boolean appList() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }

                    @Override
                    public GMAdConstant.ADULT_STATE getAgeGroup() {
                        return GMAdConstant.ADULT_STATE.AGE_ADULT;
                    }
                })
                .build();
    }


}
