package com.galrarel.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HashMap that can also be searched by part of a key, e.g. the city search, whose keys are
 * "pinyin*name".
 */
public class LikeHashMap<K, V> extends HashMap<K, V> {

    /**
     * Values whose key's text contains part, ignoring case, in no particular order. An empty
     * part matches every entry.
     */
    public List<V> getLike(String part) {
        List<V> result = new ArrayList<>();
        String needle = part == null ? "" : part.toLowerCase();
        for (Map.Entry<K, V> entry : entrySet()) {
            if (entry.getKey() != null && entry.getKey().toString().toLowerCase().contains(needle)) {
                result.add(entry.getValue());
            }
        }
        return result;
    }
}
