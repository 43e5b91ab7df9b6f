/*
 * Exercises the app's HTTP layer, with CommonApplication as the application, against a local
 * backend whose base URL goes into the app.host property before each test. Services come from
 * HttpServiceFactory. call composes each request with DefaultTransformer, subscribes a Recorder,
 * and pumps the main looper until the Recorder is done or five seconds pass. The Recorder keeps
 * the reply, the error and whether the bad-network path ran, while passing errors on to
 * ToastObserver; the tests then read the latest toast.
 */
package com.obdatix.disciplehttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galrarel.api.CityService;
import com.galrarel.entity.CityClass;
import com.obdatix.common.app.CommonApplication;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import stub.backend.BackendServer;
import stub.backend.Router;
import stub.backend.Store;

/** The HTTP layer as the app sets it up (CommonApplication), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class HttpLayerTest {

    private BackendServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // Set in each setUp because each test starts a new server.
        System.setProperty("app.host", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoggedInRequestCarriesTheTokenWithoutWhichTheServerRefuses() throws Exception {
        Store.User user = server.store().userByPhone("13800000001");
        // openSession returns a token for the stored user, and the first call is expected to
        // succeed with it.
        DBUtil.setToken(app, server.store().openSession(user));
        Recorder<BaseResponse<CreditInfoResp>> loggedIn = call(HttpServiceFactory.create(AccountService.class).getCreditDetail());
        assertTrue(loggedIn.reply.getSuccess());
        // The reply's user name matching the stored user shows that the server resolved the token
        // to that account.
        assertEquals(user.name, loggedIn.reply.getData().getUserName());

        DBUtil.setToken(app, "");
        Recorder<BaseResponse<CreditInfoResp>> loggedOut = call(HttpServiceFactory.create(AccountService.class).getCreditDetail());
        // With the token cleared, the same call must come back unsuccessful with the not-logged-in
        // code.
        assertFalse(loggedOut.reply.getSuccess());
        assertEquals(Router.NOT_LOGGED_IN, (int) loggedOut.reply.getErrCode());
    }

    @Test
    public void aRefusedReplyReachesOnBusinessErrorAndShowsTheServersMessage() throws Exception {
        Recorder<BaseResponse<CityClass>> refused = call(HttpServiceFactory.create(CityService.class)
                .requestCityIdByLocation(Collections.singletonMap("lng", "east")));

        assertTrue(refused.error instanceof BusinessException);
        assertEquals(Router.BAD_PARAMS, ((BusinessException) refused.error).getCode());
        assertEquals("参数格式错误 lng", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestReachesOnBadNetErrorAndShowsTheNetworkHint() throws Exception {
        // Stopping the server first makes the connection fail, so the error should take the
        // bad-network path instead of the business one.
        server.stop();
        Recorder<BaseResponse<List<CityClass>>> failed = call(HttpServiceFactory.create(CityService.class).postUseAbleCity());

        assertTrue(failed.badNet);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    /** Makes the call through the app's DefaultTransformer and a ToastObserver, and waits for the end. */
    private <R extends BaseResponse> Recorder<R> call(Observable<retrofit2.Response<R>> request) throws InterruptedException {
        Recorder<R> recorder = new Recorder<>(app);
        request.compose(new DefaultTransformer<R>(app)).subscribe(recorder);
        // The deadline is 5000 ms. Each pass runs what is queued on the main looper, then sleeps
        // 20 ms so that background work can progress.
        long end = System.currentTimeMillis() + 5000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Timing out fails the test rather than returning a Recorder with nothing in it.
        if (!recorder.done) {
            fail("no answer");
        }
        return recorder;
    }

    /**
     * Collects the outcome of one call. done is set on either terminal event, and it is what the
     * wait loop in call polls.
     */
    private static final class Recorder<R> extends ToastObserver<R> {
        R reply;
        Throwable error;
        boolean badNet;
        boolean done;

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void onNext(R r) {
            reply = r;
        }

        @Override
        public void onComplete() {
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            // super runs before done is set, so by the time call returns, the base class's
            // handling of the error, including any toast, has run.
            super.onError(e);
            done = true;
        }

        @Override
        public void onBadNetError(Throwable t) {
            badNet = true;
            // Keeps the base class's handling after recording that this path was taken.
            super.onBadNetError(t);
        }
    }
}
