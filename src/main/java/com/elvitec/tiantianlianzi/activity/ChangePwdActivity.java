/*
 * Resets a forgotten password using an emailed verification code, for the userName and email
 * passed in by the launching intent. The resend control posts both values to the find-back URL. On
 * a JSON reply whose code is 200, it starts a 60-second MyCount that keeps the control unclickable
 * until onFinish. The change button checks that the two password entries match and that validVaule
 * accepts the new one. It then posts the name, email, transformed password and code to the reset
 * URL, and on success opens LoginActivity. onDestroy cancels the countdown if one was started.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SHA256Encrypt;
import com.elvitec.tiantianlianzi.tools.VerifyDataUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.verifyCode_et)
    EditText verifyCode_et;
    @Bind(R.id.userPwd_et)
    EditText userPwd_et;
    @Bind(R.id.userPwdConfirm_et)
    EditText userPwdConfirm_et;
    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.sendVerifty_tv)
    TextView sendVerifty_tv;
    @Bind(R.id.changeNewPwd_btn)
    Button changeNewPwd_btn;
    /**
     * Stays null until the first successful code request. Each later success replaces it, and that
     * is only possible after the previous countdown re-enabled the control.
     */
    private MyCount mc;
    /**
     * Read once in onCreate from the "userName" and "email" extras. A missing extra leaves the
     * field null, and both requests send it as is.
     */
    private String userName;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Has to follow setContentView so the views exist, and has to precede the setText below
        // and initView, which both use the bound fields.
        ButterKnife.bind(this);
        topTitle_tv.setText(R.string.setNewPwd);
        userName=getIntent().getStringExtra("userName");
        email=getIntent().getStringExtra("email");
        initView();
    }

    private void initView() {
        back_ll.setOnClickListener(this);
        sendVerifty_tv.setOnClickListener(this);
        changeNewPwd_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sendVerifty_tv:
                // Requests a verification code for this account. The server answers with JSON
                // holding an integer "code" and, when that is not 200, an "info" message that is
                // shown to the user.
                HttpParams params = new HttpParams();
                params.put("email", email);
                params.put("username", userName);
                OkGo.post(UrlManage.getFindBackPwdUrl()).tag(this)
                        .params(params)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    JSONObject object= new JSONObject(s);
                                    if (object.getInt("code")==200) {
                                        // 60s countdown before the code can be requested again
                                        mc=new MyCount(1000*60, 1000);
                                        mc.start();
                                        sendVerifty_tv.setClickable(false);
                                    }else {
                                        Toast.makeText(ChangePwdActivity.this, object.getString("info"),Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not JSON or lacks "code"/"info" is only
                                    // printed, so the user gets no feedback and the control stays
                                    // clickable.
                                    e.printStackTrace();
                                }
                            }
                        });

                break;
            case R.id.changeNewPwd_btn:


                String veriftyCode=verifyCode_et.getText().toString();
                String newPwd=userPwd_et.getText().toString();
                String newPwdConfirm=userPwdConfirm_et.getText().toString();

                // Mode 3 of validVaule is the password rule. Both checks run first, but the
                // mismatch is reported before the rule, so two different entries always produce
                // the mismatch toast.
                boolean     isValid= VerifyDataUtils.validVaule(newPwd, 3); //判断密码长度
                boolean isSame =VerifyDataUtils.isequals(newPwd, newPwdConfirm);
                if (!isSame) {
                    Toast.makeText(ChangePwdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                }else if (!isValid){
                    Toast.makeText(ChangePwdActivity.this, "密码长度不少于6位,并且由数字和字符组成", Toast.LENGTH_SHORT).show();

                }else {
                    // The verification code is not checked here; even an empty code is sent and
                    // left for the server to judge.
                    changeNewPwdHttp(veriftyCode,newPwd);
                }

                break;
            case R.id.back_ll:
                finish();
                break;
        }
    }

    private void changeNewPwdHttp(String verifyCode,String newPwd) {
        HttpParams params= new HttpParams();

        params.put("username", userName);
        params.put("email", email);
        // The password goes out through SHA256Encrypt.bin2hex, the same transform
        // ChangeUserInfoActivity applies to its passwords, so both screens send the value in one
        // form.
        params.put("password", SHA256Encrypt.bin2hex(newPwd));
        params.put("vcode", verifyCode);

        OkGo.post(UrlManage.getResetPwdUrl())
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 200) {
                                Log.i("result", s);
                                Toast.makeText(ChangePwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                                // On success, login opens and this screen finishes, so Back does
                                // not return to the reset form.
                                Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {

                                Toast.makeText(ChangePwdActivity.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown would go on updating the closed screen.
        if (mc != null) {
            mc.cancel();
        }
    }

    /**
     * Non-static inner class, so its callbacks can reach sendVerifty_tv. It ticks once per
     * countDownInterval, which is 1000 ms here.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left. The integer division rounds down, so 59,400 ms left gives
            // 59400 / 1000 = 59 and the text "(59)s…".
            sendVerifty_tv.setText("(" + millisUntilFinished / 1000 + ")s重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the prompt and re-enables clicks that were turned off when the countdown
            // started.
            sendVerifty_tv.setText("点击重新获取");
            sendVerifty_tv.setClickable(true);
        }
    }
}
