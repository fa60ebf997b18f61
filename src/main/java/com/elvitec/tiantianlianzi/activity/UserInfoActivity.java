/*
 * Shows the signed-in user's profile screen. onCreate binds the views, and initView reads user_id
 * and token from SpUtils and sets click listeners. Each onResume fills grade and name from stored
 * values, then posts user_id and token to the user info URL. A reply with code 200 fills the exam
 * count, rank and avatar. Because onCreate always runs before onResume, the credentials are in
 * place before the first request.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.elvitec.tiantianlianzi.Bean.UserInfoBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.setting_tv)
    TextView setting_tv;
    @Bind(R.id.userGrade_tv)
    TextView userGrade_tv;
    @Bind(R.id.userName_tv)
    TextView userName_tv;
    @Bind(R.id.userHead_iv)
    SimpleDraweeView userHead_iv;
    @Bind(R.id.currentRank_tv)
    TextView currentRank_tv;
    @Bind(R.id.competitionNumber_tv)
    TextView competitionNumber_tv;
    @Bind(R.id.practiceNumber_tv)
    TextView practiceNumber_tv;
    @Bind(R.id.historyGrade_ll)
    LinearLayout historyGrade_ll;
    @Bind(R.id.helpAndFeedback_ll)
    LinearLayout helpAndFeedback_ll;

    /**
     * Read once in initView and sent unchanged with every info request while this activity lives.
     */
    private int user_id;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These values are re-read on every resume, so stored changes made while another screen
        // was on top show when the user returns.
        userGrade_tv.setText(SpUtils.getString(this,"user_grade"));
        userName_tv.setText(SpUtils.getString(this,"user_name"));
        httpGetUserInfo();

    }

    /**
     * The request is tagged with this activity, letting OkGo group it by this screen. The callback
     * writes straight into the bound views.
     */
    private void httpGetUserInfo() {
        HttpParams params = new HttpParams();
        params.put("user_id", user_id);
        params.put("token", token);
        OkGo.post(UrlManage.getUserInfoUrl()).tag(this)
                .params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    JSONObject jsonObject=new JSONObject(s);
                    Log.i("result", s + user_id);
                    // Only code 200 updates the screen. Any other code leaves the views as they
                    // were. A body that is not valid JSON lands in the catch and is only logged.
                    if (jsonObject.getInt("code")==200){
                        Gson gson=new Gson();
                        UserInfoBean userInfoBean=gson.fromJson(s, UserInfoBean.class);

                        // Joining with "" turns the value into a String, so setText shows it as
                        // text and never takes a number as a resource id.
                        competitionNumber_tv.setText(""+userInfoBean.getData().getExam_times());
                        // A null rank shows "?" rather than the text "null" that string joining
                        // would produce.
                        if (userInfoBean.getData().getResult_this().getRank()==null){
                            currentRank_tv.setText("?");
                        }else {
                            currentRank_tv.setText(""+userInfoBean.getData().getResult_this().getRank());
                        }

                        // Parsing the avatar URL gives the Uri that the drawee view loads itself.
                        Uri imagUri = Uri.parse(userInfoBean.getData().getAvatar_url());
                        Log.i("imgurl",userInfoBean.getData().getAvatar_url());
                        userHead_iv.setImageURI(imagUri);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("result", e.toString());
                }

            }
        });

    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound fields.
     */
    private void initView() {
        user_id = SpUtils.getInt(this, "user_id");
        token = SpUtils.getString(this, "token");
        setting_tv.setOnClickListener(this);
        back_ll.setOnClickListener(this);
        historyGrade_ll.setOnClickListener(this);
        helpAndFeedback_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view maps to one action. Back closes this screen, and the other three
        // open a new screen on top of it.
        switch (v.getId()) {
            case R.id.historyGrade_ll:
                startActivity(new Intent(this,HistoryGradeActivity.class));
                break;
            case R.id.helpAndFeedback_ll:
                startActivity(new Intent(this,HelpAndFeedbackActivity.class));
                break;
            case R.id.back_ll:
                finish();
                break;
            case R.id.setting_tv:
                startActivity(new Intent(this,UserInfoSettingActivity.class));
                break;
        }
    }

}
