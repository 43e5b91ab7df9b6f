/*
 * Shared helper for the resume tests. It starts a stub backend, points the app.host property at
 * it, logs in the seeded user and stores the session through DBUtil. It also lets tests call the
 * backend directly. post sends a form with the token once logIn has set it, fails the test when
 * the server refuses, and returns the reply's data object. Tests across the package use waitFor to
 * run the main looper until asynchronous work has landed.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.common.util.DBUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** The resume tests' backend: started for the app, a logged-in user, direct calls and waiting. */
public final class ResumeBackend {

    private final BackendServer server;
    private String token;

    public ResumeBackend() throws IOException {
        server = new BackendServer().start();
        // The app.host system property is set to the stub's base URL; constructing another
        // instance points it at the newer server.
        System.setProperty("app.host", server.baseUrl());
    }

    /** Logs the seeded user in and keeps the session as the app does. */
    public void logIn() throws IOException {
        // token is still null here, so this request is sent without the token header; its reply
        // supplies the token and userId.
        JsonObject data = post("user/login/password", "mobile=13800000001&password=secret123");
        token = data.get("token").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        // Writing the token and userId through DBUtil is what makes the screens' own requests run
        // as this user.
        DBUtil.setToken(app, token);
        DBUtil.setUserId(app, data.get("userId").getAsString());
    }

    /** The reply's data of a form post as the logged-in user; fails when refused. */
    public JsonObject post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Each reply is read as UTF-8 JSON with success, errMsg and data members.
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!reply.get("success").getAsBoolean()) {
            fail(path + " refused: " + reply.get("errMsg"));
        }
        // Data that is not a JSON object, such as JSON null or an array, comes back as null.
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /**
     * IOException is rethrown unchecked so that this call can sit inside waitFor's BooleanSupplier
     * lambdas.
     */
    public JsonObject resume() {
        try {
            return post("resume/detail", "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for up to 5 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs posted callbacks, such as the handling of network
            // replies; without it, conditions on views would never change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Sleeping 20 ms lets background threads progress; with the 5000 ms limit, that allows
            // at most about 250 rounds.
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
