/*
 * Shows one user's competition rank, score, city, avatar, name and input method for the week
 * chosen by the caller. initView reads the title and kind from the Intent, hides the device icon
 * and posts the rank request. The response fills the user row on code 200, or shows the server's
 * info text as a toast otherwise. kind is sent as "scored"; CompetitionActivity passes 0 for last
 * week and 1 for this week.
 */
package com.elvitec.tiantianlianzi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.elvitec.tiantianlianzi.Bean.CompitionRankBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.global.MyApplication;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛排名
 */

public class CompetitionRankActivity extends BaseActivity {

    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    @Bind(R.id.rank_tv)
    TextView rank_tv;
    @Bind(R.id.userHead_iv)
    SimpleDraweeView userHead_iv;
    @Bind(R.id.userName_tv)
    TextView userName_tv;
    @Bind(R.id.userCity_tv)
    TextView userCity_tv;
    @Bind(R.id.userMethod_iv)
    ImageView userMethod_iv;
    @Bind(R.id.userScore_tv)
    TextView userScore_tv;
    @Bind(R.id.userRank_rv)
    RecyclerView userRank_rv;
    /**
     * Set from the Intent in initView before httpGetRank reads it; an Intent without "kind" gives
     * 1, the current-week value the hub sends.
     */
    private int kind = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_rank);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The title comes only from the caller; an Intent without "title" passes null to setText.
        topTitle_tv.setText(getIntent().getStringExtra("title"));
        kind = getIntent().getIntExtra("kind", 1);
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen does not use the device icon, so it is hidden instead of wired to a click.
        right_iv.setVisibility(View.GONE);
        // The request is sent once, at creation; the data is not reloaded on resume.
        httpGetRank();
    }

    /**
     * 获取个人排名信息
     */
    private void httpGetRank() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_id", SpUtils.getInt(this, "user_id"));
        httpParams.put("token", SpUtils.getString(this, "token"));
        httpParams.put("scored", kind);
        OkGo.post(UrlManage.getScoreRankUrl()).tag(this).params(httpParams).//传参
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Gson gson = new Gson();
                            Log.i("changeuserInfo", s + "//");
                            // Any code other than 200 skips Gson mapping and shows the server's
                            // info string, prefixed with a space, as a toast.
                            if (jsonObject.getInt("code") == 200) {
                                CompitionRankBean compitionRankBean = gson.fromJson(s, CompitionRankBean.class);
                                userCity_tv.setText(compitionRankBean.getData().getOneself().getCity());
                                // A null rank or score means the user has no entry for that week,
                                // so a full-width "？" is shown instead.
                                if (compitionRankBean.getData().getOneself().getRank() == null) {
                                    rank_tv.setText("？");
                                } else {
                                    rank_tv.setText(compitionRankBean.getData().getOneself().getRank().toString());
                                }
                                if (compitionRankBean.getData().getOneself().getScore() == null) {
                                    userScore_tv.setText("？");
                                } else {
                                    userScore_tv.setText(compitionRankBean.getData().getOneself().getScore().toString());
                                }
                                String userImagUrl = compitionRankBean.getData().getOneself().getAvatar_url();
                                // An empty avatar URL keeps the view's default image instead of
                                // loading from an empty Uri.
                                if (!userImagUrl.equals("")) {
                                    Uri uri = Uri.parse(userImagUrl);
                                    userHead_iv.setImageURI(uri);
                                }
                                userName_tv.setText(compitionRankBean.getData().getOneself().getUsername());
                                // method 2 shows the finger icon and 1 the pen icon. Any other
                                // value leaves the layout's image in place.
                                if (compitionRankBean.getData().getOneself().getMethod() == 2) {
                                    userMethod_iv.setImageResource(R.drawable.fingeruser);
                                } else if (compitionRankBean.getData().getOneself().getMethod() == 1) {
                                    userMethod_iv.setImageResource(R.drawable.hypenuser);
                                }
                            } else {
                                Toast.makeText(MyApplication.getContext(), " " + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is logged and ignored, leaving the
                            // screen with its layout defaults.
                            e.printStackTrace();
                            Log.i("error", e.toString() + "ggg");
                        }
                    }
                });
    }
}
