package com.elvitec.tiantianlianzi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.activity.LoginActivity;
import com.elvitec.tiantianlianzi.tools.SHA256Encrypt;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.pen.StubPen;
import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Each test gets a fresh phone (Host) and a fresh server stand-in that the app points at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startPhoneAndServer() throws IOException {
        Host.setUpPhone();
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Posts a form to the server stand-in, as a second client would, and returns its answer. */
    protected String post(String route, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + route).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Registers a pupil on the server (password sent as the app sends it). */
    protected void registerOnServer(String name, String email, String password) throws IOException {
        post("register/register", "username", name, "phone", "13800138000", "email", email, "grade", "一年级",
                "city", "北京", "password", SHA256Encrypt.bin2hex(password));
    }

    /** Logs in through the app's log-in screen and waits for home and its token refresh. */
    protected MainActivity logIn(String email, String password) {
        Activity login = Host.start(new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.userEmail_et)).setText(email);
        ((EditText) login.findViewById(R.id.userPwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(waitFor(() -> Host.front() instanceof MainActivity && ShadowLog.getLogsForTag("result").stream()
                .anyMatch(log -> log.msg.startsWith("refresh token response"))));
        return (MainActivity) Host.front();
    }

    /** Registers and logs in a pupil, ending on home. */
    protected MainActivity signedIn() throws IOException {
        registerOnServer("小明", "xiaoming@example.com", "abc123");
        return logIn("xiaoming@example.com", "abc123");
    }

    protected static boolean waitFor(BooleanSupplier condition) {
        return Host.runUntil(condition, 5000);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String sp(String key) {
        return SpUtils.getString(app(), key);
    }

    protected static String uid() {
        return String.valueOf(SpUtils.getInt(app(), "user_id"));
    }

    /** A pen switched on whose address the app stored when it was last connected. */
    protected static StubPen pairedPen() {
        SpUtils.putString(app(), "macAdress", PEN);
        return StubPen.install("智能笔A1", PEN, 87);
    }

    protected static final String PEN = "A0:B1:C2:D3:E4:F5";

    /**
     * Streams a pen line of n points from (x, y) by (dx, dy) each, pressed, the last with the given
     * pressure (0 lifts the pen), and lets the app take them.
     */
    protected static void line(StubPen pen, int x, int y, int dx, int dy, int n, int lastPressure) {
        for (int i = 0; i < n; i++) {
            pen.stream(x + i * dx, y + i * dy, i < n - 1 ? 300 : lastPressure);
        }
        waitFor(() -> true);
    }

    /** As a second client of the signed-in pupil: enters this week's exam and answers its four questions. */
    protected void finishSheet(String... answers) throws IOException {
        String sheet = JsonParser.parseString(post("exam/enter", "user_id", uid(), "token", sp("token")))
                .getAsJsonObject().getAsJsonObject("data").get("sheet_no").getAsString();
        for (int i = 0; i < answers.length; i++) {
            post("page/submit", "user_id", uid(), "refresh_token", sp("token"), "sheet_no", sheet,
                    "method", "1", "serial", String.valueOf(i + 1), "answer", answers[i]);
        }
    }
}
