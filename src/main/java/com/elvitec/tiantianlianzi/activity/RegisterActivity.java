/*
 * Runs the sign-up screen. It collects name, email, password, confirmation, mobile, grade and
 * city, checks them locally, posts them to the register URL and, on a code 200 reply, logs in at
 * once with the same email and password. City and grade are not typed: they are picked in other
 * activities started for a result, and onActivityResult writes the picked text into the two
 * TextViews that onClick later reads. A login reply of 200 or 401 stores the session tokens and
 * user profile through SpUtils, opens MainActivity and finishes this screen.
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
import com.elvitec.tiantianlianzi.tools.VerifyDataUtils;
import com.zaaach.citypicker.CityPickerActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

  @Bind(R.id.back_ll)
  LinearLayout back_ll;
  @Bind(R.id.topTitle_tv)
  TextView topTitle_tv;
  @Bind(R.id.userCity_tv)
  TextView userCity_tv;
  @Bind(R.id.userGrade_tv)
  TextView userGrade_tv;
  @Bind(R.id.selectGrade_ll)
  LinearLayout selectGrade_ll;
  @Bind(R.id.userName_et)
  EditText userName_et;
  @Bind(R.id.userEmail_et)
  EditText userEmail_et;
  @Bind(R.id.userPwd_et)
  EditText userPwd_et;
  @Bind(R.id.userPwdConfirm_et)
  EditText userPwdConfirm_et;
  @Bind(R.id.userMobile_et)
  EditText userMobile_et;
  @Bind(R.id.register_btn)
  Button register_btn;
  /**
   * The two request codes let onActivityResult tell which picker answered, so they must stay
   * distinct.
   */
  private final static int REQUEST_CODE_PICK_CITY = 0;
  private static final int REQUEST_CODE_PICK_GRADE = 1;

  /**
   * Listeners are attached only after ButterKnife.bind, because the view fields are null before
   * it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    ButterKnife.bind(this);
    topTitle_tv.setText("注册");
    userCity_tv.setOnClickListener(this);
    selectGrade_ll.setOnClickListener(this);
    register_btn.setOnClickListener(this);
    back_ll.setOnClickListener(this);
  }

  /**
   * One handler serves four views and dispatches on the clicked view's id.
   */
  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.userCity_tv:
        startActivityForResult(new Intent(this, CityPickerActivity.class),
            REQUEST_CODE_PICK_CITY);
        break;
      case R.id.selectGrade_ll:
        Intent intent=new Intent(this,ChangeUserInfoActivity.class);
        intent.putExtra("toptitle","选择年级");
        // These extras set the title and mode of ChangeUserInfoActivity. Its answer comes back
        // under REQUEST_CODE_PICK_GRADE.
        intent.putExtra("flag",4);
        intent.putExtra("isRegister",true);
        startActivityForResult(intent,REQUEST_CODE_PICK_GRADE);
        break;
      case R.id.register_btn:
        final String email = userEmail_et.getText().toString();
        String mobile = userMobile_et.getText().toString();
        // Password and confirmation are trimmed before checking and sending, so leading and
        // trailing spaces are dropped. Email, mobile and user name are used exactly as typed, so a
        // name made only of spaces passes the empty check.
        final String password = userPwd_et.getText().toString().trim();
        String passwordConfirm=userPwdConfirm_et.getText().toString().trim();
        final String userName = userName_et.getText().toString();
        // Grade and city are read from the TextViews filled by onActivityResult and are sent even
        // when nothing was picked.
        final String grade = userGrade_tv.getText().toString().trim();
        final String city = userCity_tv.getText().toString().trim();
        // Every check is computed up front, but the results are reported one at a time in the
        // order below, stopping at the first failure.
        boolean isequals = VerifyDataUtils.isequals(password, passwordConfirm);
        boolean validemail = VerifyDataUtils.validVaule(email, 1);
        // the mobile number is validated but its result is not enforced
        VerifyDataUtils.validVaule(mobile, 2);
        boolean validpwd = VerifyDataUtils.validVaule(password, 3);
        if (userName.equals("")){
          Toast.makeText(RegisterActivity.this,"用户名不能为空",Toast.LENGTH_LONG).show();
          return;
        }
        if (email.equals("")){
          Toast.makeText(RegisterActivity.this,"邮箱不能为空",Toast.LENGTH_LONG).show();
          return;
        }
        if (password.equals("")){
          Toast.makeText(RegisterActivity.this,"密码不能为空",Toast.LENGTH_LONG).show();
          return;
        }
        if (passwordConfirm.equals("")){
          Toast.makeText(RegisterActivity.this,"确认密码不能为空",Toast.LENGTH_LONG).show();
          return;
        }
        // The rule check comes before the match check. A password that fails the type-3 check and
        // also differs from its confirmation therefore shows only the length and composition
        // message.
        if (!validpwd){
          Toast.makeText(RegisterActivity.this,"密码长度应该不少于6位,并且由数字和字符组成",Toast.LENGTH_LONG).show();
          return;
        }
        if (!isequals){
          Toast.makeText(RegisterActivity.this,"您前后输入的密码不同",Toast.LENGTH_LONG).show();
          return;
        }
        if (!validemail){
          Toast.makeText(RegisterActivity.this,"您输入的邮箱格式不正确",Toast.LENGTH_LONG).show();
          return;
        }
        // The request is sent only when every check passes. The plain trimmed password is handed
        // on because httpRegister and httpLogin each apply SHA256Encrypt.bin2hex themselves.
        httpRegister(email,mobile,password,userName,grade,city);
        break;
      case R.id.back_ll:
        finish();
        break;

    }
  }

  /**
   * Sends the form as POST parameters under the names the register endpoint reads; the password is
   * sent only after the SHA256Encrypt.bin2hex transform.
   */
  private void httpRegister(final String email,String mobile, final String password,
      String userName,String grade, String city) {
    HttpParams params=new HttpParams();
    params.put("username",userName);
    params.put("phone",mobile);
    params.put("email",email);
    params.put("grade",grade);
    params.put("city",city);
    params.put("password", SHA256Encrypt.bin2hex(password));
    // Tagging the request with this activity lets OkGo cancel it by that tag.
    OkGo.post(UrlManage.getRegisterUrl())
        .params(params)
        .tag(this)
        .execute(new StringCallback() {
          @Override public void onSuccess(String s, Call call, Response response) {
            try {
              JSONObject jsonObject=new JSONObject(s);
              // getInt throws JSONException when code is missing or not a number. That lands in
              // the catch below, which only prints the trace and tells the user nothing.
              int code = jsonObject.getInt("code");
              if (code==200){
                // httpLogin receives the untransformed password, so the bin2hex transform is
                // applied once per request, not twice.
                httpLogin(email,password);
              }else {
                Toast.makeText(RegisterActivity.this," "+jsonObject.getString("info"),Toast.LENGTH_SHORT).show();
              }

            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });

  }

  /**
   * Logs in with the just-registered credentials plus the app's version name. A 200 reply and a
   * 401 reply both persist the same session and profile keys and then move on to MainActivity.
   */
  private void httpLogin(final String email, final String password) {
    HttpParams httpParams=new HttpParams();
    httpParams.put("email",email);
    httpParams.put("password", SHA256Encrypt.bin2hex(password));
    httpParams.put("app_version", GetAppInfo.getVersionName(RegisterActivity.this));
    OkGo.post(UrlManage.getLoginUrl())
        .tag(this)
        .params(httpParams)
        .execute(new StringCallback() {
          @Override public void onSuccess(String s, Call call, Response response) {
            try {
              JSONObject jsonObject=new JSONObject(s);

              // optInt yields 0 when code is absent, so this log line cannot throw, unlike the
              // getInt on the next line.
              Log.i("loginactivity",jsonObject.optInt("code")+"//");
              if (jsonObject.getInt("code")==200){
                Gson gson=new Gson();
                LoginBean loginBean = gson.fromJson(s, LoginBean.class);

                // Session values (token, refresh_token, user_id) come from data, and profile
                // fields come from data.userinfo; each is stored under its own SpUtils key.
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

                // Finishing after starting MainActivity removes the register screen from the back
                // stack, so Back does not return to it.
                Intent intent=new Intent(RegisterActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
              }else if (jsonObject.getInt("code")==401){
                Gson gson=new Gson();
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

                Toast.makeText(RegisterActivity.this," "+jsonObject.getString("info"),Toast.LENGTH_LONG).show();
                Intent intent=new Intent(RegisterActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
              }else {
                // Any other code leaves the user on this screen with the server's info message.
                Toast.makeText(RegisterActivity.this," "+jsonObject.getString("info"),Toast.LENGTH_SHORT).show();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }


          }
        });


  }

  /**
   * Results are matched by request code. The city picker must return RESULT_OK with a non-null
   * intent holding picked_city. The grade screen signals success with result code 1001 and a grade
   * extra. Any other result leaves both TextViews unchanged.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE_PICK_CITY) {
      if (resultCode == RESULT_OK) {
        if (data != null) {
          final String city= data.getStringExtra("picked_city");
          userCity_tv.setText(city);
        }
      }
    }else if (requestCode==REQUEST_CODE_PICK_GRADE){
      if (resultCode==1001){
        final String grade = data.getStringExtra("grade");
        userGrade_tv.setText(grade);
      }
    }
  }
}
