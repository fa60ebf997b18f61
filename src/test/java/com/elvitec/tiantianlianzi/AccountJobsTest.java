/*
 * Drives the app end to end through its account screens against a fresh server per test, checking
 * both what the screens show and what the server then holds. Several tests start from home(),
 * which registers a pupil and logs in directly on the server, seeds the preferences a login leaves
 * and launches the app; others go through the log-in or register screens. The static helpers
 * await, type, pickRow, json and code are also used by the rules tests.
 */
package com.elvitec.tiantianlianzi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.activity.ChangePwdActivity;
import com.elvitec.tiantianlianzi.activity.ChangeUserInfoActivity;
import com.elvitec.tiantianlianzi.activity.ForgetPwdActivity;
import com.elvitec.tiantianlianzi.activity.HelpAndFeedbackActivity;
import com.elvitec.tiantianlianzi.activity.HistoryGradeActivity;
import com.elvitec.tiantianlianzi.activity.LoginActivity;
import com.elvitec.tiantianlianzi.activity.RegisterActivity;
import com.elvitec.tiantianlianzi.activity.UserInfoActivity;
import com.elvitec.tiantianlianzi.activity.UserInfoSettingActivity;
import com.elvitec.tiantianlianzi.tools.SHA256Encrypt;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Test;

import java.io.IOException;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1-8 of the plan: start and home, log in, register, forgotten password, profile, settings, history, help. */
public class AccountJobsTest extends AppTestBase {
    /**
     * The e-mail used by home(), the forgotten-password test and AccountRulesTest.
     */
    static final String EMAIL = "xiaoming@example.com";

    @Test
    public void homeRefreshesTokenAndShowsCachedProfile() throws IOException {
        MainActivity home = home();
        // the app now holds the server's new token, and the one it started with is void
        assertEquals(200, code(post("person/userinfo", "user_id", "1", "token", sp("token"))));
        assertEquals(401, code(post("person/userinfo", "user_id", "1", "token", firstToken)));
        // Name and grade match what home() stored in the preferences.
        assertEquals("小明", text(home, R.id.userName_tv));
        assertEquals("一年级", text(home, R.id.userGrade_tv));
    }

    @Test
    public void refusedRefreshOpensLogin() {
        // The fresh phone has empty preferences, so launch finds user id 0 and an empty token, and
        // the refresh it attempts is expected to be refused.
        Host.launch();
        await(LoginActivity.class);
        // Only the latest toast is read, so this must be the last one shown before the log-in
        // screen.
        assertEquals("需要重新登录", lastToast());
    }

    @Test
    public void logInStoresSessionAndOpensHome() throws IOException {
        // Goes through the real log-in screen, unlike home(), so the keys checked below are the
        // ones the app itself stores.
        MainActivity home = signedIn();
        assertEquals("小明", text(home, R.id.userName_tv));
        // The only pupil on the fresh server has id 1, stored as an int rather than a string.
        assertEquals(1, SpUtils.getInt(app(), "user_id"));
        assertFalse(sp("token").isEmpty());
        assertEquals("一年级", sp("user_grade"));
        assertEquals(EMAIL, sp("user_email"));
        // the stored refresh token is the server's
        assertEquals(200, code(post("token/refresh", "user_id", "1", "refresh_token", sp("refresh_token"))));
    }

