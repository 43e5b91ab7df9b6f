package platform.bridge.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON helpers for the Flutter bridge.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * The object's fields as a map, through Gson (nested objects become maps, numbers doubles).
     * A null object gives an empty map.
     */
    public static Map<String, Object> Gson2Map(Object object) {
        if (object == null) {
            return new HashMap<>();
        }
        Map<String, Object> map = GSON.fromJson(GSON.toJsonTree(object),
                new TypeToken<Map<String, Object>>() { }.getType());
        return map != null ? map : new HashMap<String, Object>();
    }
}
