package com.obdatix.lib.qtsrouterapi;

import android.content.Context;

import com.obdatix.common.util.DBUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Methods that one module offers the others by name: call(name, args) runs the method offered
 * under that name and answers its result (null for an unknown name).
 */
public final class QtsRMethod {

    private interface Method {
        Object invoke(Object... args);
    }

    private static final QtsRMethod INSTANCE = new QtsRMethod();

    private final Map<String, Method> methods = new HashMap<>();

    private QtsRMethod() {
        // The login ran out: forget the stored session (args: a Context).
        methods.put("clearAllUserByOver", args -> {
            Context context = (Context) args[0];
            DBUtil.setToken(context, "");
            DBUtil.setUserId(context, "");
            return null;
        });
    }

    public static QtsRMethod getInstance() {
        return INSTANCE;
    }

    public Object call(String name, Object... args) {
        Method method = methods.get(name);
        return method == null ? null : method.invoke(args);
    }
}
