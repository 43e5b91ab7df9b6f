/*
 * Acts as a pass-through screen: onCreate hands its launch intent to dealIntentData and finishes
 * at once. dealIntentData reads LinkedME LinkProperties from the "lmLinkProperties" extra and
 * copies jumpKey and param into a BaseJumpEntity. It scans param as a JSON array for the first
 * entry keyed "ptpAuthorizedKey" and stores that value in CoreConstants.authorizedKey. It routes
 * through JumpUtil only when isNeedJump is true, so callers can pass false to pull out the key
 * without routing.
 */
package com.galrarel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import base.shared.feature.constant.CoreConstants;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.microquation.linkedme.android.util.LinkProperties;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;

import java.util.HashMap;

public class MiddleActivity extends AppCompatActivity {
    public static final String TAG = MiddleActivity.class.getSimpleName();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dealIntentData(this, getIntent(), true);
        // finish runs right after the jump call, so this activity does not stay on the back stack.
        finish();
    }


    /**
     * Nothing happens for a null intent or a missing LinkProperties extra.
     */
    public static void dealIntentData(Context context, Intent intent, boolean isNeedJump) {

        if (null != intent) {
            LinkProperties linkProperties = (LinkProperties) intent.getParcelableExtra("lmLinkProperties");
            if (null != linkProperties) {
                HashMap<String, String> controlParams = linkProperties.getControlParams();
                BaseJumpEntity baseJumpEntity = new BaseJumpEntity();
                String jumpKey = controlParams.get("jumpKey");
                String param = controlParams.get("param");
                // param is read only when jumpKey is non-empty; without it the entity stays empty,
                // yet the jump below still runs when isNeedJump is true.
                if (!TextUtils.isEmpty(jumpKey)) {
                    baseJumpEntity.jumpKey = jumpKey;
                    if (!TextUtils.isEmpty(param)) {
                        baseJumpEntity.param = param;
                        JSONArray jsonArray;
                        try {
                            // Malformed JSON becomes null, so the scan is skipped while the raw
                            // param stays on the entity.
                            jsonArray = JSON.parseArray(param);
                        } catch (RuntimeException e) {
                            jsonArray = null;
                        }
                        if (null != jsonArray) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String jsonString = jsonArray.getString(i);
                                if (!TextUtils.isEmpty(jsonString)) {
                                    JumpParamEntity jumpParamEntity = JSON.parseObject(jsonString, JumpParamEntity.class);
                                    // The first matching entry wins; for
                                    // [{"key":"a","value":"1"},{"key":"ptpAuthorizedKey","value":"x"}]
                                    // the stored key is "x".
                                    if (null != jumpParamEntity && jumpParamEntity.key.equals("ptpAuthorizedKey")) {
                                        // The static field is overwritten only on a match and is
                                        // never cleared when a link lacks the entry.
                                        CoreConstants.authorizedKey = jumpParamEntity.value;
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }

                if (isNeedJump) {
                    JumpUtil.jump(context, baseJumpEntity);
                }
            }
        }
    }
}