    @Test
    public void registerWithCityAndGradeLogsInToHome() {
        Activity login = Host.start(new Intent(app(), LoginActivity.class));
        click(login, R.id.register_tv);
        RegisterActivity form = await(RegisterActivity.class);
        type(form, R.id.userName_et, "小红");
        type(form, R.id.userEmail_et, "xiaohong@example.com");
        type(form, R.id.userPwd_et, "abc123");
        type(form, R.id.userPwdConfirm_et, "abc123");
        type(form, R.id.userMobile_et, "13900139000");
        click(form, R.id.userCity_tv);
        CityPickerActivity picker = await(CityPickerActivity.class);
        // The picker's list is taken as the first child of the content root.
        ListView cities = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Rows appear only after layout, so wait for at least three before clicking row 2.
        assertTrue(waitFor(() -> cities.getChildCount() > 2));
        cities.performItemClick(cities.getChildAt(2), 2, 2);
        // Passes only once the picker has closed and the form shows the city from row 2.
        assertTrue(waitFor(() -> Host.front() == form && text(form, R.id.userCity_tv).equals("广州")));
        click(form, R.id.selectGrade_ll);
        ChangeUserInfoActivity grades = await(ChangeUserInfoActivity.class);
        // Row 2 of the grade list is expected to be the grade checked below; setting_tv confirms
        // the choice.
        pickRow(grades.findViewById(R.id.level_lv), 2);
        click(grades, R.id.setting_tv);
        assertTrue(waitFor(() -> Host.front() == form && text(form, R.id.userGrade_tv).equals("二年级")));
        // Registering logs in automatically, so home is reached without the log-in screen.
        click(form, R.id.register_btn);
        MainActivity home = await(MainActivity.class);
        assertEquals("小红", text(home, R.id.userName_tv));
        assertEquals("二年级", text(home, R.id.userGrade_tv));
        // grade and city come back in the automatic login's answer: the server holds the picked ones
        assertEquals("广州", sp("user_city"));
    }

    @Test
    public void forgottenPasswordSetsNewPasswordThatLogsIn() throws IOException {
        // A password can only be reset for a pupil the server already knows.
        registerOnServer("小明", EMAIL, "abc123");
        Activity login = Host.start(new Intent(app(), LoginActivity.class));
        click(login, R.id.forgetPwd_tv);
        ForgetPwdActivity forget = await(ForgetPwdActivity.class);
        type(forget, R.id.userName_et, "小明");
        type(forget, R.id.userEmail_et, EMAIL);
        click(forget, R.id.nextStep_btn);
        ChangePwdActivity change = await(ChangePwdActivity.class);
        // Reads the code the server issued for this address, as the pupil would from the mail.
        type(change, R.id.verifyCode_et, server.lastCode(EMAIL));
        type(change, R.id.userPwd_et, "xyz789");
        type(change, R.id.userPwdConfirm_et, "xyz789");
        click(change, R.id.changeNewPwd_btn);
        // The app returns to log-in after the change; reaching home with the new password proves
        // the server stored it.
        LoginActivity again = await(LoginActivity.class);
        type(again, R.id.userEmail_et, EMAIL);
        type(again, R.id.userPwd_et, "xyz789");
        click(again, R.id.login_btn);
        await(MainActivity.class);
    }

    @Test
    public void profileShowsCacheThenCountAndRankFromServer() throws IOException {
        MainActivity home = home();
        // Submits one finished exam as a second client, so the server has a count and a rank to
        // report.
        finishSheet("一", "十", "口", "口");
        click(home, R.id.userInfo_ll);
        UserInfoActivity profile = await(UserInfoActivity.class);
        assertEquals("小明", text(profile, R.id.userName_tv));
        assertEquals("一年级", text(profile, R.id.userGrade_tv));
        // The count arrives from the server after the cached name and grade show, so wait for it;
        // as the only pupil the rank is 1.
        assertTrue(waitFor(() -> text(profile, R.id.competitionNumber_tv).equals("1")));
        assertEquals("1", text(profile, R.id.currentRank_tv));
    }

