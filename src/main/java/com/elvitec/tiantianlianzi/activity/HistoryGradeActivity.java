/*
 * Shows the signed-in user's past scores in a list. onCreate sets the layout, binds the views and
 * sets up the title bar. Each onResume then posts the stored user id and token to the
 * history-grade URL. A reply with at least one score is parsed with Gson and handed to a
 * HistoryGradeAdapter for the ListView.
 */
package com.elvitec.tiantianlianzi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.elvitec.tiantianlianzi.Bean.HistoryGradeBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.adapter.HistoryGradeAdapter;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class HistoryGradeActivity extends BaseActivity {

    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.setting_tv)
    TextView setting_tv;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.historyGrade_lv)
    ListView historyGrade_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_grade);
        // Must come after setContentView, because binding looks up the views in the layout just
        // set, and initView then uses those fields.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        topTitle_tv.setText("我的历史成绩");
        // The title bar's right-hand text has no use on this screen, so it is removed from the
        // layout entirely.
        setting_tv.setVisibility(View.GONE);
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the scores each time the screen comes back
        // to the front, not only when it is first created.
        httpGetHistroyGrade();
    }

    private void httpGetHistroyGrade() {
        // These are the values LoginActivity stores under the same keys when the server accepts a
        // login.
        final int userid = SpUtils.getInt(this, "user_id");
        final String usertoken = SpUtils.getString(this, "token");
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_id",userid);
        httpParams.put("token",usertoken);
        OkGo.post(UrlManage.getUserHistoryGradeUrl()).params(httpParams).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.i("result",s+"---"+userid);
                Gson gson = new Gson();
                HistoryGradeBean historyGradeBean = gson.fromJson(s, HistoryGradeBean.class);
                // The adapter is set only when there is at least one score. An empty list, or a
                // refusal without data, leaves the ListView as it was, including any adapter set on
                // an earlier resume.
                if (historyGradeBean.getData() != null && historyGradeBean.getData().getScores() != null
                        && historyGradeBean.getData().getScores().size()>0){
                    HistoryGradeAdapter historyGradeAdapter = new HistoryGradeAdapter(historyGradeBean, HistoryGradeActivity.this);
                    historyGrade_lv.setAdapter(historyGradeAdapter);
                }
            }
        });
    }



}
