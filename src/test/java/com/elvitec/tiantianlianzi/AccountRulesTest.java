/*
 * Checks the rules behind the account screens: the order in which form checks report a failure,
 * how history rows are styled by rank, which server refusals reach the user and how the eye icons
 * toggle password visibility. Field-check tests read the toast right after the click, so those
 * checks must toast without waiting on the server; the refusal tests wait, since their answers
 * come back from the server.
 */
package com.elvitec.tiantianlianzi;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.Bean.HistoryGradeBean;
import com.elvitec.tiantianlianzi.activity.ChangePwdActivity;
import com.elvitec.tiantianlianzi.activity.ChangeUserInfoActivity;
import com.elvitec.tiantianlianzi.activity.HistoryGradeActivity;
import com.elvitec.tiantianlianzi.activity.LoginActivity;
import com.elvitec.tiantianlianzi.activity.RegisterActivity;
import com.elvitec.tiantianlianzi.adapter.HistoryGradeAdapter;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import stubs.host.Host;

import static com.elvitec.tiantianlianzi.AccountJobsTest.EMAIL;
import static com.elvitec.tiantianlianzi.AccountJobsTest.app;
import static com.elvitec.tiantianlianzi.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the account jobs rest on: check orders, rank styling and the server refusals the screens show. */
public class AccountRulesTest extends AppTestBase {

    @Test
    public void registrationReportsOnlyTheFirstFailingCheck() {
        // Started directly, so the checks need no session or server data.
        Activity form = Host.start(new Intent(app(), RegisterActivity.class));
        // name, e-mail, password, confirmation, expected toast: every row also breaks all later checks
        String[][] rows = {
                {"", "", "", "", "用户名不能为空"},
                {"小明", "", "", "", "邮箱不能为空"},
                {"小明", "bad", "", "x", "密码不能为空"},
                {"小明", "bad", "abc", "", "确认密码不能为空"},
                {"小明", "bad", "abc", "abd", "密码长度应该不少于6位,并且由数字和字符组成"},
                {"小明", "bad", "abc123", "abc124", "您前后输入的密码不同"},
                {"小明", "bad", "abc123", "abc123", "您输入的邮箱格式不正确"}};
        // The rows fix the order: "abc" against "abd" fails both length and match yet reports
        // length, so validity comes before equality here, and the e-mail "bad" is reported only
        // once the passwords agree.
        expectToasts(form, new int[]{R.id.userName_et, R.id.userEmail_et, R.id.userPwd_et, R.id.userPwdConfirm_et},
                R.id.register_btn, rows);
    }

    @Test
    public void passwordMismatchIsReportedBeforeValidity() {
        // The reset screen takes the pupil's name and e-mail as extras.
        Intent reset = new Intent(app(), ChangePwdActivity.class).putExtra("userName", "小明").putExtra("email", EMAIL);
        Activity screen = Host.start(reset);
        // Here the order is reversed: "abc" against "abd" reports the mismatch though both are too
        // short; only equal short passwords reach the validity message.
        expectToasts(screen, new int[]{R.id.userPwd_et, R.id.userPwdConfirm_et}, R.id.changeNewPwd_btn, new String[][]{
                {"abc", "abd", "两次密码不一致"}, {"abc", "abc", "密码长度不少于6位,并且由数字和字符组成"}});
        // flag 3 with this title opens the edit screen for a new password, whose messages are
        // worded differently again.
        Activity edit = Host.start(new Intent(app(), ChangeUserInfoActivity.class).putExtra("flag", 3)
                .putExtra("toptitle", "修改密码"));
        expectToasts(edit, new int[]{R.id.resetPwd_et, R.id.resetPwdAgain_et}, R.id.saveNewPwd_btn, new String[][]{
                {"abc", "abd", "您两次输入的密码不一致"}, {"abc", "abc", "您的密码长度应不少于6位,并且由数字和字符组成"}});
    }

    /** Per row: types its first entries into the fields, taps the button and expects its last entry as the toast. */
    private static void expectToasts(Activity screen, int[] fields, int button, String[][] rows) {
        // Every field is retyped on each row, so no value carries over; a row holds one entry per
        // field plus the toast.
        for (String[] row : rows) {
            for (int i = 0; i < fields.length; i++) {
                type(screen, fields[i], row[i]);
            }
            click(screen, button);
            // Compared at once, as only the latest toast is read.
            assertEquals(row[fields.length], lastToast());
        }
    }