    @Test
    public void nicknameEditThroughSettingsIsSavedOnServerAndInCache() throws IOException {
        click(home(), R.id.userInfo_ll);
        UserInfoActivity profile = await(UserInfoActivity.class);
        click(profile, R.id.setting_tv);
        UserInfoSettingActivity settings = await(UserInfoSettingActivity.class);
        click(settings, R.id.setNickname_tv);
        ChangeUserInfoActivity edit = await(ChangeUserInfoActivity.class);
        type(edit, R.id.userName_et, "小刚");
        click(edit, R.id.saveName_btn);
        // Saving closes the edit screen back to settings.
        assertTrue(waitFor(() -> Host.front() == settings));
        click(settings, R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() == profile));
        // The profile shows the new name on return without being restarted.
        assertEquals("小刚", text(profile, R.id.userName_tv));
        // A fresh log-in on the server returns the stored name, so the edit reached the server and
        // not only the cache.
        JsonObject again = json(post("auth/login", "email", EMAIL, "password", SHA256Encrypt.bin2hex("abc123")));
        assertEquals("小刚", again.getAsJsonObject("data").getAsJsonObject("userinfo").get("username").getAsString());
    }

    @Test
    public void historyListsPastScores() throws IOException {
        MainActivity home = home();
        finishSheet("一", "十", "口", "口");
        click(home, R.id.userInfo_ll);
        click(await(UserInfoActivity.class), R.id.historyGrade_ll);
        HistoryGradeActivity history = await(HistoryGradeActivity.class);
        ListView list = history.findViewById(R.id.historyGrade_lv);
        // One finished sheet gives one row, loaded asynchronously.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        assertEquals("第1名", ((TextView) row.findViewById(R.id.historyGradeRank_tv)).getText().toString());
        assertEquals("50分", ((TextView) row.findViewById(R.id.historyGradeScore_tv)).getText().toString());
        // The time shows only a four-digit year, month and day.
        assertTrue(((TextView) row.findViewById(R.id.historyGradeTime_tv)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void helpPageShowsAndGoesBack() {
        // Started directly without a login.
        Activity profile = Host.start(new Intent(app(), UserInfoActivity.class));
        click(profile, R.id.helpAndFeedback_ll);
        HelpAndFeedbackActivity help = await(HelpAndFeedbackActivity.class);
        assertEquals("帮助与反馈", text(help, R.id.topTitle_tv));
        assertTrue(Host.texts(help).stream().anyMatch(t -> t.contains("连接智能笔")));
        click(help, R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() == profile));
    }

    /**
     * Token from home()'s direct login, kept so a test can check the app replaced it; null until
     * home() runs.
     */
    private String firstToken;

    /** A pupil signed in earlier (session keys as a login leaves them) starts the app: home, token refreshed. */
    private MainActivity home() throws IOException {
        registerOnServer("小明", EMAIL, "abc123");
        // Logs in as a second client, the password hashed as the app hashes it, to get real
        // session keys.
        JsonObject data = json(post("auth/login", "email", EMAIL, "password", SHA256Encrypt.bin2hex("abc123")))
                .getAsJsonObject("data");
        firstToken = data.get("token").getAsString();
        // Seeds the keys the app's own login leaves, so launch starts signed in.
        SpUtils.putInt(app(), "user_id", data.get("user_id").getAsInt());
        SpUtils.putString(app(), "token", firstToken);
        SpUtils.putString(app(), "refresh_token", data.get("refresh_token").getAsString());
        SpUtils.putString(app(), "user_name", "小明");
        SpUtils.putString(app(), "user_grade", "一年级");
        Activity home = Host.launch();
        // Waits until the launch refresh has stored a different token, so callers see the rotated
        // session.
        assertTrue(waitFor(() -> !sp("token").equals(firstToken)));
        return (MainActivity) home;
    }

    static <T extends Activity> T await(Class<T> type) {
        // Polls until the front activity has this type, failing with its simple name after
        // waitFor's limit.
        assertTrue(type.getSimpleName(), waitFor(() -> type.isInstance(Host.front())));
        return type.cast(Host.front());
    }

    /**
     * Sets the text directly, with no key events or focus; the view must be an EditText.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void pickRow(ListView list, int position) {
        // Waits until the row exists; position is passed as both the position and the row id.
        assertTrue(waitFor(() -> list.getChildCount() > position));
        list.performItemClick(list.getChildAt(position), position, position);
    }



    static JsonObject json(String text) {
        // Throws if the answer is not a JSON object.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static int code(String answer) {
        // The server's status field in the body, such as 200 or 401, not the HTTP status.
        return json(answer).get("code").getAsInt();
    }
}
