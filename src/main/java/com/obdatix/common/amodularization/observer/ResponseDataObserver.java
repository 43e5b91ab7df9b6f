/*
 * Turns a module-list reply into one parsed reply per module. onNext walks the entries of the data
 * object, reads each key as an int module id, asks a new ModuleArray for that id's TypeToken, and
 * parses the entry as a BaseResponse of that type. onResult then receives them all in a
 * SparseArray, which is empty when the data is null.
 */
package com.obdatix.common.amodularization.observer;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.amodularization.entity.ModuleArray;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Observer of a module-list reply, whose data holds one reply per module keyed by module id. T (a
 * ModuleArray, named as the subclass's type argument) gives each module's data type; every module
 * that T knows is parsed into its own BaseResponse and handed to onResult by id.
 */
public abstract class ResponseDataObserver<T extends ModuleArray> extends BaseObserver<BaseResponse<JsonObject>> {

    /**
     * One Gson instance serves every reply this observer parses.
     */
    private final Gson gson = new Gson();

    public ResponseDataObserver(Context context) {
        super(context);
    }

    public abstract void onResult(SparseArray<BaseResponse<?>> map);

    @Override
    public void onNext(BaseResponse<JsonObject> response) {
        SparseArray<BaseResponse<?>> map = new SparseArray<>();
        JsonObject modules = response.getData();
        if (modules != null) {
            ModuleArray moduleArray = newModuleArray();
            for (Map.Entry<String, JsonElement> module : modules.entrySet()) {
                int moduleType;
                try {
                    moduleType = Integer.parseInt(module.getKey());
                } catch (NumberFormatException e) {
                    // Keys that are not integers are skipped, not reported.
                    continue;
                }
                TypeToken<?> dataType = moduleArray.getTypeToken(moduleType);
                // Ids for which T gives no TypeToken are left out of the map.
                if (dataType != null) {
                    // A TypeToken for List<Job>, for example, yields the type
                    // BaseResponse<List<Job>> for this entry.
                    Type replyType = TypeToken.getParameterized(BaseResponse.class, dataType.getType()).getType();
                    map.put(moduleType, (BaseResponse<?>) gson.fromJson(module.getValue(), replyType));
                }
            }
        }
        onResult(map);
    }

    private ModuleArray newModuleArray() {
        Type type = getClass().getGenericSuperclass();
        // Climbs the superclass chain, so a deeper subclass still finds the
        // ResponseDataObserver<...> level. The cast in the next step needs a concrete class as the
        // type argument, not a type variable.
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != ResponseDataObserver.class) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).getGenericSuperclass();
        }
        Type moduleType = ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            // T needs an accessible no-argument constructor; otherwise the caller gets an
            // IllegalStateException.
            return (ModuleArray) ((Class<?>) moduleType).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + moduleType, e);
        }
    }
}
