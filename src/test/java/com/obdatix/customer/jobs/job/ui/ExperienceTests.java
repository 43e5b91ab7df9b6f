package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.common.util.DBUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Shared set-up of the experience and sign-in areas' tests: the backend, routes, log-in, server calls, waiting. */
public final class ExperienceTests {

    private ExperienceTests() {
    }

    public static BackendServer startBackend() throws IOException {
        BackendServer server = new BackendServer().start();
        System.setProperty("app.host", server.baseUrl());
        RouteBuilder.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** The intent that the route opens from a screen, as the app starts it. */
    static Intent routeIntent(RouteBuilder route) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        route.navigation(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    public static Intent routeIntent(String path) {
        return routeIntent(RouteBuilder.newInstance(path));
    }

    /** Logs user 10001 in at the backend and keeps the session as the app does. */
    public static void logIn(BackendServer server) throws IOException {
        logIn(server, "13800000001", "secret123");
    }

    /** Logs user 10002, who holds the seeded applies, in. */
    static void logInApplicant(BackendServer server) throws IOException {
        logIn(server, "13800000002", "hello456");
    }

    /** Logs in at the backend and keeps the session as the app does. */
    public static void logIn(BackendServer server, String phone, String password) throws IOException {
        JsonObject data = post(server, "user/login/password", "mobile=" + phone + "&password=" + password)
                .getAsJsonObject("data");
        Context app = RuntimeEnvironment.getApplication();
        DBUtil.setToken(app, data.get("token").getAsString());
        DBUtil.setUserId(app, data.get("userId").getAsString());
    }

    /** The job's detail as the server serves it to the logged-in user. */
    static JsonObject detail(BackendServer server, long partJobId) throws IOException {
        return post(server, "partJob/detail", "partJobId=" + partJobId).getAsJsonObject("data");
    }

    /** Whether the logged-in user's favourites hold the job, as the server tells. */
    static boolean favourite(BackendServer server, long partJobId) {
        try {
            return detail(server, partJobId).get("hasFavorite").getAsBoolean();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A form post to the backend with the logged-in user's token; the whole reply. */
    public static JsonObject post(BackendServer server, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String token = DBUtil.getToken(RuntimeEnvironment.getApplication());
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The page that the server serves at that address, as text. */
    static String page(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Lets the main looper's clock run on until the condition holds, for up to 5 real seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }
}
