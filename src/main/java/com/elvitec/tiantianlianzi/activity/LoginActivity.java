/*
 * Signs a user in by email and password and opens the main screen. onCreate binds the views and
 * routes clicks from four of them to onClick. onClick toggles the password's visibility, opens the
 * forgot-password or register screen, or calls httpLogin. httpLogin posts the credentials with the
 * app version. On a 200 or 401 code it saves the returned tokens and profile through SpUtils, the
 * store HistoryGradeActivity later reads the user id and token from. It then starts MainActivity
 * and closes itself.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.elvitec.tiantianlianzi.Bean.LoginBean;
import com.elvitec.tiantianlianzi.MainActivity;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.global.MyApplication;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.GetAppInfo;
import com.elvitec.tiantianlianzi.tools.SHA256Encrypt;
import com.elvitec.tiantianlianzi.tools.SpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.login_btn)
    Button login_btn;
    @Bind(R.id.register_tv)
    TextView register_tv;
    @Bind(R.id.forgetPwd_tv)
    TextView forgetPwd_tv;
    @Bind(R.id.userEmail_et)
    EditText userEmail_et;
    @Bind(R.id.userPwd_et)
    EditText userPwd_et;
    @Bind(R.id.canWatchPwd_iv)
    ImageView canWatchPwd_iv;

    /**
     * Records which input type the password field currently has, so each click on the icon
     * switches to the other one; it starts false, so the first click shows the password.
     */
    private boolean isPwdVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        login_btn.setOnClickListener(this);
        register_tv.setOnClickListener(this);
        forgetPwd_tv.setOnClickListener(this);
        canWatchPwd_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.canWatchPwd_iv:
                if (isPwdVisible) {
                    // The variation is combined with TYPE_CLASS_TEXT because input-type variations
                    // apply within a class; here the text becomes masked and the icon changes to
                    // hide_icon.
                    userPwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isPwdVisible = false;
                    canWatchPwd_iv.setImageResource(R.drawable.hide_icon);
                } else {
                    userPwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isPwdVisible = true;
                    canWatchPwd_iv.setImageResource(R.drawable.display_icon);
                }
                break;
            case R.id.login_btn:
                httpLogin();
                break;
            case R.id.forgetPwd_tv:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
            // As the last case it needs no break; clicks from any other view match no case and do
            // nothing.
            case R.id.register_tv:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }
    }

    public void httpLogin() {
        // Only the password is trimmed; the email is sent exactly as typed, so any surrounding
        // spaces stay in it.
        String userEmail = userEmail_et.getText().toString();
        String pwd = userPwd_et.getText().toString().trim();
        HttpParams httpParams = new HttpParams();
        httpParams.put("email", userEmail);
        // The password parameter carries the result of SHA256Encrypt.bin2hex on the trimmed text,
        // not the typed text itself.
        httpParams.put("password", SHA256Encrypt.bin2hex(pwd));
        httpParams.put("app_version", GetAppInfo.getVersionName(this));
        // The request is tagged with this activity. onSuccess covers only the HTTP call itself;
        // whether the login worked is read from the "code" field of the JSON body.
        OkGo.post(UrlManage.getLoginUrl()).tag(this).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // the response carries the session tokens, so only the code is logged
                    Log.i("loginactivity", jsonObject.optInt("code")+"//");
                    // Unlike optInt above, getInt throws JSONException when "code" is missing or
                    // not a number, which ends in the catch below with no message to the user.
                    if (jsonObject.getInt("code") == 200) {
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                        // The data and userinfo objects are copied field by field under fixed
                        // keys: user_id and user_sex as ints with putInt, and the tokens and other
                        // profile fields as strings.
                        SpUtils.putString(MyApplication.getContext(), "token", loginBean.getData().getToken());
                        SpUtils.putString(MyApplication.getContext(), "refresh_token", loginBean.getData().getRefresh_token());
                        SpUtils.putInt(MyApplication.getContext(), "user_id", loginBean.getData().getUser_id());
                        SpUtils.putString(MyApplication.getContext(), "user_city", loginBean.getData().getUserinfo().getCity());
                        SpUtils.putString(MyApplication.getContext(), "user_name", loginBean.getData().getUserinfo().getUsername());
                        SpUtils.putString(MyApplication.getContext(), "user_phone", loginBean.getData().getUserinfo().getPhone());
                        SpUtils.putInt(MyApplication.getContext(), "user_sex", loginBean.getData().getUserinfo().getSex());
                        SpUtils.putString(MyApplication.getContext(), "user_grade", loginBean.getData().getUserinfo().getGrade());
                        SpUtils.putString(MyApplication.getContext(), "user_email", loginBean.getData().getUserinfo().getEmail());
                        SpUtils.putString(MyApplication.getContext(), "user_imgurl", loginBean.getData().getUserinfo().getAvatar_url());
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so pressing back in MainActivity
                        // does not return to it.
                        LoginActivity.this.finish();
                    }else if(jsonObject.getInt("code") == 401){
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                        SpUtils.putString(MyApplication.getContext(), "token", loginBean.getData().getToken());
                        SpUtils.putString(MyApplication.getContext(), "refresh_token", loginBean.getData().getRefresh_token());
                        SpUtils.putInt(MyApplication.getContext(), "user_id", loginBean.getData().getUser_id());
                        SpUtils.putString(MyApplication.getContext(), "user_city", loginBean.getData().getUserinfo().getCity());
                        SpUtils.putString(MyApplication.getContext(), "user_name", loginBean.getData().getUserinfo().getUsername());
                        SpUtils.putString(MyApplication.getContext(), "user_phone", loginBean.getData().getUserinfo().getPhone());
                        SpUtils.putInt(MyApplication.getContext(), "user_sex", loginBean.getData().getUserinfo().getSex());
                        SpUtils.putString(MyApplication.getContext(), "user_grade", loginBean.getData().getUserinfo().getGrade());
                        SpUtils.putString(MyApplication.getContext(), "user_imgurl", loginBean.getData().getUserinfo().getAvatar_url());
                        SpUtils.putString(MyApplication.getContext(), "user_email", loginBean.getData().getUserinfo().getEmail());
                        Toast.makeText(LoginActivity.this, " " + jsonObject.getString("info"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        LoginActivity.this.finish();
                    } else {
                        Toast.makeText(LoginActivity.this, " " + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
