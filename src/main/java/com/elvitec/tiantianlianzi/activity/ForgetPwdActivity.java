/*
 * Screen for recovering a password. The user enters a name and an email, the email is checked
 * locally, and both are posted to the find-password URL. A JSON reply with code 200 opens
 * ChangePwdActivity with the name and email as extras, and any other code shows the reply's info
 * text.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.elvitec.tiantianlianzi.tools.VerifyDataUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {


    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.userName_et)
    EditText userName_et;
    @Bind(R.id.userEmail_et)
    EditText userEmail_et;
    @Bind(R.id.nextStep_btn)
    Button nextStep_btn;
    @Bind(R.id.back_ll)
    LinearLayout back_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Must come after setContentView, since binding looks up views in the layout just set.
        // Every listener below relies on these fields.
        ButterKnife.bind(this);

        // 设置界面topTitle
        topTitle_tv.setText("找回密码");

        // 当点击“下一步”按钮的时候，
        nextStep_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取用户输入的用户名、邮箱信息
                final String userName = userName_et.getText().toString().trim();
                final String userEmail = userEmail_et.getText().toString().trim();

                // Only the email is checked here. When validVaule returns false, a toast is shown
                // and no request is sent.
                boolean isEmail = VerifyDataUtils.validVaule(userEmail,1);

                // 判断邮箱的格式是否正确
                if(!isEmail){
                    Toast.makeText(ForgetPwdActivity.this,"您的邮箱格式不正确",Toast.LENGTH_SHORT).show();
                    return;
                }

                httpFindPwd(userName,userEmail);
            }
        });

        // 当点击返回的时候，关闭当前界面
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 发送http请求，进行忘记密码流程
    private void httpFindPwd(final String userName, final String userEmail) {
        HttpParams params = new HttpParams();
        params.put("email", userEmail);
        params.put("username", userName);

        // The request is tagged with this activity so OkGo can find it by tag later.
        OkGo.post(UrlManage.getFindBackPwdUrl())
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        Log.i("forgetpassword",json+userName+userEmail);
                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            // 返回码是200时，跳转到修改密码界面
                            if(jsonObject.getInt("code")==200){
                                Intent intent = new Intent(ForgetPwdActivity.this,ChangePwdActivity.class);
                                // Sent under the keys userName and email, so the receiving screen
                                // must read these exact keys.
                                intent.putExtra("userName",userName);
                                intent.putExtra("email",userEmail);
                                startActivity(intent);
                            }else {
                                // Appending an empty string leaves the text unchanged. A missing
                                // info key throws instead and is caught below.
                                Toast.makeText(ForgetPwdActivity.this, jsonObject.getString("info") + "", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed body is only printed to the log, so the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
