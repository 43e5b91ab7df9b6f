package platform.bridge.subscribe;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import base.flutter.subscriber.HttpInfoSubscriber;

/**
 * The native subscribers that answer Flutter's calls, keyed by method name.
 */
public final class SubscriberManager {

    public static final String REQUEST_HTTP_INFO = "requestHttpInfo";

    private static final SubscriberManager INSTANCE = new SubscriberManager();

    private final Map<String, Subscriber> globalSubscribers = new ConcurrentHashMap<>();

    private SubscriberManager() {
    }

    public static SubscriberManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the app-wide subscribers; ones already registered are kept.
     */
    public void subscribeGlobal() {
        if (!globalSubscribers.containsKey(REQUEST_HTTP_INFO)) {
            globalSubscribers.put(REQUEST_HTTP_INFO, new HttpInfoSubscriber());
        }
    }

    public Subscriber getGlobalSubscriber(String method) {
        return globalSubscribers.get(method);
    }
}
