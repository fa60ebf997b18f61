/*
 * Drives a single-character practice screen. It shows a character's title, stroke count and
 * pingyin, replays a reference stroke file from assets onto a small pad, and draws live pen points
 * from a Bluetooth digital-note controller onto one of two pads. Live points are also sorted into
 * fifteen per-cell lists by their pen coordinates. Pressing the hint button writes each list
 * holding more than 50 points to external storage, scores it with native methods against the asset
 * reference and conf file, and marks the cell with a correct or error icon. The collected scores
 * are averaged into a level, which picks a spoken remark and the result dialog. Asset and file
 * names are all built from the words field set in onCreate.
 */
package com.elvitec.tiantianlianzi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnolio.digitalNote.DigitalNoteController;
import com.dalnolio.digitalNote.DigitalNoteControllerCallBack;
import com.dalnolio.model.DigitalNotePoint;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.global.MyApplication;
import com.elvitec.tiantianlianzi.tools.DensityUtil;
import com.elvitec.tiantianlianzi.tools.ImgUtils;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.elvitec.tiantianlianzi.widget.ResultDialog;
import com.elvitec.tiantianlianzi.widget.signaturepad.views.SignaturePad;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the bound controls, the fifteen cell icons and the replay
 * pad, so every tap goes through the switch on view id in onClick.
 */
