/*
 * Shows the review screen for one practised character. It reads the stored score and error string
 * for the position given in the launch intent, turns them into a remark and a rating icon, and
 * replays two stroke recordings into two display-only pads. The reference strokes come from an
 * asset file and are drawn first on a background thread. When drawPoints finishes them, it
 * messages the handler, which starts a second thread that replays the learner's file from external
 * storage, shifted by that position's offsets. The error string is parsed piece by piece: the
 * stroke-finding helpers fill two shared lists, and the comment builder then reads those lists.
 */
package com.elvitec.tiantianlianzi.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalnolio.model.DigitalNotePoint;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.tools.DensityUtil;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.elvitec.tiantianlianzi.widget.signaturepad.views.SignaturePad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class WordsDetailActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    @Bind(R.id.standardWrite_sp)
    SignaturePad standardWrite_sp;
    @Bind(R.id.myWrite_sp)
    SignaturePad myWrite_sp;
    @Bind(R.id.scoreLever_iv)
    ImageView scoreLever_iv;
    @Bind(R.id.scoreLever_tv)
    TextView scoreLever_tv;
    @Bind(R.id.scoreWords_tv)
    TextView scoreWords_tv;
    @Bind(R.id.wordComment_tv)
    TextView wordComment_tv;
    @Bind(R.id.topBg_iv)
    ImageView topBg_iv;
    /**
     * Character text from the intent's "words" extra, used as the title and as the prefix of both
     * stroke file names.
     */
    private String words;
    /**
     * Last point parsed by drawPoints, written on the reader thread and replaced on every line.
     */
    DigitalNotePoint digitalNotePoint;
    /**
     * Two flags that make the end of the first replay start the learner replay exactly once; see
     * the check after the read loop in drawPoints.
     */
    private boolean isReadStand = false;
    private boolean isReadYourTxt = false;
    /**
     * Position of the character, from the "number" extra with a default of 1. It selects the
     * preference keys, the learner file name and the coordinate offset.
     */
    private int number;
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there. Message 1 starts the learner replay.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("readStand","your  txt");
                    readYourTxt();
                    break;

                default:
                    break;
            }
        };
    };
    private String errorCode;
    private int wordsScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        words = getIntent().getStringExtra("words");
        number = getIntent().getIntExtra("number", 1);
        // The preference key carries the position as a suffix, e.g. number 3 reads "errorCode3",
        // and the score below is read from "wordsScore3".
        errorCode = SpUtils.getString(WordsDetailActivity.this, "errorCode"+number);

        Glide.with(this).load(R.drawable.details_bg).into(topBg_iv);

        Log.i("errorString",  errorCode + "------->>>>>");
        // Three cases: an empty string means no errors, the literal "error" means too many errors
        // to list, and anything else is parsed into per-stroke remarks.
        if(errorCode.equals("")) {
            wordComment_tv.setText("书写正确，再接再厉！");
        }else if(errorCode.equals("error")){
            wordComment_tv.setText("评语：此字错误太多,请仔细观看正确书写。");
        }else{
            wordComment_tv.setText(readPDWriteEngineEachErrorInfoDetails(errorCode));
        }

        wordsScore = SpUtils.getInt(WordsDetailActivity.this, "wordsScore"+number);
            // Bands are 90–100, 80–89, 70–79, 60–69 and then anything up to 60. A score of exactly
            // 60 takes the 60–69 branch because that branch is tested first. A score above 100
            // sets neither the text nor the icon.
            if (wordsScore >= 90&& wordsScore <=100) {
                scoreLever_tv.setText("太棒了，再接再厉哦!");
                scoreLever_iv.setImageResource(R.drawable.biaoqing05_5xing);
            } else if (wordsScore >=80&& wordsScore < 90) {
                scoreLever_tv.setText("真棒，继续加油哦!");
                scoreLever_iv.setImageResource(R.drawable.biaoqing04_4xing);
            }else if (wordsScore >=70&& wordsScore < 80) {
                scoreLever_tv.setText("写的不错，继续练习哦!");
                scoreLever_iv.setImageResource(R.drawable.biaoqing03_3xing);
            }else if (wordsScore >=60&& wordsScore < 70) {
                scoreLever_tv.setText("稍有错误，多加练习哦.");
                scoreLever_iv.setImageResource(R.drawable.biaoqing02_2xing);
            }else if (wordsScore <= 60 ){
                scoreLever_tv.setText("不要灰心，多练习会改进哦.");
                scoreLever_iv.setImageResource(R.drawable.biaoqing01_1xing);
            }

        scoreWords_tv.setText(wordsScore + "分");

        topTitle_tv.setText(words);
        right_iv.setVisibility(View.GONE);

        back_ll.setOnClickListener(this);
        // Touch, pen colour and width are set on both pads before the replay threads start drawing
        // into them.
        myWrite_sp.setTouch(false);
        myWrite_sp.setPenColor(getResources().getColor(R.color.black));
        myWrite_sp.setPenWidth(5);

        standardWrite_sp.setTouch(false);
        standardWrite_sp.setPenColor(getResources().getColor(R.color.green));
        standardWrite_sp.setPenWidth(5);

        // Called last so that every view is configured first; the learner replay follows from
        // drawPoints through the handler.
        readStandardTxt();
    }

    /**
     * Reads <external storage>/tiantianlianzi/<words><number>.txt off the main thread, e.g. words
     * "字" and number 2 give ".../tiantianlianzi/字2.txt", and replays it with flag 5 into
     * myWrite_sp. A missing file makes FileInputStream throw, and that exception is caught and
     * printed; a directory at that path is only logged.
     */
    private void readYourTxt() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String root = Environment.getExternalStorageDirectory().getCanonicalPath();
                    String path = root + "/tiantianlianzi/"+words+number+".txt";
                    File file = new File(path);
                    if(file.isDirectory()){
                        Log.d("TestFile", "The File doesn't not exist.");
                    }else{
                        InputStream instream = new FileInputStream(file);
                        if (instream != null) {
                            drawPoints(instream, myWrite_sp, 5);
                        }
                    }
                    Log.i("path", path+">>>>>");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only the back row registers this listener, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the asset named words plus "1.txt" whatever number is, and replays it with flag 2, so
     * without offsets, into standardWrite_sp.
     */
    public void readStandardTxt() {
        new Thread() {
            public void run() {
                try {
                    InputStream instream = getAssets().open(words+"1.txt");
                    drawPoints(instream, standardWrite_sp,2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Runs on the caller's worker thread. Each line must hold at least three space-separated
     * integers, and the third is passed through unchanged. After parsing each point, the thread
     * sleeps 3 ms so the stroke appears progressively, then posts the point to the UI thread.
     */
    public void drawPoints(InputStream instream,
                          final SignaturePad signaturePad, final int flag) {
        InputStreamReader inputreader = null;
        try {
            // The recordings are decoded as GBK text.
            inputreader = new InputStreamReader(instream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader buffreader = new BufferedReader(inputreader);
        String lineTxt = null;
        try {
            while ((lineTxt = buffreader.readLine()) != null) {
                String[] point = lineTxt.split(" ");
                // Only flag 5, the learner file, is shifted. The x offset is 2220 plus 1500 per
                // column, five positions to a row, and the y offset is 8305, 10235 or 12165 by
                // row. For example, number 7 is row 2, column 2, so the point (4000, 11000)
                // becomes (280, 765). For a number outside 1–15 no case matches, and the previous
                // point is used again.
                if(flag == 5){
                    // move the pen coordinates from this word's cell on the page to the origin
                    switch (number) {
                        case 1:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220, Integer.parseInt(point[1])-8305, Integer.parseInt(point[2]));
                            break;
                        case 2:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-1500, Integer.parseInt(point[1])-8305, Integer.parseInt(point[2]));
                            break;
                        case 3:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-3000, Integer.parseInt(point[1])-8305, Integer.parseInt(point[2]));
                            break;
                        case 4:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-4500, Integer.parseInt(point[1])-8305, Integer.parseInt(point[2]));
                            break;
                        case 5:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-6000, Integer.parseInt(point[1])-8305, Integer.parseInt(point[2]));
                            break;
                        case 6:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220, Integer.parseInt(point[1])-8305-1500-430, Integer.parseInt(point[2]));
                            break;
                        case 7:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-1500, Integer.parseInt(point[1])-8305-1500-430, Integer.parseInt(point[2]));
                            break;
                        case 8:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-3000, Integer.parseInt(point[1])-8305-1500-430, Integer.parseInt(point[2]));
                            break;
                        case 9:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-4500, Integer.parseInt(point[1])-8305-1500-430, Integer.parseInt(point[2]));
                            break;
                        case 10:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-6000, Integer.parseInt(point[1])-8305-1500-430, Integer.parseInt(point[2]));
                            break;
                        case 11:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220, Integer.parseInt(point[1])-8305-3860, Integer.parseInt(point[2]));
                            break;
                        case 12:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-1500, Integer.parseInt(point[1])-8305-3860, Integer.parseInt(point[2]));
                            break;
                        case 13:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-3000, Integer.parseInt(point[1])-8305-3860, Integer.parseInt(point[2]));
                            break;
                        case 14:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-4500, Integer.parseInt(point[1])-8305-3860, Integer.parseInt(point[2]));
                            break;
                        case 15:
                            digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0])-2220-6000, Integer.parseInt(point[1])-8305-3860, Integer.parseInt(point[2]));
                            break;
                    }
                }else{
                    digitalNotePoint = new DigitalNotePoint(Integer.parseInt(point[0]), Integer.parseInt(point[1]), Integer.parseInt(point[2]));
                }

                SystemClock.sleep(3);
                // Copied to a final local because the field is replaced by the next line before
                // the posted runnable may run.
                final DigitalNotePoint read = digitalNotePoint;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Width and height are both 127 dp converted to pixels for this screen,
                        // and flag is forwarded unchanged.
                        signaturePad.myCanvas(read, DensityUtil.dip2px(WordsDetailActivity.this,127),DensityUtil.dip2px(WordsDetailActivity.this,127) ,flag);
                    }
                });
            }
            isReadStand = true;
            // After the reference file, isReadYourTxt is still false, so message 1 is sent and the
            // flag becomes true. After the learner file the test fails, so no further replay is
            // started.
            if (isReadStand && !isReadYourTxt) {
                Log.i("readStand", "finish");
                isReadStand = false;
                handler.sendEmptyMessage(1);
                isReadYourTxt = true;

            }
            instream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-based learner and reference stroke indices for the piece being parsed. Both are
     * replaced with new lists for each piece and filled by the find helpers.
     */
    ArrayList<String> myStrokeErrorAy=new ArrayList();
    ArrayList<String> myStandardErrorAy=new ArrayList();

    /**
     * Removes every "N" and splits the rest on ")" into pieces. For each piece it reads the code
     * and collects stroke indices: "1[..]" groups for the learner, or "2[..]" when there are none,
     * and "0[..]" groups for the reference, or "2[..]" when there are none. Strokes are shown
     * one-based. For example, the piece "1[2](3" gives code 3 and learner stroke "2", so the
     * remark is 【第3笔】笔画写错,多写一笔;.
     */
    private String readPDWriteEngineEachErrorInfoDetails(String errorStr){
        String errorComment = "";
        String codeStr = errorStr.replace("N", "");
        String eachErrorDetails [] = codeStr.split("\\)");
        System.out.println("eachErrorDetails - " + errorStr);
        for (int i = 0; i < eachErrorDetails.length; i++) {
            System.out.println("eachErrorDetails - " + eachErrorDetails[i] + "  code: "+readErrorInfoDetailsCode(eachErrorDetails[i]));
            myStrokeErrorAy = new ArrayList<>();
            myStandardErrorAy = new ArrayList<>();
            findYourErrorStroke(eachErrorDetails[i]);
            for (int j = 0; j < myStrokeErrorAy.size(); j++) {
                Log.i("errorLog" + "a", myStrokeErrorAy.get(j) + "???" + "a");
            }
            findStandardErrorStroke(eachErrorDetails[i]);
            for (int j = 0; j < myStandardErrorAy.size(); j++) {
                Log.i("errorLog" + "b", myStandardErrorAy.get(j) + "???" + "b");
            }

            Log.i("errorLog" + "c", Integer.parseInt(readErrorInfoDetailsCode(eachErrorDetails[i])) + "????" + "c");
            // Codes 1 and 2 replace the accumulated text while the others append to it, so a later
            // 1 or 2 drops earlier remarks, and unknown codes add nothing. Codes that print a
            // stroke number read element 0 of a list, and a non-numeric code makes parseInt throw
            // NumberFormatException.
            switch (Integer.parseInt(readErrorInfoDetailsCode(eachErrorDetails[i]))) {
                case 1:
                    errorComment = "";
                    break;
                case 2:
                    errorComment = "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画写错";
                    break;
                case 3:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画写错,多写一笔;";
                    break;
                case 4:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画写错,少写一笔;";
                    break;
                case 5:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画写错,少写一笔;";
                    break;
                case 6:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画写错,多笔写成一笔;";
                    break;
                case 7:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画写反;";
                    break;
                case 8:
                    errorComment = errorComment + "笔顺有误";
                    break;
                case 9:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画有误,笔画应该与【第" + (Integer.parseInt(myStandardErrorAy.get(0)) + 1) + "笔】相连;";
                    break;
                case 10:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画有误,你的笔画不应该与【第" + (Integer.parseInt(myStandardErrorAy.get(0)) + 1) + "笔】相连;";
                    break;
                case 11:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画有误,你的笔画不应该穿过【第" + (Integer.parseInt(myStandardErrorAy.get(0)) + 1) + "笔】或出头;";
                    break;
                case 12:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画有误,笔画长短错误;";
                    break;
                case 13:
                    errorComment = errorComment + "字体结构错误;";
                    break;
                case 14:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画有误,你的笔画不应该与【第" + (Integer.parseInt(myStandardErrorAy.get(0)) + 1) + "笔】相连;";
                    break;
                case 15:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画有误,你的笔画应该穿过【第" + (Integer.parseInt(myStandardErrorAy.get(0)) + 1) + "笔】且出头;";
                    break;
                case 16:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画有误,此笔画距离【第" + (Integer.parseInt(myStandardErrorAy.get(0)) + 1) + "笔】距离太远;";
                    break;
                case 17:
                    errorComment = errorComment + "【第" + (Integer.parseInt(myStrokeErrorAy.get(0)) + 1) + "笔】笔画写错,少写一笔;";
                    break;
                case 18:
                    errorComment = errorComment + "结构有误;";
                    break;
                default:
                    break;
            }
        }
        return errorComment;
    }
    /**
     * Takes the text after the last "(" and then everything before the first "N". Because the
     * caller has already removed every "N", the second split leaves that text whole; e.g.
     * "0[1](16" gives "16".
     */
    private String readErrorInfoDetailsCode(String eachErrorDetails){
        String temp[] = eachErrorDetails.split("\\(");
        return temp[temp.length - 1].split("N")[0];
    }
    /**
     * Finds the next "1[", adds the contents of its bracket, and, if a second bracket follows
     * directly, adds that one too. It then recurses on the rest. Once no "1[" remains, it falls
     * back to the "2[" search, so that search also runs on the tail after the last "1[" group.
     */
    private void findYourErrorStroke(String errorInfo){
        int a = errorInfo.indexOf("1[");
        if(a != -1) {
            String ss = errorInfo.substring(a);
            System.out.println("errorInfo -- " + ss);
            int start = ss.indexOf("[");
            int end = ss.indexOf("]");
            myStrokeErrorAy.add(ss.substring(start + 1, end));
            String sss = ss.substring(end + 1);
            // Precondition: some text must follow the closing bracket, because charAt(0) on an
            // empty remainder throws.
            if (sss.charAt(0) == '[') {
                start = sss.indexOf("[");
                end = sss.indexOf("]");
                myStrokeErrorAy.add(sss.substring(start + 1, end));
                findYourErrorStroke(sss.substring(end + 1));
            } else {
                findYourErrorStroke(sss);
            }
        }else{
            findYourErrorStrokeWithError11(errorInfo);
        }
    }

    /**
     * Adds "2[" groups to the learner list. A group followed directly by another bracket adds both
     * and stops; otherwise it keeps searching the remainder for the next "2[".
     */
    private void findYourErrorStrokeWithError11(String errorInfo){
        int a = errorInfo.indexOf("2[");
        if(a != -1) {
            String ss = errorInfo.substring(a);
            int start = ss.indexOf("[");
            int end = ss.indexOf("]");
            myStrokeErrorAy.add(ss.substring(start + 1, end));
            String sss = ss.substring(end + 1);
            if (sss.charAt(0) == '[') {
                start = sss.indexOf("[");
                end = sss.indexOf("]");
                myStrokeErrorAy.add(sss.substring(start + 1, end));
            } else {
                findYourErrorStrokeWithError11(sss);
            }
        }
    }

    /**
     * Walks the piece the same way as findYourErrorStroke, but collects "0[" groups into the
     * reference list and falls back to "2[" groups.
     */
    private void findStandardErrorStroke(String errorInfo){
        int a = errorInfo.indexOf("0[");
        if(a != -1) {
            String ss = errorInfo.substring(a);
            int start = ss.indexOf("[");
            int end = ss.indexOf("]");
            myStandardErrorAy.add(ss.substring(start + 1, end));
            String sss = ss.substring(end + 1);
            if (sss.charAt(0) == '[') {
                start = sss.indexOf("[");
                end = sss.indexOf("]");
                myStandardErrorAy.add(sss.substring(start + 1, end));
                findStandardErrorStroke(sss.substring(end + 1));
            } else {
                findStandardErrorStroke(sss);
            }
        }else{
            findStandardErrorStrokeWithError11(errorInfo);
        }
    }

    /**
     * Does the same as findYourErrorStrokeWithError11 but fills the reference list, so one "2["
     * group can appear in both lists.
     */
    private void findStandardErrorStrokeWithError11(String errorInfo){
        int a = errorInfo.indexOf("2[");
        if(a != -1) {
            String ss = errorInfo.substring(a);
            int start = ss.indexOf("[");
            int end = ss.indexOf("]");
            myStandardErrorAy.add(ss.substring(start + 1, end));
            String sss = ss.substring(end + 1);
            if (sss.charAt(0) == '[') {
                start = sss.indexOf("[");
                end = sss.indexOf("]");
                myStandardErrorAy.add(sss.substring(start + 1, end));

            } else {
                findStandardErrorStrokeWithError11(sss);
            }
        }
    }


}
