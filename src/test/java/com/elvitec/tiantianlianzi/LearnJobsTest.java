/*
 * Drives the signed-in app through the study books, lesson videos, pen-grip guide, weekly
 * competition and exam screens, and asserts what each screen shows after each tap. Each step
 * clicks a view and then polls with waitFor until Host.front() reports the expected activity or
 * view state, so assertions run only after loading and activity starts have settled. The server is
 * put into the needed week and exam state (nextWeek, setExam) before the screen that asks it is
 * opened. The exam tests read back what the app recorded under the ShadowLog tags "label" and
 * "result". The static helpers near the end are shared with LearnRulesTest, and the private ones
 * find rows, group headers and grids among a list's laid-out children.
 */
package com.elvitec.tiantianlianzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elvitec.tiantianlianzi.Bean.EnterExamBean;
import com.elvitec.tiantianlianzi.activity.ClassActivity;
import com.elvitec.tiantianlianzi.activity.CompetitionActivity;
import com.elvitec.tiantianlianzi.activity.CompetitionRankActivity;
import com.elvitec.tiantianlianzi.activity.CompetitionRulesActivity;
import com.elvitec.tiantianlianzi.activity.ExamActivity;
import com.elvitec.tiantianlianzi.activity.PlayVideoActivity;
import com.elvitec.tiantianlianzi.activity.StudyActivity;
import com.elvitec.tiantianlianzi.activity.UseHypenActivity;
import com.elvitec.tiantianlianzi.activity.WordsListActivity;
import com.elvitec.tiantianlianzi.activity.WordsStudyActivity;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import stubs.host.Host;
import stubs.pen.StubPen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 13-16 of the plan: study books, lesson videos, pen-grip guide, competition, exam. */
public class LearnJobsTest extends AppTestBase {

    /** Job 10: home's study tile, a book, its lessons from res/raw, a lesson's grid, a character. */
    @Test
    public void bookToLessonGridToCharacter() throws IOException {
        // signedIn() returns the home screen; study_btn leads to StudyActivity, and grade12_btn
        // there opens the book's lesson list.
        click(signedIn(), R.id.study_btn);
        assertTrue(waitFor(() -> Host.front() instanceof StudyActivity));
        click(Host.front(), R.id.grade12_btn);
        assertTrue(waitFor(() -> Host.front() instanceof WordsListActivity));
        Activity book = Host.front();
        ExpandableListView lessons = book.findViewById(R.id.words_expandableList);
        assertEquals("一年级下册", text(book, R.id.topTitle_tv));
        // The book holds three lessons, and group index 2 is the third one, "第3课".
        assertEquals(3, lessons.getExpandableListAdapter().getGroupCount());
        assertEquals("第3课", lessons.getExpandableListAdapter().getGroup(2));
        // Group 0 starts expanded, but its grid is looked up only once its cells are laid out,
        // because grid() returns null until some GridView child has children.
        assertTrue(lessons.isGroupExpanded(0));
        assertTrue(waitFor(() -> grid(lessons) != null));
        assertEquals("上木口", cells(grid(lessons)));
        // Clicking the third lesson's header must collapse the first lesson and expand the third,
        // so only one grid stays in the list; the wait accepts a grid only once its cells read
        // 大人十.
        View third = group(lessons, "第3课");
        lessons.performItemClick(third, lessons.getPositionForView(third), 2);
        assertTrue(waitFor(() -> grid(lessons) != null && cells(grid(lessons)).equals("大人十")));
        assertTrue(!lessons.isGroupExpanded(0) && lessons.isGroupExpanded(2));
        GridView grid = grid(lessons);
        // Position 1 of that grid is 人, whose screen must show the title, the stroke count and the
        // pinyin.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(waitFor(() -> Host.front() instanceof WordsStudyActivity));
        Activity study = Host.front();
        assertEquals("人", text(study, R.id.topTitle_tv));
        assertEquals("笔画：2画", text(study, R.id.wordsnumber_tv));
        assertEquals("rén", text(study, R.id.pingyin_tv));
    }

