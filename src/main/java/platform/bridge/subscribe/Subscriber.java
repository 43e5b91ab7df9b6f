package platform.bridge.subscribe;

import java.util.Map;

import platform.bridge.FlutterBridge;

/**
 * Native handler of one method that Flutter calls.
 */
public interface Subscriber {

    void onCall(Map<String, Object> arguments, FlutterBridge.ResultCallback callback);
}
