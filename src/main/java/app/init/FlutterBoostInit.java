/*
 * Sets up the Flutter side of the app as one startup task. The onAppCreate hook configures the
 * bridge and event forwarding, while the initTask hook starts the Boost container through
 * BoostUtil. initFlutter first subscribes the global bridge subscribers and gives the HTTP-info
 * subscriber a login interceptor. It then initialises the native event map and finally installs an
 * EventCenter listener. From then on, each posted event whose class carries FlutterEventName is
 * turned into a map and sent to Flutter under that name.
 */
package app.init;

import android.app.Application;

import com.obdatix.bus_annotation.FlutterEventName;
import com.obdatix.bus_api.FlutterNativeEventMap;
import com.obdatix.common.http.CommonLoginInterceptor;
import com.qtshe.flutterbridgeplugin.message.ResponseMessage;

import base.common.util.BoostUtil;
import base.flutter.subscriber.HttpInfoSubscriber;
import base.startup.core.init.InitTask;
import platform.bridge.FlutterBridge;
import platform.bridge.subscribe.SubscriberManager;
import platform.bridge.util.JsonUtil;
import platform.event.EventCenter;
import platform.flutter.FlutterSetup;

import java.util.Map;

/**
 * flutter
 */
public class FlutterBoostInit extends InitTask {

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public void onAppCreate(Application application) {
        initFlutter(application);
    }

    @Override
    public void initTask(Application application) {
        initBoost(application);
    }

    private void initBoost(Application application) {
        BoostUtil.boostInit(application);
    }

    @Override
    public String tag() {
        return "FlutterBoost";
    }

    private void registerEventListener() {
        // The two observable hooks do nothing here, so posted events are the only thing this
        // listener acts on.
        EventCenter.getInstance().setEventListener(new EventCenter.EventListener() {

            @Override
            public void onObservable(Class... clz) {
            }

            @Override
            public void onObservableDispose(Class... clz) {
            }

            @Override
            public void onPostEvent(Object event) {
                // Events whose class has no FlutterEventName are ignored. The annotation value
                // becomes the method name invoked through FlutterBridge, and the empty reply
                // callback drops any response.
                FlutterEventName name = event.getClass().getAnnotation(FlutterEventName.class);
                if (name != null) {
                    Map map = JsonUtil.Gson2Map(event);
                    FlutterBridge.invokeMethod(name.value(), map, (ResponseMessage message) -> {
                    });
                }
            }
        });
    }

    private void initFlutter(Application application) {
        FlutterSetup.init(false);

        SubscriberManager subscriberManager = SubscriberManager.getInstance();

        subscriberManager.subscribeGlobal();

        // The lookup comes after subscribeGlobal has run. The cast expects the global subscriber
        // registered under requestHttpInfo to be an HttpInfoSubscriber; it then gets a login
        // interceptor built from the application.
        HttpInfoSubscriber request = (HttpInfoSubscriber) subscriberManager.getGlobalSubscriber("requestHttpInfo");
        request.init(new CommonLoginInterceptor(application));

        FlutterNativeEventMap.init(false);
        // The listener is installed last, after FlutterNativeEventMap.init.
        registerEventListener();
    }
}
