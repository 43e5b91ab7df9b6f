/*
 * Helpers for the account screen tests. startBackend starts a stub server and points the
 * "app.host" system property at it. routeIntent captures the intent that a route starts from a
 * throwaway activity, and logIn posts a phone and password to the server and, on success, stores
 * the session in DBUtil. Tests start the backend first, then log in, then build a screen from
 * routeIntent.
 */
package com.obdatix.customer.me.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.common.util.DBUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.backend.BackendServer;

/** Shared set-up of the account screens' tests: the backend, routes and log-in. */
final class AccountTests {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AccountTests() {
    }

    static BackendServer startBackend() throws IOException {
        BackendServer server = new BackendServer().start();
        // Set after start so that baseUrl is known; the property stays at this server until the
        // next start overwrites it.
        System.setProperty("app.host", server.baseUrl());
        return server;
    }

    /** The intent that the route opens from a screen, as the app starts it. */
    static Intent routeIntent(RouteBuilder route) {
        // A new, fully set-up activity for each call, so the route has a live caller to start
        // from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        route.navigation(caller);
        // Null when the route started no activity.
        return shadowOf(caller).getNextStartedActivity();
    }

    /** Logs in at the backend and keeps the session as the app does; false when refused. */
    static boolean logIn(BackendServer server, String phone, String password) throws IOException {
        // The path is appended with no separator, so baseUrl must supply the trailing slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "user/login/password").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // The password is URL-encoded; the phone is written as given, which suits the
            // digit-only numbers the tests pass.
            out.write(("mobile=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here on an HTTP error status, so only a replied
        // refusal reaches the check below.
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // A refused log-in is told apart by the reply's success flag, not by the status code.
        if (!reply.get("success").getAsBoolean()) {
            return false;
        }
        JsonObject data = reply.getAsJsonObject("data");
        Context app = RuntimeEnvironment.getApplication();
        DBUtil.setToken(app, data.get("token").getAsString());
        DBUtil.setUserId(app, data.get("userId").getAsString());
        // The mobile is stored as the name, which is what ChangePhoneActivityTest reads back with
        // DBUtil.getName.
        DBUtil.setName(app, data.get("mobile").getAsString());
        return true;
    }
}
