package com.galrarel.customer.signin.amodularization.entity;

import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.SignInTaskBean;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.amodularization.entity.ModuleArray;
import com.obdatix.common.entity.NewerConfigResp;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * Data types of the sign-in page's modules, keyed by module id: 1066 daily red bag, 1065 task
 * list, 1067 config area, 1167 newcomer tips and 1184 banner.
 */
public class SignInModuleEntity extends ModuleArray {

    public SignInModuleEntity() {
        registerModuleType(1066, new TypeToken<RedBagSignResp>() {
        });
        registerModuleType(1065, new TypeToken<SignInTaskBean>() {
        });
        registerModuleType(1067, new TypeToken<List<JumpEntity>>() {
        });
        registerModuleType(1167, new TypeToken<NewerConfigResp>() {
        });
        registerModuleType(1184, new TypeToken<List<JumpEntity>>() {
        });
    }
}