    /** Job 13: version check, download and cache of the video list, search and play, the guide. */
    @Test
    public void videoListSearchPlayAndGuide() throws IOException {
        // Keeps the home screen so the test can later check that backing out of the video screens
        // lands on this same instance.
        MainActivity home = signedIn();
        click(home, R.id.class_btn);
        ExpandableListView list = videoList();
        // videoList() waits until the adapter is set, and by then the resource version must
        // already be stored under resourceVersion.
        assertEquals("1.0.1", SpUtils.getString(home, "resourceVersion"));
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("一年级下册", list.getExpandableListAdapter().getGroup(1));
        // Rows exist only after their group is expanded and laid out, so the test polls until
        // row() finds the one whose android.R.id.text1 reads 人.
        assertTrue(waitFor(() -> row(list, "人") != null));
        row(list, "人").performClick();
        assertTrue(waitFor(() -> Host.front() instanceof PlayVideoActivity));
        // The player receives the media address in the fileUrl extra, built from the server's base
        // URL plus the lesson's media path.
        assertEquals(server.baseUrl() + "media/lesson5.wav", Host.front().getIntent().getStringExtra("fileUrl"));
        click(Host.front(), R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() instanceof ClassActivity));
        click(Host.front(), R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() == home));
        // Returns to the class screen after backing out to home, so the search below runs on a
        // freshly opened screen.
        click(home, R.id.class_btn);
        videoList();
        Activity videos = Host.front();
        ((EditText) videos.findViewById(R.id.searchWord_et)).setText("日");
        // Typing an exact video name makes searchWord_tv visible with that name, and clicking it
        // plays that lesson.
        TextView found = videos.findViewById(R.id.searchWord_tv);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("日", found.getText().toString());
        found.performClick();
        assertTrue(waitFor(() -> Host.front() instanceof PlayVideoActivity));
        assertEquals(server.baseUrl() + "media/lesson10.wav", Host.front().getIntent().getStringExtra("fileUrl"));
        click(Host.front(), R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() == videos));
        click(videos, R.id.userHypen_iv);
        assertTrue(waitFor(() -> Host.front() instanceof UseHypenActivity));
    }

    /** Job 14: the guide's zoomable asset picture, its cover and the video it plays. */
    @Test
    public void penGripGuide() {
        Activity guide = Host.start(new Intent(app(), UseHypenActivity.class));
        SubsamplingScaleImageView picture = guide.findViewById(R.id.imageView);
        // The decor view is redrawn into an offscreen 1080x1920 frame on every poll, so the
        // picture keeps passing through its draw step while the test waits for isImageLoaded().
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        assertTrue(waitFor(() -> {
            guide.getWindow().getDecorView().draw(frame);
            return picture.isImageLoaded();
        }));
        SimpleDraweeView cover = guide.findViewById(R.id.userPen_iv);
        // The cover must have a Fresco controller attached, meaning an image request was set on
        // it.
        assertTrue(cover.hasController());
        VideoView video = guide.findViewById(R.id.penuse_vv);
        // Pressing play must hide both the cover and the play button and start the video from the
        // server's videos/pen_use.mp4.
        click(guide, R.id.playPen_btn);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.playPen_btn).getVisibility());
        ShadowVideoView player = shadowOf(video);
        assertEquals(server.baseUrl() + "videos/pen_use.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // ShadowVideoView never reaches the end by itself, so the completion listener is called
        // directly; the app must then toast and show the cover again.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals("播放完成了", lastToast());
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    /** Job 15: the home dialog's choice, countdown, both rule pages, both rankings, then the exam. */
    @Test
    public void competitionEnterRulesRankingAndExam() throws IOException {
        // The four answers are given in the current week, and nextWeek() turns them into last
        // week's score of 75; setExam(true, 60) then schedules an exam 60 seconds away.
        MainActivity home = signedIn();
        finishSheet("一", "十", "大", "口");
        server.nextWeek();
        server.setExam(true, 60);
        click(home, R.id.competition_btn);
        Dialog choice = ShadowDialog.getLatestDialog();
        // Choosing the finger option must close the dialog, open the competition and store 2 under
        // examMethod.
        choice.findViewById(R.id.usefinger_tv).performClick();
        assertTrue(waitFor(() -> Host.front() instanceof CompetitionActivity));
        assertFalse(choice.isShowing());
        assertEquals(2, SpUtils.getInt(home, "examMethod"));
        Activity match = Host.front();
        // The pattern accepts 60 down to 50 seconds, allowing for time that passes before the
        // check.
        assertTrue(waitFor(() -> text(match, R.id.countTime_tv).matches("(60|5\\d)秒")));
        assertEquals("75", text(match, R.id.lastScore_tv));
        // This week has no answers yet, so the score shows an ASCII "?".
        assertEquals("?", text(match, R.id.thisScore_tv));
        click(match, R.id.gameRules_iv);
        assertTrue(waitFor(() -> Host.front() instanceof CompetitionRulesActivity));
        assertEquals("比赛规则", text(Host.front(), R.id.topTitle_tv));
        assertEquals(View.VISIBLE, Host.front().findViewById(R.id.gameRulesBg_iv).getVisibility());
        assertEquals(View.GONE, Host.front().findViewById(R.id.scoreRulesBg_iv).getVisibility());
        // back() taps back on whatever screen is in front and waits until the competition is in
        // front again.
        back(match);
        click(match, R.id.scoreRules_iv);
        assertTrue(waitFor(() -> Host.front() instanceof CompetitionRulesActivity));
        assertEquals("计分规则", text(Host.front(), R.id.topTitle_tv));
        assertEquals(View.VISIBLE, Host.front().findViewById(R.id.scoreRulesBg_iv).getVisibility());
        back(match);
        // Last week's ranking is ready only when rank_tv reads 1, so the wait includes that text
        // as well as the activity type.
        click(match, R.id.lastScore_ll);
        assertTrue(waitFor(() -> Host.front() instanceof CompetitionRankActivity
                && text(Host.front(), R.id.rank_tv).equals("1")));
        Activity rank = Host.front();
        assertEquals("上周排名", text(rank, R.id.topTitle_tv));
        assertEquals("75", text(rank, R.id.userScore_tv));
        assertEquals("小明", text(rank, R.id.userName_tv));
        back(match);
        click(match, R.id.firstRank_rl);
        assertTrue(waitFor(() -> Host.front() instanceof CompetitionRankActivity
                && text(Host.front(), R.id.userName_tv).equals("小明")));
        assertEquals("本周排名", text(Host.front(), R.id.topTitle_tv));
        // With no score this week the ranking shows a full-width "？", unlike the ASCII "?" used on
        // the competition screen.
        assertEquals("？", text(Host.front(), R.id.rank_tv));
        // The exam is moved to start now before going back, so that the competition's next request
        // opens ExamActivity straight away.
        server.setExam(true, 0);
        click(Host.front(), R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() instanceof ExamActivity));
        Intent exam = Host.front().getIntent();
        assertEquals("W1U1", exam.getStringExtra("sheet_no"));
        // The page arrives as a Serializable extra; page 2 with four questions, and the first
        // question's pinyin shown on screen is yī.
        EnterExamBean.DataBean.PageBean page = (EnterExamBean.DataBean.PageBean) exam.getSerializableExtra("pagedata");
        assertEquals(2, page.getPage_no());
        assertEquals(4, page.getContent().size());
        assertEquals("yī", text(Host.front(), R.id.wordsPingYin_tv));
    }

    /**
     * Job 16: opened by the competition's countdown; pen strokes per question (the first question's
     * strokes erased and rewritten), recognised, first candidate submitted; the screen closes once the
     * last answer is in, and the competition shows the week's score. Next week a finger answer counts.
     */
    @Test
    public void examWithPenIsRecognisedAndSubmitted() throws IOException {
        signedIn();
        // examMethod 1 selects the pen; with setExam(true, 0) the competition opens the exam at
        // once.
        StubPen pen = pairedPen();
        SpUtils.putInt(app(), "examMethod", 1);
        server.setExam(true, 0);
        Activity match = Host.start(new Intent(app(), CompetitionActivity.class));
        // Waits until the pen is in real-time mode and the first empty upload has been answered,
        // which leaves exactly one label.
        assertTrue(waitFor(() -> Host.front() instanceof ExamActivity && pen.isRealTime() && labels().size() == 1));
        Activity exam = Host.front();
        // Two strokes are written and then erased, so the first question is answered only by what
        // is rewritten in the loop.
        line(pen, 3000, 4000, 0, 1000, 6, 0);
        line(pen, 4000, 4000, 0, 1000, 6, 0);
        click(exam, R.id.erase_btn);
        // Question q gets q strokes placed 1000 units apart across, and next() waits for one
        // recognition answer per question.
        for (int q = 1; q <= 4; q++) {
            for (int s = 0; s < q; s++) {
                line(pen, 3000 + 1000 * s, 4000, 0, 1000, 6, 0);
            }
            next(exam);
        }
        // The leading empty label is the answer to the first empty upload; the other four are the
        // candidates taken for questions 1 to 4.
        assertEquals("[, 一, 十, 大, 日]", labels().toString());
        assertEquals("答题完毕", lastToast());
        // After the last answer the exam must finish itself, the competition must be in front
        // again, and this week's score must read 100.
        assertTrue(waitFor(() -> exam.isFinishing() && Host.front() == match
                && text(match, R.id.thisScore_tv).equals("100")));
        // The ranking must record method "1" for this week's pen answers.
        assertEquals("1", oneself(this, "1", "method"));

        server.nextWeek();
        SpUtils.putInt(app(), "examMethod", 2);
        Host.start(new Intent(app(), CompetitionActivity.class));
        // ShadowLog keeps labels from the first exam, so the new exam's first empty upload brings
        // the count to 6, and the check that it is a different exam rules out the finished screen.
        assertTrue(waitFor(() -> Host.front() instanceof ExamActivity && Host.front() != exam && labels().size() == 6));
        Activity fingerExam = Host.front();
        View pad = fingerExam.findViewById(R.id.examPaper_sp);
        // Five events 20 ms apart draw one horizontal finger stroke at y 700: DOWN at x 300, three
        // MOVEs, and UP at x 900.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 300 + 150 * i, 700, 0));
        }
        next(fingerExam);
        // Index 6 is the first label after the six already logged, the recognition of that finger
        // stroke.
        assertEquals("一", labels().get(6));
        // A "result" log with serial 1 marked right shows that the finger answer was counted.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("result").stream()
                .anyMatch(log -> log.msg.contains("\"serial\":1,\"right\":true"))));
    }

    // ---- helpers shared with LearnRulesTest ----

    /** The exam screen's intent as CompetitionActivity builds it from the server's enter answer. */
    static Intent examIntent(AppTestBase t) throws IOException {
        // Posts exam/enter with the user id and token and parses the answer into EnterExamBean,
        // then puts the page and the sheet number under the same extra names the competition test
        // reads from its exam intent.
        EnterExamBean enter = new Gson().fromJson(t.post("exam/enter", "user_id", uid(), "token", sp("token")),
                EnterExamBean.class);
        return new Intent(app(), ExamActivity.class)
                .putExtra("pagedata", enter.getData().getPage()).putExtra("sheet_no", enter.getData().getSheet_no());
    }

    /**
     * Signed in, a pen switched on, paired (address stored, as device management does) and chosen
     * for the exam; the exam screen in front with the pen in real-time mode and its first empty
     * upload answered.
     */
    static StubPen penReady(AppTestBase t) throws IOException {
        t.signedIn();
        StubPen pen = pairedPen();
        SpUtils.putInt(app(), "examMethod", 1);
        Host.start(examIntent(t));
        // A label count of 1 means the first empty upload has been answered, so strokes written
        // afterwards belong to question 1.
        assertTrue(waitFor(() -> pen.isRealTime() && labels().size() == 1));
        return pen;
    }

    /** Taps next and waits until the recognition answer for the question left has been taken. */
    static void next(Activity exam) {
        // The target count is taken before the click, so the wait ends on exactly one new label
        // and not on one that was already logged.
        int replies = labels().size() + 1;
        click(exam, R.id.nextQuestion_btn);
        assertTrue(waitFor(() -> labels().size() == replies));
    }

    /** The labels the exam took from the recognition answers, in order. */
    static List<String> labels() {
        // Every message logged under "label" is kept in order, with each "/-----/" marker removed,
        // so an empty upload appears as an empty string.
        return ShadowLog.getLogsForTag("label").stream().map(l -> l.msg.replace("/-----/", ""))
                .collect(Collectors.toList());
    }

    /** A field of the pupil's own line in score/rank (scored "1" this week, "0" last week), or null. */
    static String oneself(AppTestBase t, String scored, String field) {
        // A failed request returns null, and so does a JSON null field, which lets callers polling
        // with waitFor simply try again.
        try {
            JsonObject me = JsonParser.parseString(t.post("score/rank", "user_id", uid(), "token", sp("token"),
                    "scored", scored)).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("oneself");
            return me.get(field).isJsonNull() ? null : me.get(field).getAsString();
        } catch (IOException e) {
            return null;
        }
    }

    private static ExpandableListView videoList() {
        // Both conditions are needed, because the class screen is in front before its expandable
        // list has an adapter.
        assertTrue(waitFor(() -> Host.front() instanceof ClassActivity
                && ((ExpandableListView) Host.front().findViewById(R.id.expandableList)).getExpandableListAdapter() != null));
        return Host.front().findViewById(R.id.expandableList);
    }

    private static void back(Activity to) {
        click(Host.front(), R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() == to));
    }

    /**
     * Only laid-out children are searched, and an empty GridView is skipped, so this returns null
     * until some grid's cells exist.
     */
    private static GridView grid(AbsListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof GridView && ((GridView) list.getChildAt(i)).getChildCount() > 0) {
                return (GridView) list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Finds a lesson's header row by the text of its tv_group label among the visible children, or
     * returns null.
     */
    private static View group(AbsListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_group);
            if (label != null && label.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Joins the cell texts in child order; for example, cells 上, 木 and 口 give "上木口".
     */
    private static String cells(ViewGroup grid) {
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            chars.append(((TextView) grid.getChildAt(i)).getText());
        }
        return chars.toString();
    }

    /**
     * Finds a video row whose android.R.id.text1 matches the name; rows whose layout lacks that id
     * are skipped.
     */
    private static View row(AbsListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(android.R.id.text1);
            if (label != null && label.getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }
}
