package com.obdatix.bus_api;

import com.obdatix.bus_annotation.FlutterEventName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of event classes shared with Flutter, keyed by their FlutterEventName.
 */
public final class FlutterNativeEventMap {

    private static final Map<String, Class<?>> EVENTS = new ConcurrentHashMap<>();
    private static volatile boolean initialized;
    private static volatile boolean debug;

    private FlutterNativeEventMap() {
    }

    public static void init(boolean isDebug) {
        debug = isDebug;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Adds event classes; each must carry FlutterEventName.
     */
    public static void register(Class<?>... eventClasses) {
        for (Class<?> eventClass : eventClasses) {
            FlutterEventName name = eventClass.getAnnotation(FlutterEventName.class);
            if (name == null) {
                throw new IllegalArgumentException(eventClass.getName() + " has no @FlutterEventName");
            }
            EVENTS.put(name.value(), eventClass);
        }
    }

    /**
     * The event class registered under name, or null.
     */
    public static Class<?> getEventClass(String name) {
        return EVENTS.get(name);
    }
}
