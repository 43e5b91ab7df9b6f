package platform.bridge;

import com.qtshe.flutterbridgeplugin.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

import platform.bridge.subscribe.Subscriber;
import platform.bridge.subscribe.SubscriberManager;

/**
 * The method channel between native code and Flutter, in process. No Flutter engine is part of
 * this build: the Flutter side is whatever FlutterHandler is attached (none by default, and then
 * every call is answered with CODE_ERROR).
 */
public final class FlutterBridge {

    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = -1;

    public interface ResultCallback {
        void onResult(ResponseMessage message);
    }

    /**
     * Stands for the Flutter side: answers the methods that native code invokes.
     */
    public interface FlutterHandler {
        ResponseMessage onMethodCall(String method, Map<String, Object> arguments);
    }

    private static volatile FlutterHandler flutterHandler;

    private FlutterBridge() {
    }

    public static void attachFlutter(FlutterHandler handler) {
        flutterHandler = handler;
    }

    /**
     * Native to Flutter: calls method on the Flutter side and hands its reply to callback.
     */
    public static void invokeMethod(String method, Map<String, Object> arguments, ResultCallback callback) {
        FlutterHandler handler = flutterHandler;
        ResponseMessage reply = handler != null
                ? handler.onMethodCall(method, arguments != null ? arguments : new HashMap<String, Object>())
                : message(CODE_ERROR, "no Flutter engine attached");
        if (callback != null) {
            callback.onResult(reply);
        }
    }

    /**
     * Flutter to native: hands the call to the global subscriber registered for method.
     */
    public static void onFlutterCall(String method, Map<String, Object> arguments, ResultCallback callback) {
        Subscriber subscriber = SubscriberManager.getInstance().getGlobalSubscriber(method);
        if (subscriber == null) {
            if (callback != null) {
                callback.onResult(message(CODE_ERROR, "no subscriber for " + method));
            }
            return;
        }
        subscriber.onCall(arguments != null ? arguments : new HashMap<String, Object>(), callback);
    }

    public static ResponseMessage message(int code, String text) {
        ResponseMessage message = new ResponseMessage();
        message.setCode(code);
        message.setMessage(text);
        return message;
    }
}
