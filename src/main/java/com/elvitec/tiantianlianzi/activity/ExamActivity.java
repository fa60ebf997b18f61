/*
 * Runs a timed handwriting exam over one page of questions passed in the intent. Voice questions
 * show pinyin and play a sound, and text questions show their text; answers are written on a
 * SignaturePad. Points arrive as x, y and pressure reports, either from a Bluetooth pen controller
 * (method 1) or from finger touches mapped to page units (method 2). One callback draws each point
 * and gathers the finished strokes. Each advance, from the next button or the 30-second timer,
 * uploads those strokes for recognition and submits the first label returned as the answer. It
 * then clears the strokes and shows the next question.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.dalnolio.digitalNote.DigitalNoteController;
import com.dalnolio.digitalNote.DigitalNoteControllerCallBack;
import com.dalnolio.model.DigitalNotePoint;
import com.elvitec.tiantianlianzi.Bean.EnterExamBean;
import com.elvitec.tiantianlianzi.Bean.UploadPointBean;
import com.elvitec.tiantianlianzi.Bean.WordsDistinguishBean;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.elvitec.tiantianlianzi.widget.signaturepad.views.SignaturePad;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.countDownTimer)
    TextView countDown_tv;
    @Bind(R.id.wordsVoice_sd)
    SimpleDraweeView wordsVoice_sd;
    @Bind(R.id.nextQuestion_btn)
    Button nextQuestion_btn;
    @Bind(R.id.erase_btn)
    Button erase_btn;
    @Bind(R.id.examPaper_sp)
    SignaturePad examPaper_sp;
    @Bind(R.id.wordsPingYin_tv)
    TextView wordsPingYin_tv;
    @Bind(R.id.wordsNumber_tv)
    TextView wordsNumber_tv;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    private MyCount myCount;
    private DraweeController hornController;
    /**
     * questionString holds the text questions (types 3 and 4). The other three lists run in
     * parallel, with one entry per voice question (type 2): its subject, its first spelling and
     * its first sound URL.
     */
    private List<String> questionString = new ArrayList<>();
    private List<String> subjectList = new ArrayList<>();
    private List<String> spellList = new ArrayList<>();
    private List<String> soundUrlList = new ArrayList<>();
    /**
     * currentQuestion counts every advance since the start, so it indexes the voice lists and also
     * gives the displayed question number. wordQuestion is the index of the next text question to
     * show.
     */
    private int currentQuestion = 0;
    private int wordQuestion = 0;
    private EnterExamBean.DataBean.PageBean mPageBean;
    private int user_id;
    private String token;
    /**
     * Read from the stored examMethod value. 1 creates a pen controller in onResume, and 2 takes
     * finger input on the pad.
     */
    private int method;
    /**
     * Pad size in pixels: the width is the display width, and onCreate derives the height from it.
     */
    private int signaturePadWidth;
    private int signaturePadHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);
        // user_id and token go into every answer submission, and method decides where points come
        // from.
        method = SpUtils.getInt(this, "examMethod");
        user_id = SpUtils.getInt(this, "user_id");
        token = SpUtils.getString(this, "token");
        // A 30 s countdown that ticks once per second; when it expires, MyCount.onFinish advances
        // the question just as the next button does.
        myCount = new MyCount(30000, 1000);
        myCount.start();
        nextQuestion_btn.setOnClickListener(this);
        erase_btn.setOnClickListener(this);
        right_iv.setOnClickListener(this);
        hornController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://com.elvitec.tiantianlianzi/black_horn.gif"))
                .build();
        wordsVoice_sd.setController(hornController);
        // The launching intent must carry the page under "pagedata"; the log line below
        // dereferences it immediately.
        mPageBean = (EnterExamBean.DataBean.PageBean) getIntent().getSerializableExtra("pagedata");
        Log.i("pageno", mPageBean.getPage_no() + "//");
        // Sorts the page content by type: 3 and 4 become text questions, 2 becomes a voice
        // question, and any other type is skipped. Within each kind the page order is kept.
        for (int i = 0; i < mPageBean.getContent().size(); i++) {
            if (mPageBean.getContent().get(i).getType().equals("3")) {
                questionString.add(String.valueOf(mPageBean.getContent().get(i).getQuestion()));
            } else if (mPageBean.getContent().get(i).getType().equals("4")) {
                questionString.add(String.valueOf(mPageBean.getContent().get(i).getQuestion()));
            } else if (mPageBean.getContent().get(i).getType().equals("2")) { // 2语音提示写字
                Log.i("pageno", mPageBean.getContent().get(i).getQuestion().toString());
                Map<String, Object> dataMap;
                // A voice question's payload is a map whose "spell" entry is a list of maps. Only
                // the first spelling and its sound URL are kept, so that list must not be empty.
                dataMap = (Map<String, Object>) mPageBean.getContent().get(i).getQuestion();
                subjectList.add((String) dataMap.get("subject"));
                List<Map<String, String>> spells = (List<Map<String, String>>) dataMap.get("spell");
                spellList.add(spells.get(0).get("spell"));
                soundUrlList.add(spells.get(0).get("sound_url"));
                Log.i("pageno", dataMap.get("subject") + "//" + spells.get(0).get("spell") + "//" + spells.get(0).get("sound_url"));
            }
        }
        // Shows the first question. All voice questions come before any text question, whatever
        // their order on the page.
        refreshQuestion();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        signaturePadWidth = wm.getDefaultDisplay().getWidth();
        // Keeps height to width at 210:148. For a 1080 px wide display, 1080 * 210 / 148 gives
        // 1532 after integer division.
        signaturePadHeight = (signaturePadWidth * 210) / 148;
        examPaper_sp.setPenWidth(3);
        if (method == 2) {
            // Finger strokes take the pen's way in page units (the inverse of the pad's mapping),
            // so they are drawn and collected for recognition alike.
            examPaper_sp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    // Up and cancel report pressure 0 so that a stroke closes; down and move
                    // report pressure 1.
                    int p = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0 : 1;
                    // Example: a touch at x = 540 on a 1080 px wide pad maps to PAGE_WIDTH / 2.
                    controllCallBack.getRealTimeXYP((int) (event.getX() * SignaturePad.PAGE_WIDTH / signaturePadWidth),
                            (int) (event.getY() * SignaturePad.PAGE_HEIGHT / signaturePadHeight), p);
                    // Returning true consumes every event, so the pad's own onTouchEvent is not
                    // called and all drawing goes through the callback's myCanvas call.
                    return true;
                }
            });
        }
    }

    /**
     * Set in onResume only for method 1 with a saved MAC address; otherwise it stays null.
     */
    private DigitalNoteController controller = null;
    /**
     * Takes pen reports and connection changes. For method 2, the touch listener feeds
     * getRealTimeXYP the same way the pen does.
     */
    private DigitalNoteControllerCallBack controllCallBack = new DigitalNoteControllerCallBack() {
        @Override
        public void onBatteryStateRead(int batteryPercent, boolean isCharging) {
            super.onBatteryStateRead(batteryPercent, isCharging);
            Log.i("battery", batteryPercent + "%");
        }

        // P is pressure, and 0 means the pen is lifted. A change from nonzero to 0 closes a
        // stroke. Only pressed reports are appended, so no lifting or hovering point ends up in a
        // stroke.
        @Override
        public void getRealTimeXYP(int X, int Y, int P) {
            super.getRealTimeXYP(X, Y, P);
            if (P != 0) {
                xList.add(X+"");
                yList.add(Y+"");
            }
            currentPointP = P;
            // Trace for P = 0, 5, 5, 0: the first 0 matches no branch, the first 5 is a down, the
            // second 5 is a move, and the final 0 is an up that closes a stroke made of the two
            // pressed points.
            if (lastPointP == 0 && currentPointP != 0){
                lastPointP = currentPointP;
                Log.i("TAG", "down");
            } else if (lastPointP != 0 && currentPointP == 0){
                lastPointP = currentPointP;
                Log.i("TAGup", "up");
                // The finished stroke joins listCompentsBean, which httpUploadPoint sends and then
                // empties at the next advance.
                UploadPointBean.TextInputBean.InputUnitsBean.ComponentsBean compentsBean = new UploadPointBean.TextInputBean.InputUnitsBean.ComponentsBean("stroke", xList, yList);
                listCompentsBean.add(compentsBean);
                xList.clear();
                yList.clear();
            } else if (lastPointP != 0 && currentPointP != 0){
                lastPointP = currentPointP;
                Log.i("TAG", "move");
            }
            // Every report is drawn, lifts included. runOnUiThread updates the pad on the UI
            // thread whichever thread delivers the report.
            final DigitalNotePoint point = new DigitalNotePoint(X, Y, P);
            ExamActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    examPaper_sp.myCanvas(point, signaturePadWidth, signaturePadHeight, 1);
                }
            });
        }

        @Override
        public void onConnectStatusChanged(String status) {
            super.onConnectStatusChanged(status);
            Log.i("status", status+"//");
            // Once the pen's services are discovered, it is put into real-time mode on the UI
            // thread. The saved bluetooth_status flag is what onResume reads to choose the icon.
            // Any other status is only logged.
            if (status.equals("com.usi.btLE.ACTION_GATT_SERVICES_DISCOVERED")) {
                ExamActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.setRealTimeMode();
                    }
                });
                right_iv.setImageResource(R.drawable.equipment_state_connect);
                SpUtils.putBoolean(ExamActivity.this, "bluetooth_status", true);
            } else if (status.equals("com.usi.btLE.ACTION_GATT_DISCONNECTED")){
                SpUtils.putBoolean(ExamActivity.this, "bluetooth_status", false);
                right_iv.setImageResource(R.drawable.equipment_state_disconnect);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        String mac = SpUtils.getString(this, "macAdress", "");
        // A pen controller is made only when a MAC address is saved and exam method is 1. A new
        // one is made on every resume, and the previous one is released once it is bound.
        if (!mac.equals("") && method == 1){
            DigitalNoteController previous = controller;
            controller = new DigitalNoteController(ExamActivity.this, controllCallBack, mac);
            if (previous != null) {
                previous.unregisterReceiver();
            }
        }
        // The icon follows the saved flag, so a connection change made on the device screen shows
        // up on return.
        if (SpUtils.getBoolean(ExamActivity.this, "bluetooth_status")) {
            right_iv.setImageResource(R.drawable.equipment_state_connect);
        } else {
            right_iv.setImageResource(R.drawable.equipment_state_disconnect);
        }
    }

    /**
     * Sends the strokes written for this question for recognition, then shows the next question.
     * currentQuestion indexes voice questions. Past those, text questions are taken in order by wordQuestion. When
     * both run out, the exam ends.
     */
    private void refreshQuestion() {
        // Past the last question, the screen closes once this answer is submitted, or its upload
        // or submit fails.
        httpUploadPoint(currentQuestion >= spellList.size() && wordQuestion >= questionString.size());
        // prepareAsync keeps the UI thread from waiting on the network stream. Playback starts in
        // onPrepared, and the player is released once it completes.
        if (currentQuestion < spellList.size()) {
            wordsVoice_sd.setController(hornController);
            wordsPingYin_tv.setText(spellList.get(currentQuestion));
            wordsNumber_tv.setText((currentQuestion + 1) + ".");
            MediaPlayer mp = new MediaPlayer();
            try {
                String url = UrlManage.baseUrl + soundUrlList.get(currentQuestion);
                Log.i("pageno", url);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setDataSource(url);
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            } catch (IOException e) {
                // A failed data source is only logged; the question stays on screen without sound.
                e.printStackTrace();
            }
        } else if (wordQuestion < questionString.size()) {
            // Example with 2 voice and 3 text questions: advances 2, 3 and 4 show text questions 0
            // to 2, numbered 3., 4. and 5. Advance 5 finds both lists used up, so it uploads with
            // last set and ends the exam.
            wordsPingYin_tv.setText(questionString.get(wordQuestion));
            wordsPingYin_tv.setTextColor(getResources().getColor(R.color.black));
            // The number continues on from the voice questions, because currentQuestion counts all
            // advances and not just text ones.
            wordsNumber_tv.setText((currentQuestion + 1) + ".");
            wordsVoice_sd.setVisibility(View.GONE);
            wordQuestion++;
        } else {
            // Cancelling the timer and disabling the button stop both sources of further advances.
            Toast.makeText(this, "答题完毕", Toast.LENGTH_SHORT).show();
            myCount.cancel();
            nextQuestion_btn.setEnabled(false);
        }
    }

    /**
     * Submits one answer for the sheet named by the intent's sheet_no extra. When last is set, the
     * screen closes after the request ends, whether it succeeded or failed.
     */
    private void httpSubmitAnswer(String answer, final boolean last) {
        HttpParams params = new HttpParams();
        params.put("user_id", user_id);
        params.put("refresh_token", token);
        params.put("sheet_no", getIntent().getStringExtra("sheet_no"));
        params.put("method", method);
        // Read when the upload reply arrives. The click or timer has already advanced it by then,
        // so for question index 0 it is 1, the number that question showed.
        params.put("serial", currentQuestion);
        params.put("answer", answer);
        params.put("total_time", "");
        params.put("submit", 0);
        OkGo.post(UrlManage.getSubmitPageUrl())
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply is only logged. A reply that is not JSON or has no int code is
                        // caught and logged, and the flow carries on.
                        try {
                            JSONObject obj = new JSONObject(s);
                            Log.i("result", s);
                            obj.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("result", e.toString());
                        }
                        if (last) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (last) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Only the first candidate's label is submitted; a reply without candidates submits an empty
     * answer. Failures are only logged; after the last question they close the screen too.
     */
    private void httpUploadPoint(final boolean last) {
        HttpParams params = new HttpParams();
        params.put("applicationKey", "YOUR_APPLICATION_KEY");
        // Serialising before the clear sends the strokes of the question just left and leaves the
        // list empty for the next one. A stroke still open (pen down) stays in xList and yList and
        // is not included.
        params.put("textInput", getJsonContent());
        listCompentsBean.clear();
        OkGo.post(UrlManage.knowWords)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("json", s + "//");
                        Gson gson = new Gson();
                        // Gson parses the reply, and the chain down to candidates must be present
                        // in it.
                        WordsDistinguishBean distinguishBean = gson.fromJson(s, WordsDistinguishBean.class);
                        List<WordsDistinguishBean.ResultBean.TextSegmentResultBean.CandidatesBean> candidates = distinguishBean.getResult().getTextSegmentResult().getCandidates();
                        // Nothing recognised (no candidates) is answered with an empty label.
                        String label = candidates.isEmpty() ? "" : candidates.get(0).getLabel();
                        Log.i("label", label + "/-----/");
                        // Submitting from inside the upload reply orders the two requests: the
                        // answer is sent only after recognition has returned.
                        httpSubmitAnswer(label, last);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i("json", e.toString() + "//" + String.valueOf(response));
                        if (last) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Coordinates of the stroke currently being drawn, stored as strings; only pressed reports add
     * to them.
     */
    List<String> xList = new ArrayList<>();
    List<String> yList = new ArrayList<>();
    /**
     * Pressure of the previous and the current report; comparing the two is how stroke boundaries
     * are found.
     */
    private float lastPointP = 0;
    private float currentPointP;
    /**
     * Strokes finished since the last upload or erase.
     */
    List<UploadPointBean.TextInputBean.InputUnitsBean.ComponentsBean> listCompentsBean = new ArrayList<>();

    /**
     * Builds the textInput value from one TextInputBean holding the text parameters and a single
     * unit of finished strokes. It reads listCompentsBean at call time, so it must run before that
     * list is cleared.
     */
    private String getJsonContent(){
        Gson gson = new Gson();
        // Every stroke finished since the last upload goes into one MULTI_LINE_TEXT unit.
        UploadPointBean.TextInputBean.InputUnitsBean inputUnitsBean = new UploadPointBean.TextInputBean.InputUnitsBean("MULTI_LINE_TEXT", listCompentsBean);
        List<UploadPointBean.TextInputBean.InputUnitsBean> listBean = new ArrayList<>();
        listBean.add(inputUnitsBean);
        UploadPointBean.TextInputBean.TextParameterBean textParameterBean = new UploadPointBean.TextInputBean.TextParameterBean("CURSIVE", "en_US", "TEXT");
        UploadPointBean.TextInputBean textInputBean = new UploadPointBean.TextInputBean(textParameterBean, listBean);
        return gson.toJson(textInputBean);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_iv:
                // On return from the device screen, onResume makes a new pen controller and
                // refreshes the icon.
                Intent manageDeviceIntent = new Intent(this, ManageDeviceActivity.class);
                startActivity(manageDeviceIntent);
                break;
            case R.id.erase_btn:
                if (examPaper_sp != null) {
                    examPaper_sp.clearView();
                }
                // What was erased is not sent: only strokes written afterwards count.
                listCompentsBean.clear();
                xList.clear();
                yList.clear();
                break;
            case R.id.nextQuestion_btn:
                // Shows 30 seconds at once, then restarts the countdown for the question about to
                // be shown.
                myCount.onTick(30000);
                myCount.start();
                // currentQuestion goes up before refreshQuestion runs, so the next question is
                // chosen, while the upload inside it carries the strokes of the question just
                // left.
                currentQuestion += 1;
                refreshQuestion();
                break;
        }
    }

    /**
     * Per-question countdown: it runs for whichever question is showing and advances when it
     * expires.
     */
    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 29400 ms displays as 29秒.
            countDown_tv.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // An expired question advances exactly as the next button does: restart the 30 s
            // count, move on, and upload whatever was written.
            myCount.onTick(30000);
            myCount.start();
            currentQuestion += 1;
            refreshQuestion();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back closes the exam at once without uploading the current question's strokes, and false
        // is returned for it. Other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from advancing questions after the screen is gone.
        if (myCount != null) {
            myCount.cancel();
        }
        finish();
    }

    /**
     * Does not call super, so the view hierarchy state is not written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
