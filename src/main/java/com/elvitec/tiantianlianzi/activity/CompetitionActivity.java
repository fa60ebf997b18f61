/*
 * Drives the competition hub screen. onCreate shows the stored user name, avatar and
 * device-connection icon. Each onResume posts an entry request, and the response code chooses
 * between three outcomes: starting a countdown with this week's and last week's scores, a closed
 * state, or a finished state with scores. When a countdown reaches zero, ExamCount opens
 * ExamActivity with the page data and sheet number kept from the last code-200 response. Clicks
 * lead to the rules, rank and device screens, and onStop cancels any running countdown.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.elvitec.tiantianlianzi.Bean.EnterExamBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛主界面和赛制规则
 */
public class CompetitionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.lastScore_tv)
    TextView lastScore_tv;
    @Bind(R.id.thisScore_tv)
    TextView thisScore_tv;
    @Bind(R.id.gameRules_iv)
    ImageView gameRules_iv;
    @Bind(R.id.scoreRules_iv)
    ImageView scoreRules_iv;
    @Bind(R.id.firstRank_rl)
    RelativeLayout firstRank_rl;
    @Bind(R.id.secondRank_rl)
    RelativeLayout secondRank_rl;
    @Bind(R.id.thirdRank_rl)
    RelativeLayout thirdRank_rl;
    @Bind(R.id.lastScore_ll)
    LinearLayout lastScore_ll;
    @Bind(R.id.thisScore_ll)
    LinearLayout thisScore_ll;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    @Bind(R.id.time_ll)
    LinearLayout time_ll;
    @Bind(R.id.countTimeV_tv)
    TextView countTimeV_tv;
    @Bind(R.id.userName_tv)
    TextView userName_tv;
    @Bind(R.id.userHead_iv)
    SimpleDraweeView userHead_iv;
    @Bind(R.id.countTime_tv)
    TextView countTime_tv;
    /**
     * Holds the only countdown that can run; it is replaced on each code-200 response and
     * cancelled in onStop.
     */
    private ExamCount examCount;//考试倒计时定时器
    private int userId;
    private String token;
    /**
     * pageBean and sheet_no are written only on a code-200 response and read by
     * ExamCount.onFinish, which runs only after such a response has started the timer.
     */
    private EnterExamBean.DataBean.PageBean pageBean;
    private String sheet_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Reads the user fields from SpUtils once, at creation. Later changes to stored values appear
     * here only if the activity is recreated.
     */
    private void initView() {
        topTitle_tv.setText("决战田字格");
        back_ll.setOnClickListener(this);
        scoreRules_iv.setOnClickListener(this);
        gameRules_iv.setOnClickListener(this);
        firstRank_rl.setOnClickListener(this);
        secondRank_rl.setOnClickListener(this);
        thirdRank_rl.setOnClickListener(this);
        thisScore_ll.setOnClickListener(this);
        lastScore_ll.setOnClickListener(this);
        // userId and token are kept in fields so that every httpExamEnter call on resume can send
        // them without reading SpUtils again.
        userId = SpUtils.getInt(this, "user_id");
        token = SpUtils.getString(this, "token");
        userName_tv.setText(SpUtils.getString(this, "user_name"));
        // An empty stored URL skips setImageURI and leaves the avatar view on whatever image the
        // layout gives it.
        if (!SpUtils.getString(this, "user_imgurl").equals("")) {
            Uri uri = Uri.parse(SpUtils.getString(this, "user_imgurl"));
            userHead_iv.setImageURI(uri);
        }
        //根据保存的蓝牙连接状态显示设备图标
        right_iv.setOnClickListener(this);
        // The icon shows the saved flag as it was at creation; it does not query the Bluetooth
        // state itself.
        if (SpUtils.getBoolean(this, "bluetooth_status")) {
            right_iv.setImageResource(R.drawable.equipment_state_connect);
        } else {
            right_iv.setImageResource(R.drawable.equipment_state_disconnect);
        }
    }

    /**
     * 报名参加考试
     */
    private void httpExamEnter() {
        // Sends the user id, the token and a fixed registration_id of "1". The request is tagged
        // with this activity so OkGo can find it by that tag.
        HttpParams httpParams = new HttpParams();
        httpParams.put("user_id", userId);
        httpParams.put("token", token);
        httpParams.put("registration_id", "1");
        OkGo.post(UrlManage.getEntryExamUrl()).tag(this).params(httpParams).//传参
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // The same response string is parsed twice: JSONObject supplies the
                            // code used for branching, and Gson maps the data into EnterExamBean
                            // for the field values.
                            JSONObject jsonObject = new JSONObject(s);
                            Log.i("examinfo", s);
                            Gson gson = new Gson();
                            EnterExamBean enterExamBean = gson.fromJson(s, EnterExamBean.class);
                            //待考
                            if (jsonObject.getInt("code") == 200) {
                                // Code 200 shows the countdown label and its background. A code
                                // that is not 200, 501 or 502 leaves the screen unchanged.
                                countTimeV_tv.setVisibility(View.VISIBLE);
                                time_ll.setBackground(getResources().getDrawable(R.drawable.time_bg));
                                // A null score means the user has no result for that week, so "?"
                                // is shown in its place.
                                if (enterExamBean.getData().getResult_this().getScore() == null) {
                                    thisScore_tv.setText("?");
                                } else {
                                    thisScore_tv.setText(enterExamBean.getData().getResult_this().getScore().toString());
                                }
                                if (enterExamBean.getData().getResult_last().getScore() == null) {
                                    lastScore_tv.setText("?");
                                } else {
                                    lastScore_tv.setText(enterExamBean.getData().getResult_last().getScore().toString());
                                }
                                pageBean = enterExamBean.getData().getPage();
                                sheet_no = enterExamBean.getData().getSheet_no();
                                // left_time is seconds as a string. For example "90" becomes 90,
                                // and 90 * 1000 = 90000 ms is passed to ExamCount with one tick
                                // per 1000 ms.
                                long countTime = Long.parseLong(enterExamBean.getData().getLeft_time());
                                // Every onResume can create a new timer here, so a timer still
                                // running from an earlier answer is cancelled first.
                                if (examCount != null) {
                                    examCount.cancel();
                                }
                                examCount = new ExamCount(countTime * 1000, 1000);
                                examCount.start();
                            } else if (jsonObject.getInt("code") == 501) {
                                //考试未开放
                                time_ll.setBackground(getResources().getDrawable(R.drawable.pk));
                                // Codes 501 and 502 both hide the countdown label and switch the
                                // background. Only 502 also fills in the two scores.
                                countTimeV_tv.setVisibility(View.GONE);
                            } else if (jsonObject.getInt("code") == 502) {
                                //试卷已经考完
                                time_ll.setBackground(getResources().getDrawable(R.drawable.pk));
                                countTimeV_tv.setVisibility(View.GONE);
                                if (enterExamBean.getData().getResult_this().getScore() == null) {
                                    thisScore_tv.setText("?");
                                } else {
                                    thisScore_tv.setText(enterExamBean.getData().getResult_this().getScore().toString());
                                }
                                if (enterExamBean.getData().getResult_last().getScore() == null) {
                                    lastScore_tv.setText("?");
                                } else {
                                    lastScore_tv.setText(enterExamBean.getData().getResult_last().getScore().toString());
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged and ignored, so the screen keeps whatever
                            // it last showed.
                            e.printStackTrace();
                            Log.i("examinfo", e.toString());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every rank tile except lastScore_ll opens the rank screen with kind 1 and this week's
        // title. Only lastScore_ll sends kind 0 with last week's title.
        switch (v.getId()) {
            //计分规则
            case R.id.scoreRules_iv: {
                // flag tells CompetitionRulesActivity which rules to show: 1 for scoring rules, 2
                // for game rules. topTitle sets its heading.
                Intent intentToRules = new Intent(this, CompetitionRulesActivity.class);
                intentToRules.putExtra("topTitle", "计分规则");
                intentToRules.putExtra("flag", 1);
                startActivity(intentToRules);
                break;
            }
            //比赛规则
            case R.id.gameRules_iv: {
                Intent intentToRules = new Intent(this, CompetitionRulesActivity.class);
                intentToRules.putExtra("topTitle", "比赛规则");
                intentToRules.putExtra("flag", 2);
                startActivity(intentToRules);
                break;
            }
            case R.id.firstRank_rl: {
                Intent intentToRank = new Intent(this, CompetitionRankActivity.class);
                intentToRank.putExtra("title", "本周排名");
                intentToRank.putExtra("kind", 1);
                startActivity(intentToRank);
                break;
            }
            case R.id.secondRank_rl: {
                Intent intentToRank = new Intent(this, CompetitionRankActivity.class);
                intentToRank.putExtra("title", "本周排名");
                intentToRank.putExtra("kind", 1);
                startActivity(intentToRank);
                break;
            }
            case R.id.thirdRank_rl: {
                Intent intentToRank = new Intent(this, CompetitionRankActivity.class);
                intentToRank.putExtra("title", "本周排名");
                intentToRank.putExtra("kind", 1);
                startActivity(intentToRank);
                break;
            }
            case R.id.lastScore_ll: {
                Intent intentToRank = new Intent(this, CompetitionRankActivity.class);
                intentToRank.putExtra("title", "上周排名");
                intentToRank.putExtra("kind", 0);
                startActivity(intentToRank);
                break;
            }
            case R.id.thisScore_ll: {
                Intent intentToRank = new Intent(this, CompetitionRankActivity.class);
                intentToRank.putExtra("title", "本周排名");
                intentToRank.putExtra("kind", 1);
                startActivity(intentToRank);
                break;
            }
            case R.id.back_ll:
                // Closing the screen runs onStop, which cancels any running countdown.
                finish();
                break;
            case R.id.right_iv:
                Intent manageDeviceIntent = new Intent(this, ManageDeviceActivity.class);
                startActivity(manageDeviceIntent);
                break;
        }
    }

    /**
     * Inner, not static, so onTick and onFinish can reach countTime_tv, pageBean and sheet_no of
     * the enclosing activity.
     */
    class ExamCount extends CountDownTimer {
        public ExamCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 89400 ms left shows "89秒".
            countTime_tv.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            //计时器计时完毕
            Intent intentToEnter = new Intent(CompetitionActivity.this, ExamActivity.class);
            // pageBean goes into the Intent as an extra, so its type must be one that putExtra
            // accepts, such as Serializable or Parcelable.
            intentToEnter.putExtra("pagedata", pageBean);
            intentToEnter.putExtra("sheet_no", sheet_no);
            startActivity(intentToEnter);
        }
    }

    /**
     * The entry request runs on every resume, not only on creation, so returning from the exam or
     * rules screens reloads the scores and restarts the countdown from the server's left_time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpExamEnter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops onTick and onFinish while the screen is not visible. This stops
        // ExamActivity from opening from the background, and onResume will start a fresh timer.
        if (examCount != null) {
            examCount.cancel();
        }
    }
}