    @Test
    public void historyRowsStyleRanksOneTwoThreeAndOthers() {
        // Gson reads this relaxed JSON with unquoted keys and single quotes.
        String json = "{data:{scores:[{rank:1,score:100,time:{date:'2024-05-06 10:00:00'}},{rank:2,score:75,time:{date:'2024-04-29 10:00:00'}},"
                + "{rank:3,score:50,time:{date:'2024-04-22 10:00:00'}},{rank:7,score:25,time:{date:'2024-04-15 10:00:00'}}]}}";
        // Built straight from the parsed bean and the application context, with no activity or
        // list.
        HistoryGradeAdapter adapter = new HistoryGradeAdapter(new Gson().fromJson(json, HistoryGradeBean.class), app());
        int white = app().getColor(R.color.white);
        // Per row: background, rank colour, time colour; ranks 1 to 3 have their own backgrounds
        // and white text, rank 7 the plain one with black rank and dark grey time.
        int[][] looks = {{R.drawable.first_bg1, white, white}, {R.drawable.second_bg1, white, white},
                {R.drawable.third_bg1, white, white}, {R.drawable.other_bg, app().getColor(R.color.black), app().getColor(R.color.dark_gray)}};
        View row = null;
        for (int i = 0; i < looks.length; i++) {
            // one recycled row throughout, as the list reuses rows
            row = adapter.getView(i, row, null);
            TextView rank = row.findViewById(R.id.historyGradeRank_tv), time = row.findViewById(R.id.historyGradeTime_tv);
            assertEquals(looks[i][0], shadowOf(row.findViewById(R.id.historyGrade_rl).getBackground()).getCreatedFromResId());
            // With the row reused, a rank 7 row that kept rank 3's white text fails here.
            assertEquals(looks[i][1], rank.getCurrentTextColor());
            assertEquals(looks[i][2], time.getCurrentTextColor());
        }
        assertEquals("第7名", ((TextView) row.findViewById(R.id.historyGradeRank_tv)).getText().toString());
        // Only the date part of the entry's time string, the text before the space.
        assertEquals("2024-04-15", ((TextView) row.findViewById(R.id.historyGradeTime_tv)).getText().toString());
    }

    @Test
    public void screensShowTheServersRefusals() throws IOException {
        // The account the wrong log-in, the second registration and the reset below all meet.
        registerOnServer("小明", EMAIL, "abc123");
        Activity login = Host.start(new Intent(app(), LoginActivity.class));
        type(login, R.id.userEmail_et, EMAIL);
        type(login, R.id.userPwd_et, "abc124");
        click(login, R.id.login_btn);
        assertToast("密码错误");
        // A refused log-in leaves the app on the same screen.
        assertSame(login, Host.front());

        Activity form = Host.start(new Intent(app(), RegisterActivity.class));
        type(form, R.id.userName_et, "小红");
        type(form, R.id.userEmail_et, EMAIL);
        type(form, R.id.userPwd_et, "abc123");
        type(form, R.id.userPwdConfirm_et, "abc123");
        click(form, R.id.register_btn);
        assertToast("该邮箱已被注册");

        Activity reset = Host.start(new Intent(app(), ChangePwdActivity.class).putExtra("userName", "小明").putExtra("email", EMAIL));
        // Asks for a code and waits until the server has issued one, so the code check has
        // something to compare with.
        click(reset, R.id.sendVerifty_tv);
        assertTrue(waitFor(() -> server.lastCode(EMAIL) != null));
        type(reset, R.id.verifyCode_et, "wrong");
        type(reset, R.id.userPwd_et, "xyz789");
        type(reset, R.id.userPwdConfirm_et, "xyz789");
        click(reset, R.id.changeNewPwd_btn);
        assertToast("验证码错误");
        assertSame(reset, Host.front());

        // A token the server does not accept, written before the history screen loads.
        SpUtils.putString(app(), "token", "expired");
        Activity history = Host.start(new Intent(app(), HistoryGradeActivity.class));
        // This refusal is only logged under the tag result, not toasted, so the log is searched.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("result").stream().anyMatch(log -> log.msg.contains("登录已失效"))));
        assertSame(history, Host.front());
        // When refused, no adapter is set and the screen stays in front.
        assertNull(((ListView) history.findViewById(R.id.historyGrade_lv)).getAdapter());
    }

    /** Each eye icon shows its password field as visible text and masks it again. */
    @Test
    public void eyeIconsShowAndMaskPasswords() {
        Activity login = Host.start(new Intent(app(), LoginActivity.class));
        assertEyeToggles(login, R.id.canWatchPwd_iv, R.id.userPwd_et);
        Activity edit = Host.start(new Intent(app(), ChangeUserInfoActivity.class).putExtra("flag", 3)
                .putExtra("toptitle", "修改密码"));
        assertEyeToggles(edit, R.id.canWatchPwd_iv, R.id.resetPwd_et);
        assertEyeToggles(edit, R.id.canWatchPwdConfirm_iv, R.id.resetPwdAgain_et);
        assertEyeToggles(edit, R.id.canWatchOriginPwdConfirm_iv, R.id.inputOrginPwd_et);
    }

    /**
     * The first click must show the field as visible text, the second must mask it again.
     */
    private static void assertEyeToggles(Activity screen, int eye, int field) {
        EditText password = screen.findViewById(field);
        click(screen, eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(screen, eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    /**
     * Waits, since these toasts follow a server round trip; the text is trimmed before comparing.
     */
    private static void assertToast(String info) {
        assertTrue(info, waitFor(() -> lastToast() != null && lastToast().trim().equals(info)));
    }
}
