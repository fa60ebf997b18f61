/*
 * Edits one account setting per visit, chosen by the integer extra "flag": nickname, mobile,
 * password or grade. initView turns that flag into which panel or list is visible. Save buttons
 * validate their input and call httpChangeUserInfo. That method posts the cached user_id and token
 * plus the changed value, and on a JSON code of 200 updates the cached name or phone and closes
 * the screen. In grade mode the confirm text either returns the picked grade to the caller, when
 * launched with isRegister, or posts it and caches it locally.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.adapter.LevelAdapter;
import com.elvitec.tiantianlianzi.global.MyApplication;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SHA256Encrypt;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.elvitec.tiantianlianzi.tools.VerifyDataUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.setting_tv)
    TextView setting_tv;
    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.canWatchPwd_iv)
    ImageView canWatchPwd_iv;
    @Bind(R.id.canWatchPwdConfirm_iv)
    ImageView canWatchPwdConfirm_iv;
    @Bind(R.id.canWatchOriginPwdConfirm_iv)
    ImageView canWatchOriginPwdConfirm_iv;
    /**
     * Screen mode from the intent: 1 nickname, 2 mobile, 3 password, 4 grade. Any other value,
     * including the default 0, changes no visibility.
     */
    private int flag;
    /**
     * Parallel to linearLayouts: names[i] is the panel made visible for mode i+1.
     */
    private int[] names = {R.id.changeNickname_ll, R.id.changeMobile_ll, R.id.changePwd_ll};
    private LinearLayout[] linearLayouts = new LinearLayout[3];
    private ListView level_lv;
    private LevelAdapter adapter;
    private String[] levelNames = new String[]{"幼儿班", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    /**
     * Parallel arrays filled in initView. saveBtns follows namesBtn, and editTexts follows
     * namesEdit, so onClick's indexes 0–4 mean name, phone, new password, confirmation and
     * original password.
     */
    private int[] namesBtn = {R.id.saveName_btn, R.id.saveMobile_btn, R.id.saveNewPwd_btn};
    private Button[] saveBtns = new Button[3];
    private int[] namesEdit = {R.id.userName_et, R.id.userMobile_et, R.id.resetPwd_et, R.id.resetPwdAgain_et, R.id.inputOrginPwd_et};
    private EditText[] editTexts = new EditText[5];
    /**
     * Null until a grade row is tapped; holds the display text of that row.
     */
    private String selectGrade;
    private boolean isPwdVisible = false;
    private boolean isConfirmPwdVisible = false;
    private boolean isOrgPwdVisible = false;
    /**
     * Set only in mode 4 and read only by the grade confirm click.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);
        ButterKnife.bind(this);
        // A missing extra gives 0, which shows no panel.
        flag = getIntent().getIntExtra("flag", 0);
        topTitle_tv.setText(getIntent().getStringExtra("toptitle"));
        initView();

    }

    private void initView() {
        level_lv = findViewById(R.id.level_lv);
        adapter = new LevelAdapter(this, levelNames);
        level_lv.setAdapter(adapter);
        level_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Redraw after setSelection so the highlight moves. The stored grade is the
                // display text itself, which is sent to the server and saved locally as is.
                adapter.setSelection(i);
                adapter.notifyDataSetChanged();
                selectGrade = levelNames[i];
            }
        });
        // These loops have to run before the switch below, which indexes linearLayouts.
        for (int i = 0; i < names.length; i++) {
            linearLayouts[i] = findViewById(names[i]);
        }
        for (int j = 0; j < namesBtn.length; j++) {
            saveBtns[j] = findViewById(namesBtn[j]);
            saveBtns[j].setOnClickListener(this);
        }
        for (int k = 0; k < namesEdit.length; k++) {
            editTexts[k] = findViewById(namesEdit[k]);
            editTexts[k].setOnClickListener(this);
        }
        back_ll.setOnClickListener(this);

        switch (flag) {
            case 1:
                linearLayouts[0].setVisibility(View.VISIBLE);
                setting_tv.setVisibility(View.GONE);
                break;
            case 2:
                linearLayouts[1].setVisibility(View.VISIBLE);
                setting_tv.setVisibility(View.GONE);
                break;
            case 3:
                linearLayouts[2].setVisibility(View.VISIBLE);
                setting_tv.setVisibility(View.GONE);
                break;
            case 4:
                setting_tv.setVisibility(View.VISIBLE);
                setting_tv.setText("确定");
                level_lv.setVisibility(View.VISIBLE);
                setting_tv.setOnClickListener(this);
                // Read here only, so isRegister stays false in every other mode.
                isRegister = getIntent().getBooleanExtra("isRegister", false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.canWatchPwd_iv:
                // Switches between masked and plain text through the input type. The flag and icon
                // change together so the next click reverses the switch.
                if (isPwdVisible) {
                    editTexts[2].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isPwdVisible = false;
                    canWatchPwd_iv.setImageResource(R.drawable.hide_icon);
                } else {
                    editTexts[2].setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isPwdVisible = true;
                    canWatchPwd_iv.setImageResource(R.drawable.display_icon);
                }
                break;
            case R.id.canWatchPwdConfirm_iv:
                if (isConfirmPwdVisible) {
                    editTexts[3].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isConfirmPwdVisible = false;
                    canWatchPwdConfirm_iv.setImageResource(R.drawable.hide_icon);
                } else {
                    editTexts[3].setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isConfirmPwdVisible = true;
                    canWatchPwdConfirm_iv.setImageResource(R.drawable.display_icon);
                }

                break;
            case R.id.saveName_btn:
                String newUserName = editTexts[0].getText().toString();
                // The name is not trimmed, so only a truly empty field is refused and a name of
                // spaces is sent.
                if (!newUserName.equals("")) {
                    httpChangeUserInfo(0, newUserName, "");
                } else {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.saveMobile_btn:
                String newPhone = editTexts[1].getText().toString().trim();
                // The number is trimmed first and then checked with validVaule mode 2, the phone
                // rule.
                boolean isPhoneValid = VerifyDataUtils.validVaule(newPhone, 2);
                if (isPhoneValid) {
                    httpChangeUserInfo(1, newPhone, "");

                } else {
                    Toast.makeText(this, "您输入的手机号码格式不正确", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.canWatchOriginPwdConfirm_iv:
                if (isOrgPwdVisible) {
                    editTexts[4].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isOrgPwdVisible = false;
                    canWatchOriginPwdConfirm_iv.setImageResource(R.drawable.hide_icon);
                } else {
                    editTexts[4].setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isOrgPwdVisible = true;
                    canWatchOriginPwdConfirm_iv.setImageResource(R.drawable.display_icon);
                }

                break;
            case R.id.saveNewPwd_btn:
                String newPwd = editTexts[2].getText().toString().trim();
                String confirmPwd = editTexts[3].getText().toString().trim();
                String orgPwd = editTexts[4].getText().toString().trim();
                boolean isSame = VerifyDataUtils.isequals(newPwd, confirmPwd);
                boolean isLengthValid = VerifyDataUtils.validVaule(newPwd, 3);
                // A mismatch is reported before the length/character rule. The original password
                // is not checked locally and goes to the server as typed, trimmed.
                if (!isSame) {
                    Toast.makeText(this, "您两次输入的密码不一致", Toast.LENGTH_LONG).show();

                } else if (!isLengthValid) {
                    Toast.makeText(this, "您的密码长度应不少于6位,并且由数字和字符组成", Toast.LENGTH_LONG).show();

                } else {
                    httpChangeUserInfo(2, newPwd, orgPwd);
                }
                break;
            case R.id.back_ll:
                finish();
                break;

            case R.id.setting_tv:
                Log.i("grade", selectGrade + "?//");

                // On the registration path nothing is posted: the grade goes back to the caller
                // with result code 1001 and may be null if no row was tapped.
                if (isRegister) {
                    Intent intent = new Intent();
                    intent.putExtra("grade", selectGrade);
                    setResult(1001, intent);
                    finish();
                } else {
                    // With no grade picked, nothing is sent or saved, but the screen still closes.
                    if (selectGrade != null && !selectGrade.equals("")) {
                        httpChangeUserInfo(3, selectGrade, "");
                        // The grade is cached right after the request starts, without waiting for
                        // the server's answer.
                        SpUtils.putString(this, "user_grade", selectGrade);
                    }

                    finish();
                }


                break;

        }
    }


    /**
     * The flag parameter hides the field and uses its own numbering: 0 username, 1 phone, 2
     * password, 3 grade. oldPwd is only used for 2.
     */
    private void httpChangeUserInfo(final int flag, final String changeInfo,String oldPwd) {
        HttpParams params = new HttpParams();
        // Every change is authorised with the user_id and token cached in SpUtils.
        params.put("user_id", SpUtils.getInt(this, "user_id"));
        params.put("token", SpUtils.getString(this, "token"));
        switch (flag) {
            case 0:
                params.put("username", changeInfo);
                break;
            case 1:
                params.put("phone", changeInfo);
                break;
            case 2:
                // Both the new and old passwords pass through bin2hex, matching the form
                // ChangePwdActivity sends.
                params.put("password", SHA256Encrypt.bin2hex(changeInfo));
                params.put("oldpassword", SHA256Encrypt.bin2hex(oldPwd));

                break;
            case 3:
                params.put("grade", changeInfo);
                break;
        }

        OkGo.post(UrlManage.getChangeUserInfoUrl()).tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            Log.i("changeuserInfo", s + "//");
                            // Only name and phone are re-cached here; the grade was cached by the
                            // caller. Any 200 reply closes the screen.
                            if (object.getInt("code") == 200) {
                                if (flag == 0) {
                                    SpUtils.putString(ChangeUserInfoActivity.this, "user_name", changeInfo);
                                } else if (flag == 1) {
                                    SpUtils.putString(ChangeUserInfoActivity.this, "user_phone", changeInfo);
                                } else if (flag == 2) {
                                    // The toast uses the application context from MyApplication
                                    // rather than this activity, which finishes on the next line.
                                    Toast.makeText(MyApplication.getContext(), "密码修改成功！", Toast.LENGTH_SHORT).show();
                                }
                                finish();

                            } else {
                                Toast.makeText(MyApplication.getContext(), " " + object.getString("info"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, so the user sees no message and the
                            // screen stays open.
                            e.printStackTrace();
                            Log.i("error", e.toString() + "ggg");
                        }

                    }
                });
    }

}