public class WordsStudyActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.wordsnumber_tv)
    TextView wordsnumber_tv;
    @Bind(R.id.pingyin_tv)
    TextView pingyin_tv;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    @Bind(R.id.wordsVoice_iv)
    SimpleDraweeView wordsVoice_iv;
    /**
     * Character name from the "wordsname" extra, trimmed. Every asset name (words+"1.txt",
     * words+".conf", words+".mp3") and every file written to storage is built from it.
     */
    private String words;
    @Bind(R.id.wordPractice_tv)
    TextView wordPractice_tv;
    @Bind(R.id.wordGroupPractice_tv)
    TextView wordGroupPractice_tv;
    @Bind(R.id.sunlight_iv)
    ImageView sunlight_iv;
    @Bind(R.id.bottomHint_btn)
    Button bottomHint_btn;
    @Bind(R.id.wordGroupEnd_btn)
    Button wordGroupEnd_btn;
    /**
     * Result level 0–4, taken from the average score when the group end button is pressed. It
     * keeps its previous value when scores is empty, and it selects the remark clip, the dialog
     * and the text of the shared image.
     */
    private int level = 0;
    /**
     * Container of the cell icons; shown in single-character mode and hidden in word-group mode.
     */
    private LinearLayout wordJude_ll;
    @Bind(R.id.wordStudy_ll)
    LinearLayout wordStudy_ll;
    /**
     * Ids of the fifteen cell icons in cell order. Index i belongs to cell i+1, the same numbering
     * used by points1..points15 and JudgeWords.
     */
    private int[] ivNames = {R.id.rightOrError1_iv, R.id.rightOrError2_iv, R.id.rightOrError3_iv, R.id.rightOrError4_iv,
            R.id.rightOrError5_iv, R.id.rightOrError6_iv, R.id.rightOrError7_iv, R.id.rightOrError8_iv,
            R.id.rightOrError9_iv, R.id.rightOrError10_iv, R.id.rightOrError11_iv, R.id.rightOrError12_iv,
            R.id.rightOrError13_iv, R.id.rightOrError14_iv, R.id.rightOrError15_iv};
    /**
     * Filled in onCreate from ivNames, so it stays parallel to that array. JudgeWords addresses it
     * as imageViews[number - 1].
     */
    private ImageView[] imageViews = new ImageView[15];
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_FILE = 0;

    /**
     * Replaced on each onResume when a MAC address is stored. The callback below calls
     * setRealTimeMode on it once GATT services are discovered.
     */
    private DigitalNoteController controller = null;
    /**
     * True while single-character mode is selected: live points go to words_sp with the row-gap
     * filter. False sends them unfiltered to wordsGroup_sp. Only the two tab clicks change it.
     */
    private boolean isWords = true;
    /**
     * Pen-coordinate grid of three rows of five square cells. Columns start at 2220 and step by
     * 1500: 2220, 3720, 5220, 6720 and 8220, ending at 9720. Rows run 8305–9805, 10235–11735 and
     * 12165–13665, with a 430-unit gap between rows.
     */
    private int A5OffsetX = 2220, A5OffsetY = 8305, LineSpacing = 430, cellSize = 1500;
    /**
     * One list per grid cell, numbered left to right and then top to bottom: points1–5 are row
     * one, points6–10 row two and points11–15 row three. The controller callback appends to them,
     * and the hint button clears a list after judging its cell.
     */
    private List<DigitalNotePoint> points1 = new ArrayList<>();
    private List<DigitalNotePoint> points2 = new ArrayList<>();
    private List<DigitalNotePoint> points3 = new ArrayList<>();
    private List<DigitalNotePoint> points4 = new ArrayList<>();
    private List<DigitalNotePoint> points5 = new ArrayList<>();
    private List<DigitalNotePoint> points6 = new ArrayList<>();
    private List<DigitalNotePoint> points7 = new ArrayList<>();
    private List<DigitalNotePoint> points8 = new ArrayList<>();
    private List<DigitalNotePoint> points9 = new ArrayList<>();
    private List<DigitalNotePoint> points10 = new ArrayList<>();
    private List<DigitalNotePoint> points11 = new ArrayList<>();
    private List<DigitalNotePoint> points12 = new ArrayList<>();
    private List<DigitalNotePoint> points13 = new ArrayList<>();
    private List<DigitalNotePoint> points14 = new ArrayList<>();
    private List<DigitalNotePoint> points15 = new ArrayList<>();

    /**
     * Receives battery, pen-point and connection events. The same instance is handed to each
     * DigitalNoteController built in onResume.
     */
    private DigitalNoteControllerCallBack controllCallBack = new DigitalNoteControllerCallBack() {


        @Override
        public void onBatteryStateRead(int percent, boolean isCharging) {
            super.onBatteryStateRead(percent, isCharging);
            Log.i("battery", percent + "%");
        }

        // Called for each pen sample with coordinates X and Y and pressure P. The point is drawn
        // and, separately, placed into at most one cell list. Points outside every cell are drawn
        // but never scored.
        @Override
        public void getRealTimeXYP(final int X, final int Y, int P) {
            super.getRealTimeXYP(X, Y, P);
            Log.i("TAGPOINT", X + "///" + Y + "///" + P);
            final DigitalNotePoint point = new DigitalNotePoint(X, Y, P);
            // Drawing is posted to the UI thread. The cell classification below runs right away on
            // the calling thread, without waiting for the post.
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  if (isWords) {
                                      // The two excluded Y bands are the gaps between rows of
                                      // cells. 9805–10235 runs from A5OffsetY + cellSize to that plus
                                      // LineSpacing, and 11735–12165 is the same gap after row
                                      // two. Only the single-character pad filters them; the
                                      // word-group pad draws every point.
                                      if (!((Y > 9805 && Y < 10235) || (Y > 11735 && Y < 12165))) {
                                          words_sp.myCanvas(point, DensityUtil.dip2px(WordsStudyActivity.this, 320), DensityUtil.dip2px(WordsStudyActivity.this, 228), 3);
                                      }
                                  } else {
                                      // Word-group mode draws through the same 320×228 dp area but
                                      // passes 6 instead of 3 as the last argument.
                                      wordsGroup_sp.myCanvas(point, DensityUtil.dip2px(WordsStudyActivity.this, 320), DensityUtil.dip2px(WordsStudyActivity.this, 228), 6);
                                  }
                              }
                          }
            );
            // Cells use strict inequalities, so a point exactly on a boundary, such as X = 3720,
            // lands in no list. Example: X = 4000, Y = 10500 fails row one (Y is not below 9805)
            // and matches column two (3720–5220) of row two (10235–11735), so it is added to
            // points7.
            if (X > A5OffsetX && X < (A5OffsetX + cellSize) && Y > A5OffsetY && Y < (A5OffsetY + cellSize)) {
                points1.add(point);
            } else if (X > (A5OffsetX + cellSize) && X < (A5OffsetX + cellSize * 2) && Y > A5OffsetY && Y < (A5OffsetY + cellSize)) {
                points2.add(point);
            } else if (X > (A5OffsetX + cellSize * 2) && X < (A5OffsetX + cellSize * 3) && Y > A5OffsetY && Y < (A5OffsetY + cellSize)) {
                points3.add(point);
            } else if (X > (A5OffsetX + cellSize * 3) && X < (A5OffsetX + cellSize * 4) && Y > A5OffsetY && Y < (A5OffsetY + cellSize)) {
                points4.add(point);
            } else if (X > (A5OffsetX + cellSize * 4) && X < (A5OffsetX + cellSize * 5) && Y > A5OffsetY && Y < (A5OffsetY + cellSize)) {
                points5.add(point);
            } else if (X > A5OffsetX && X < (A5OffsetX + cellSize) && Y > (A5OffsetY + cellSize + LineSpacing) && Y < (A5OffsetY + cellSize * 2 + LineSpacing)) {
                points6.add(point);
            } else if (X > (A5OffsetX + cellSize) && X < (A5OffsetX + cellSize * 2) && Y > (A5OffsetY + cellSize + LineSpacing) && Y < (A5OffsetY + cellSize * 2 + LineSpacing)) {
                points7.add(point);
            } else if (X > (A5OffsetX + cellSize * 2) && X < (A5OffsetX + cellSize * 3) && Y > (A5OffsetY + cellSize + LineSpacing) && Y < (A5OffsetY + cellSize * 2 + LineSpacing)) {
                points8.add(point);
            } else if (X > (A5OffsetX + cellSize * 3) && X < (A5OffsetX + cellSize * 4) && Y > (A5OffsetY + cellSize + LineSpacing) && Y < (A5OffsetY + cellSize * 2 + LineSpacing)) {
                points9.add(point);
            } else if (X > (A5OffsetX + cellSize * 4) && X < (A5OffsetX + cellSize * 5) && Y > (A5OffsetY + cellSize + LineSpacing) && Y < (A5OffsetY + cellSize * 2 + LineSpacing)) {
                points10.add(point);
            } else if (X > A5OffsetX && X < (A5OffsetX + cellSize) && Y > (A5OffsetY + (cellSize + LineSpacing) * 2) && Y < (A5OffsetY + (cellSize + LineSpacing) * 2 + cellSize)) {
                points11.add(point);
            } else if (X > (A5OffsetX + cellSize) && X < (A5OffsetX + cellSize * 2) && Y > (A5OffsetY + (cellSize + LineSpacing) * 2) && Y < (A5OffsetY + (cellSize + LineSpacing) * 2 + cellSize)) {
                points12.add(point);
            } else if (X > (A5OffsetX + cellSize * 2) && X < (A5OffsetX + cellSize * 3) && Y > (A5OffsetY + (cellSize + LineSpacing) * 2) && Y < (A5OffsetY + (cellSize + LineSpacing) * 2 + cellSize)) {
                points13.add(point);
            } else if (X > (A5OffsetX + cellSize * 3) && X < (A5OffsetX + cellSize * 4) && Y > (A5OffsetY + (cellSize + LineSpacing) * 2) && Y < (A5OffsetY + (cellSize + LineSpacing) * 2 + cellSize)) {
                points14.add(point);
            } else if (X > (A5OffsetX + cellSize * 4) && X < (A5OffsetX + cellSize * 5) && Y > (A5OffsetY + (cellSize + LineSpacing) * 2) && Y < (A5OffsetY + (cellSize + LineSpacing) * 2 + cellSize)) {
                points15.add(point);
            }
        }

        // Compares the status with two action strings. Service discovery switches the controller
        // to real-time mode and records the connected state, and a disconnect records false. Any
        // other status is only logged.
        @Override
        public void onConnectStatusChanged(String connectStatus) {
            super.onConnectStatusChanged(connectStatus);
            Log.i("status", connectStatus + "//");
            if (connectStatus.equals("com.usi.btLE.ACTION_GATT_SERVICES_DISCOVERED")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.setRealTimeMode();
                    }
                });
                right_iv.setImageResource(R.drawable.equipment_state_connect);
                // onResume reads this persisted flag to pick the device icon when the screen comes
                // back.
                SpUtils.putBoolean(WordsStudyActivity.this, "bluetooth_status", true);
            } else if(connectStatus.equals("com.usi.btLE.ACTION_GATT_DISCONNECTED")){
                SpUtils.putBoolean(WordsStudyActivity.this, "bluetooth_status", false);
                right_iv.setImageResource(R.drawable.equipment_state_disconnect);
            }

        }
    };
    /**
     * Held in a field so that the dialog's own listener can dismiss it after any button press.
     */
    private ResultDialog resultDialog;
    /**
     * One entry for each judged cell, appended in JudgeWords. The group end button averages every
     * entry appended so far.
     */
    private List<Integer> scores = new ArrayList<>();
    /**
     * Pad for live single-character writing. Touch is disabled in onCreate, so it draws only the
     * points fed to it through myCanvas.
     */
    private SignaturePad words_sp;

    // Loads the 'native-lib' library when this class is initialized.
    static {
        System.loadLibrary("native-lib");
    }



    /**
     * initData writes per-cell sample files under filePath. JudgeWords copies the reference stroke
     * file into fileStandPath and the conf file into fileConfPath, then passes all three to the
     * native engine.
     */
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tiantianlianzi/";
    String fileStandPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tiantianlianzistand/";
    String fileConfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tiantianlianziconf/";

    /**
     * False for the first replay started from onCreate, which draws as fast as lines are read. A
     * replay click sets it true, and it stays true, so each later replay waits 3 ms per point and
     * the strokes can be seen being drawn.
     */
    private boolean isSlow = false;
    /**
     * Small pad with a white pen that replays the reference strokes. Touch is disabled.
     */
    private SignaturePad selfwords_sp;
    @Bind(R.id.selfwords_sp_ll)
    LinearLayout selfwords_sp_ll;
    /**
     * Pad for word-group mode; it becomes visible only after the group tab is chosen.
     */
    private SignaturePad wordsGroup_sp;

    /**
     * Binds views, fills the header from intent extras, wires click listeners and sets up the
     * three pads. It then asks for storage write permission if missing, and one second later
     * starts the reference replay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_words_study, null);
        setContentView(view);
        ButterKnife.bind(this);

        // Requires the "wordsname" extra, because trim() is called on the value returned. The
        // trimmed value is what the asset names use.
        words = getIntent().getStringExtra("wordsname").trim();
        topTitle_tv.setText(words);
        // Stroke count from the "wordsnumber" extra; it shows 0 when the extra is absent.
        wordsnumber_tv.setText("笔画：" + getIntent().getIntExtra("wordsnumber", 0) + "画");
        pingyin_tv.setText(getIntent().getStringExtra("pingyin"));

        back_ll.setOnClickListener(this);
        wordsVoice_iv.setOnClickListener(this);
        wordPractice_tv.setOnClickListener(this);
        wordGroupPractice_tv.setOnClickListener(this);
        wordGroupEnd_btn.setOnClickListener(this);
        right_iv.setOnClickListener(this);
        bottomHint_btn.setOnClickListener(this);
        Glide.with(this).load(R.drawable.sunlight01_danzi).into(sunlight_iv);
        // Loads the background drawable as a bitmap and applies it to the root layout once ready.
        // Below JELLY_BEAN the bitmap is ignored, since setBackground exists only from that API
        // level.
        Glide.with(this).load(R.drawable.bg).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable d;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    d = new BitmapDrawable(resource);
                    wordStudy_ll.setBackground(d);
                }
            }
        });
        // Looks up each cell icon and sends its clicks to onClick, where the id picks the cell
        // number passed to the detail screen.
        for (int i = 0; i < ivNames.length; i++) {
            imageViews[i] = findViewById(ivNames[i]);
            imageViews[i].setOnClickListener(this);
        }
        wordJude_ll = findViewById(R.id.wordJude_ll);

        // Calling setTouch(false) on all three pads keeps finger input off them; content reaches
        // them only through myCanvas.
        words_sp = findViewById(R.id.words_sp);
        words_sp.setPenWidth(3);
        words_sp.setTouch(false);

        wordsGroup_sp = findViewById(R.id.wordsGroup_sp);
        wordsGroup_sp.setPenWidth(3);
        wordsGroup_sp.setTouch(false);

        selfwords_sp = findViewById(R.id.selfwords_sp);
        selfwords_sp.setPenColor(getResources().getColor(R.color.white));
        selfwords_sp.setPenWidth(5);
        selfwords_sp.setTouch(false);

        // The sample and reference files under external storage need this permission. The request
        // is asynchronous, so onCreate carries on whether or not it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_FILE);
        }
        // The replay pad's click listener is attached only here, after the first replay has
        // started. drawPoints makes the pad clickable each time a replay ends.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                readTxt();
                selfwords_sp_ll.setOnClickListener(WordsStudyActivity.this);
            }
        }, 1000);


    }

    /**
     * Only shows a warning toast when the first result is a refusal. A grant or an empty result
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_FILE) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(WordsStudyActivity.this, "您拒绝了读写权限，可能会导致评判失败。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the reference asset words+"1.txt" on a new thread and hands it to drawPoints. A
     * missing asset is logged and nothing is drawn.
     */
    public void readTxt() {
        new Thread() {

            @Override
            public void run() {
                try {
                    InputStream inputStream = getAssets().open(words + "1.txt");
                    drawPoints(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs on readTxt's worker thread. Each line becomes a point, posted to the UI thread for
     * selfwords_sp with a 90×90 dp size and 2 as the last argument.
     */
    public void drawPoints(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // Decodes the asset as GBK, the same charset getFileString uses.
            inputStreamReader = new InputStreamReader(inputStream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line must hold at least three integer fields separated by single spaces.
                // For example, "3000 9000 120" gives X=3000, Y=9000 and P=120.
                String[] point = line.split(" ");
                DigitalNotePoint point1 = new DigitalNotePoint(Integer.parseInt(point[0]), Integer.parseInt(point[1]), Integer.parseInt(point[2]));
                // Only replays started by a click sleep here, 3 ms per point, so a 600-point file
                // takes at least 1.8 s to replay.
                if (isSlow) {
                    SystemClock.sleep(3);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selfwords_sp.myCanvas(point1, DensityUtil.dip2px(WordsStudyActivity.this, 90), DensityUtil.dip2px(WordsStudyActivity.this, 90), 2);
                    }
                });

            }
            inputStream.close();
            // After the last point, the pad shows the play icon and accepts clicks again, which
            // allows another replay.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selfwords_sp_ll.setBackground(getResources().getDrawable(R.drawable.play_icon));
                    selfwords_sp_ll.setClickable(true);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overridden without calling super, so nothing is put into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A controller is built only when a MAC address has been stored, and each resume builds a
        // new one, releasing the previous one once it is bound. Without a stored address,
        // controller keeps its previous value, which is null on first start.
        String macAddress = SpUtils.getString(this, "macAdress", "");

        if (!macAddress.equals("")) {
            DigitalNoteController previous = controller;
            controller = new DigitalNoteController(this, controllCallBack, macAddress);
            if (previous != null) {
                previous.unregisterReceiver();
            }
        }

        // The icon follows the flag persisted by the connection callback, not a live query of the
        // controller.
        if (SpUtils.getBoolean(this, "bluetooth_status")) {
            right_iv.setImageResource(R.drawable.equipment_state_connect);
        } else {
            right_iv.setImageResource(R.drawable.equipment_state_disconnect);
        }
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native int PDWriteEngineProcess(String standFile, String sampleFile,String editFile);

    /**
     * Returns the engine's error text. JudgeWords calls it after PDWriteEngineProcess and treats a
     * non-empty result as a wrong character.
     */
    public native String GetErrorInfo();

    /**
     * Both callers read this right after PDWriteEngineProcess to get the score for that
     * comparison.
     */
    public native int GetPDWriteEngineScore();


    @Override
    public void onClick(View view) {

        // Built on every click, but only the cell-icon cases start it, after adding the 1-based
        // cell number.
        Intent toWordsDeatailActivity = new Intent(this, WordsDetailActivity.class);
        toWordsDeatailActivity.putExtra("words", words);
        switch (view.getId()) {
            case R.id.right_iv:
                Intent manageDeviceIntent = new Intent(this, ManageDeviceActivity.class);
                startActivity(manageDeviceIntent);
                break;
            case R.id.back_ll:
                finish();
                break;
            case R.id.wordsVoice_iv:
                // Plays the words+".mp3" asset while the horn GIF animates. If the asset can't be
                // opened, the IOException skips the rest, so no animation starts.
                try {
                    wordsVoice_iv.setBackgroundResource(R.color.emptycolor);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    String filename = words.trim() + ".mp3";
                    Log.i("filename", filename);
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(filename);
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // On completion, the static voice icon is restored and this player released,
                    // so each tap creates and frees its own player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            wordsVoice_iv.setImageResource(R.drawable.voice_icon);
                            mediaPlayer.release();

                        }
                    });

                    DraweeController hornController = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://com.elvitec.tiantianlianzi/black_horn.gif"))
                            .build();
                    wordsVoice_iv.setController(hornController);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            // Switches to single-character mode: highlights this tab and shows the hint button,
            // the live pad and the cell icons while hiding the group controls. Points already
            // collected stay in their lists.
            case R.id.wordPractice_tv:
                wordPractice_tv.setBackgroundColor(getResources().getColor(R.color.white));
                wordGroupPractice_tv.setBackgroundColor(getResources().getColor(R.color.wordGroupPractice));

                Glide.with(this).load(R.drawable.sunlight01_danzi).into(sunlight_iv);
                bottomHint_btn.setVisibility(View.VISIBLE);
                wordGroupEnd_btn.setVisibility(View.GONE);
                words_sp.setVisibility(View.VISIBLE);
                wordsGroup_sp.setVisibility(View.GONE);
                isWords = true;
                wordJude_ll.setVisibility(View.VISIBLE);
                break;
            // Switches to word-group mode, the reverse of the previous case. The hint button and
            // cell icons are hidden, so no cell can be judged until single-character mode is
            // chosen again.
            case R.id.wordGroupPractice_tv:
                wordGroupPractice_tv.setBackgroundColor(getResources().getColor(R.color.white));
                wordPractice_tv.setBackgroundColor(getResources().getColor(R.color.wordGroupPractice));
                Glide.with(this).load(R.drawable.sunlight02_cizu).into(sunlight_iv);
                bottomHint_btn.setVisibility(View.GONE);
                wordGroupEnd_btn.setVisibility(View.VISIBLE);
                words_sp.setVisibility(View.GONE);
                wordsGroup_sp.setVisibility(View.VISIBLE);
                isWords = false;
                wordJude_ll.setVisibility(View.GONE);
                break;
            // Each icon opens the detail screen with its cell number, 1–15. JudgeWords stores the
            // "wordsScore" and "errorCode" entries under the same number.
            case R.id.rightOrError1_iv:
                toWordsDeatailActivity.putExtra("number", 1);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError2_iv:
                toWordsDeatailActivity.putExtra("number", 2);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError3_iv:
                toWordsDeatailActivity.putExtra("number", 3);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError4_iv:
                toWordsDeatailActivity.putExtra("number", 4);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError5_iv:
                toWordsDeatailActivity.putExtra("number", 5);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError6_iv:
                toWordsDeatailActivity.putExtra("number", 6);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError7_iv:
                toWordsDeatailActivity.putExtra("number", 7);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError8_iv:
                toWordsDeatailActivity.putExtra("number", 8);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError9_iv:
                toWordsDeatailActivity.putExtra("number", 9);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError10_iv:
                toWordsDeatailActivity.putExtra("number", 10);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError11_iv:
                toWordsDeatailActivity.putExtra("number", 11);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError12_iv:
                toWordsDeatailActivity.putExtra("number", 12);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError13_iv:
                toWordsDeatailActivity.putExtra("number", 13);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError14_iv:
                toWordsDeatailActivity.putExtra("number", 14);
                startActivity(toWordsDeatailActivity);
                break;
            case R.id.rightOrError15_iv:
                toWordsDeatailActivity.putExtra("number", 15);
                startActivity(toWordsDeatailActivity);
                break;
            // Judges, in cell order 1–15, every cell whose list holds more than 50 points.
            // initData writes the points, JudgeWords scores them, and then the list is cleared. A
            // cell with 50 or fewer points is skipped and keeps its points for the next press.
            case R.id.bottomHint_btn:
                if (points1.size() > 50) {
                    initData(points1, "1");
                    JudgeWords(1);
                    points1.clear();
                }
                if (points2.size() > 50) {
                    initData(points2, "2");
                    JudgeWords(2);
                    points2.clear();
                }
                if (points3.size() > 50) {
                    initData(points3, "3");
                    JudgeWords(3);
                    points3.clear();
                }
                if (points4.size() > 50) {
                    initData(points4, "4");
                    JudgeWords(4);
                    points4.clear();
                }
                if (points5.size() > 50) {
                    initData(points5, "5");
                    JudgeWords(5);
                    points5.clear();
                }
                if (points6.size() > 50) {
                    initData(points6, "6");
                    JudgeWords(6);
                    points6.clear();
                }
                if (points7.size() > 50) {
                    initData(points7, "7");
                    JudgeWords(7);
                    points7.clear();
                }
                if (points8.size() > 50) {
                    initData(points8, "8");
                    JudgeWords(8);
                    points8.clear();
                }
                if (points9.size() > 50) {
                    initData(points9, "9");
                    JudgeWords(9);
                    points9.clear();
                }
                if (points10.size() > 50) {
                    initData(points10, "10");
                    JudgeWords(10);
                    points10.clear();
                }
                if (points11.size() > 50) {
                    initData(points11, "11");
                    JudgeWords(11);
                    points11.clear();
                }
                if (points12.size() > 50) {
                    initData(points12, "12");
                    JudgeWords(12);
                    points12.clear();
                }
                if (points13.size() > 50) {
                    initData(points13, "13");
                    JudgeWords(13);
                    points13.clear();
                }
                if (points14.size() > 50) {
                    initData(points14, "14");
                    JudgeWords(14);
                    points14.clear();
                }
                if (points15.size() > 50) {
                    initData(points15, "15");
                    JudgeWords(15);
                    points15.clear();
                }


                break;
            // Shows the group result: averages scores into level, plays the matching remark clip
            // and opens ResultDialog.
            case R.id.wordGroupEnd_btn:

                wordGroupEnd_btn.setBackground(getResources().getDrawable(R.drawable.results_button));
                if (scores.size() > 0) {
                    int allScores = 0;
                    for (int i = 0; i < scores.size(); i++) {
                        allScores += scores.get(i);
                    }
                    // Integer average. Example: scores 70, 85 and 52 sum to 207, and 207/3 = 69
                    // falls in 60–79, giving level 3. An average of exactly 80 gives level 4.
                    int avr = allScores / scores.size();
                    if (avr < 20) {
                        level = 0;
                    } else if (avr >= 20 && avr < 40) {
                        level = 1;
                    } else if (avr >= 40 && avr < 60) {
                        level = 2;
                    } else if (avr >= 60 && avr < 80) {
                        level = 3;
                    } else if (avr >= 80) {
                        level = 4;
                    }
                }
                // level is always 0–4, from its initial value or the chain above, so one branch
                // assigns fileDescriptor: remark_01 for level 0 up to remark_05 for level 4.
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor fileDescriptor = null;
                    if (level == 0) {
                        fileDescriptor = getAssets().openFd("remark_01.mp3");
                    } else if (level == 1) {
                        fileDescriptor = getAssets().openFd("remark_02.mp3");
                    } else if (level == 2) {
                        fileDescriptor = getAssets().openFd("remark_03.mp3");
                    } else if (level == 3) {
                        fileDescriptor = getAssets().openFd("remark_04.mp3");
                    } else if (level == 4) {
                        fileDescriptor = getAssets().openFd("remark_05.mp3");
                    }
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The dialog's listener handles save, share and rewrite, then dismisses the dialog
                // after any of them.
                resultDialog = new ResultDialog(this, R.style.CustomDialog, level, new ResultDialog.BtnAndTvClickListener() {
                    @Override
                    public void onclick(View view) {
                        switch (view.getId()) {
                            case R.id.storage_btn:
                                //保存图片到相册
                                storgeResultPic(level);
                                break;
                            case R.id.share_btn:
                                Toast.makeText(WordsStudyActivity.this, "分享", Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.rewrite_btn:
                                //清除本页画过的笔记
                                words_sp.clear();
                                wordsGroup_sp.clear();
                                // Rewrite clears both pads and hides every visible cell icon. The
                                // point lists and scores are left as they are.
                                for (int i = 0; i < ivNames.length; i++) {
                                    if (imageViews[i].getVisibility() == View.VISIBLE) {
                                        imageViews[i].setVisibility(View.GONE);
                                    }
                                }
                                break;

                        }
                        resultDialog.dismiss();
                    }
                });
                resultDialog.show();
                break;
                // Replays the reference: clicks are disabled and the pause icon shown until
                // drawPoints ends, and the pad is cleared before drawing again.
                case R.id.selfwords_sp_ll:
                        selfwords_sp_ll.setClickable(false);
                        selfwords_sp_ll.setBackground(getResources().getDrawable(R.drawable.pause_icon));
                        selfwords_sp.clear();
                        // isSlow must be set before readTxt, since the worker thread checks it for
                        // every point.
                        isSlow = true;
                        readTxt();

                    break;
        }
    }

    /**
     * Scores one cell on the calling thread, which is the UI thread when called from onClick. It
     * copies the reference and conf assets to external storage and runs the native engine on the
     * reference, the sample initData wrote for this cell, and the conf. It then stores the score
     * and error text under keys ending in the cell number, appends the score to scores and shows
     * the cell's icon.
     */
    private void JudgeWords(int number) {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(words + "1.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStream confStream = null;
        try {
            confStream = getAssets().open(words + ".conf");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing asset leaves its stream null, which getFileString turns into "", so an empty
        // file is still written.
        String strcontent = getFileString(inputStream);
        String strConfContent = getFileString(confStream);
        // Both copies are rewritten for every judged cell, replacing their earlier content.
        writeTxtToFile(strcontent, fileStandPath, words + ".txt");
        writeTxtToFile(strConfContent, fileConfPath, words + ".conf");
        // These equal fileStandPath + words + ".txt", filePath + words + number + ".txt" and
        // fileConfPath + words + ".conf". For cell 7, the sample name ends in words + "7.txt".
        String fileP1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tiantianlianzistand/" + words + ".txt";
        String fileP1_s = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tiantianlianzi/" + words + number + ".txt";
        String fileP1_c = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tiantianlianziconf/" + words + ".conf";

        //计算得分函数
        int res = PDWriteEngineProcess(
                fileP1,
                fileP1_s, fileP1_c
        );
        // Read right after the process call. It is stored under "wordsScore"+number before res is
        // checked, and stored again as 0 further down when res is 1.
        int score = GetPDWriteEngineScore();
        SpUtils.putInt(this, "wordsScore" + number, score);
        Log.i("path", fileP1 + "-----" + fileP1_s + "-----" + fileP1_c + "-----" + res +"-----"+score);
        String errorStr = "";
        // res 0 fetches the error text and stores it. res 1 stores "error" and sets the score to
        // 0. Any other res leaves errorStr empty and this cell's "errorCode" entry untouched.
        if (res == 0) {
            //错误码
            errorStr = GetErrorInfo();
            SpUtils.putString(this, "errorCode" + number, errorStr);
            Log.i("path", fileP1 + "-----"+ fileP1_s + "-----"+ fileP1_c + "-----"+ res +"-----"+ score +"------>>>>"+ errorStr+"??");
        } else if (res == 1) {
            SpUtils.putString(this, "errorCode" + number, "error");
            score = 0;
        }
        //评分

        scores.add(score);

        // The icon is error when the error text is non-empty and correct otherwise, and res 1
        // forces error. Example: res 0 with empty text gives correct, while res 1 gives error and
        // a stored score of 0.
        imageViews[number - 1].setVisibility(View.VISIBLE);
        if (!errorStr.equals("")) {
            imageViews[number - 1].setImageResource(R.drawable.error_icon);
        } else {
            imageViews[number - 1].setImageResource(R.drawable.correct_icon);
        }
        if (res == 1) {
            imageViews[number - 1].setImageResource(R.drawable.error_icon);
            SpUtils.putInt(this,
                    "wordsScore" + number, 0);
        }
        Log.i("path", fileP1 + "-----"+ fileP1_s + "-----"+ fileP1_c + "-----" + res);
    }

    /**
     * Writes a cell's points as one "X Y P" line each, the layout drawPoints reads. The file is
     * filePath + words + number + ".txt", and it replaces any earlier sample for that cell.
     */
    private void initData(List<DigitalNotePoint> points, String number) {
        String fileName = words + number + ".txt";
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < points.size(); i++) {
            sb.append(points.get(i).getX() + " " + points.get(i).getY() + " " + points.get(i).getP());
            sb.append("\n");
        }
        writeTxtToFile(sb.toString(), filePath, fileName);
        Log.i("filePatha", filePath);
    }


    /**
     * Replaces fileName under filePath with strcontent.
     */
    public void writeTxtToFile(String strcontent, String filePath, String fileName) {
        /*
         * @param strcontent 内容
         * @param filePath 路径
         * @param fileName 文件名
         */
        //生成文件夹和文件名
        makeFilePath(filePath, fileName);
        String strFilePath = filePath + fileName;
        try {
            File file = new File(strFilePath);
            // Whether or not the file existed, it ends up new and empty. So seek(file.length())
            // goes to 0, and the write replaces the old content instead of appending to it.
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else {
                file.delete();
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes content to the device synchronously. Any failure here, including
            // missing permission, is only logged.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strcontent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    //生成文件
    public File makeFilePath(String filePath, String fileName) {
        // Makes sure the directory and an empty file exist, and returns the File, or null if
        // building it threw. writeTxtToFile ignores the returned value.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    //生成文件夹
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path element, so the parent directory must already
                // exist. Failures are logged, not thrown.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * 保存结果图片到相册
     */
    private void storgeResultPic(int level) {
        // Renders the result card for level, saves it through ImgUtils, and then shows the saved
        // toast without checking any result.
        ImgUtils.saveImageToGallery(this, getViewDrawingCacheBitmap(level));
        Toast.makeText(this, "当前图片已保存到相册", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the share image off-screen. It inflates the card with the application context, sets
     * the message for level, measures it unconstrained so it takes its natural size, lays it out
     * at the origin and copies the drawing cache.
     */
    public static Bitmap getViewDrawingCacheBitmap(int level) {
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.resultshare_layout, null);
        TextView resultShareInfo_tv = view.findViewById(R.id.resultShareInfo_tv);
        // A level outside 0–4 leaves the text that comes from the layout.
        switch (level) {
            case 0:
                resultShareInfo_tv.setText("不要灰心，多练习会改进哦！");
                break;
            case 1:
                resultShareInfo_tv.setText("稍有错误，多加练习哦！");
                break;
            case 2:
                resultShareInfo_tv.setText("写的不错，继续练习哦！");
                break;
            case 3:
                resultShareInfo_tv.setText("真棒，继续加油哦！");
                break;
            case 4:
                resultShareInfo_tv.setText("太棒了，再接再厉哦！");
                break;

        }
        View ll = view.findViewById(R.id.rootview_ll);
        ll.setDrawingCacheEnabled(true);
        ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ll.layout(0, 0, ll.getMeasuredWidth(), ll.getMeasuredHeight());
        // createBitmap copies the cache, so the bitmap returned stays valid after the cache is
        // disabled on the next line.
        Bitmap bitmap = Bitmap.createBitmap(ll.getDrawingCache());
        ll.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Reads a stream as GBK text into one string and closes the stream. Every line ends in "\n",
     * so "\r\n" endings become "\n" and a final newline is added. A null stream returns "" without
     * reading.
     */
    public static String getFileString(InputStream inputStream) {
        if (inputStream == null)
            return "";
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();

    }

    /**
     * Runs the engine on fixed files for one character. It appends the 上.txt asset, the external
     * sample 上1.txt and the 上.conf asset into the app's files directory as 1.txt, 1_s.txt and
     * 1.conf, then logs the result code, score and error text.
     */
    private void createPath() {

        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("上.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileP1 = getFilesDir() + "/1" + ".txt";
        System.out.println("阿萨德撒大所大所大所大所大所大所大所多" + fileP1);
        File dir = new File(fileP1);
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            // Append mode adds to any earlier content, and newLine adds a line ending after the
            // copied text, so repeated calls make these files grow.
            FileWriter fw = new FileWriter(fileP1, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(getFileString(inputStream));
            bw.newLine();
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileInputStream inputStream2 = null;
        try {
            // If the sample file is absent, inputStream2 stays null and getFileString supplies an
            // empty string to write.
            File file = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/tiantianlianzi/", "上1.txt");
            inputStream2 = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileP1_s = getFilesDir() + "/1_s" + ".txt";
        System.out.println("阿萨德撒大所大所大所大所大所大所大所多" + fileP1_s);
        File dir_s = new File(fileP1_s);
        if (!dir_s.exists()) {
            try {
                dir_s.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            FileWriter fw = new FileWriter(fileP1_s, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(getFileString(inputStream2));
            bw.newLine();
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStream inputStream_c = null;
        try {
            inputStream_c = getAssets().open("上.conf");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileP1_c = null;
        try {
            fileP1_c = getFilesDir() + "/1" + ".conf";
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("阿萨德撒大所大所大所大所大所大所大所多" + fileP1_c);
        File dir_c = new File(fileP1_c);
        if (!dir_c.exists()) {
            try {
                dir_c.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            FileWriter fw = new FileWriter(fileP1_c, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(getFileString(inputStream_c));
            bw.newLine();
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("path", fileP1 + "-----" + fileP1_s + "-----" + fileP1_c + "-----");
        // Unlike in JudgeWords, the result code, score and error text are only logged here, and
        // GetErrorInfo is called whatever res is.
        int res = PDWriteEngineProcess(
                fileP1,
                fileP1_s, fileP1_c
        );
        Log.i("path", fileP1 + "-----" + fileP1_s + "-----" + fileP1_c + "-----" + res);
        int score = GetPDWriteEngineScore();
        Log.i("path", score + "//");
        String errorStr = GetErrorInfo();
        Log.i("path", res + "//" + errorStr + "//" + score);
    }

}
