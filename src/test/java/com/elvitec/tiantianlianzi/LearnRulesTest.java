package com.elvitec.tiantianlianzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.activity.ClassActivity;
import com.elvitec.tiantianlianzi.activity.CompetitionActivity;
import com.elvitec.tiantianlianzi.activity.CompetitionRulesActivity;
import com.elvitec.tiantianlianzi.activity.ExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;

import stubs.host.Host;
import stubs.pen.StubPen;

import static com.elvitec.tiantianlianzi.LearnJobsTest.labels;
import static com.elvitec.tiantianlianzi.LearnJobsTest.next;
import static com.elvitec.tiantianlianzi.LearnJobsTest.oneself;
import static com.elvitec.tiantianlianzi.LearnJobsTest.penReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under jobs 13, 15 and 16: video search, the three competition answers, stroke splitting. */
public class LearnRulesTest extends AppTestBase {

    /** A text that only begins with a video's name finds none and shows the toast. */
    @Test
    public void videoSearchTakesOnlyExactNames() throws IOException {
        click(signedIn(), R.id.class_btn);
        assertTrue(waitFor(() -> Host.front() instanceof ClassActivity
                && ((ExpandableListView) Host.front().findViewById(R.id.expandableList)).getExpandableListAdapter() != null));
        Activity videos = Host.front();
        EditText field = videos.findViewById(R.id.searchWord_et);
        TextView found = videos.findViewById(R.id.searchWord_tv);
        field.setText("木头");
        assertEquals(View.GONE, found.getVisibility());
        assertEquals("暂无该字资源", lastToast());
    }

    /** Enter answers: 501 hides the countdown, 200 counts down to the start, 502 shows this week's score. */
    @Test
    public void competitionAnswers501Then200Then502() throws IOException {
        signedIn();
        server.setExam(false, 0);
        Activity match = Host.start(new Intent(app(), CompetitionActivity.class));
        assertTrue(waitFor(() -> match.findViewById(R.id.countTimeV_tv).getVisibility() == View.GONE));
        assertEquals("?", text(match, R.id.thisScore_tv));
        server.setExam(true, 30);
        reenter(match);
        assertTrue(waitFor(() -> match.findViewById(R.id.countTimeV_tv).getVisibility() == View.VISIBLE));
        finishSheet("一", "十", "大", "口");
        reenter(match);
        assertTrue(waitFor(() -> match.findViewById(R.id.countTimeV_tv).getVisibility() == View.GONE));
        assertEquals("75", text(match, R.id.thisScore_tv));
        assertEquals("?", text(match, R.id.lastScore_tv));
        assertTrue(Host.front() == match);
    }

    /** Paused and resumed while in front, the competition keeps one countdown, so the exam opens once. */
    @Test
    public void countdownOpensTheExamOnce() throws IOException {
        signedIn();
        server.setExam(true, 30);
        ActivityController<CompetitionActivity> match = Robolectric.buildActivity(CompetitionActivity.class).setup();
        match.pause().resume();
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("examinfo").size() == 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        int exams = 0;
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            exams += ExamActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, exams);
    }

    /**
     * A pressed run (P > 0, any pressure) ended by P 0 is one stroke; points reported while lifted
     * add none; a run still pressed when next is tapped is not sent but carried into the next question.
     */
    @Test
    public void examSplitsStrokesOnPressure() throws IOException {
        StubPen pen = penReady(this);
        Activity exam = Host.front();
        line(pen, 3000, 5000, 1200, 0, 6, 0);
        pen.stream(10000, 12000, 0);
        next(exam);
        line(pen, 3000, 5000, 1200, 0, 6, 0);
        pen.stream(10000, 12000, 0);
        line(pen, 6000, 2000, 0, 1400, 6, 0);
        next(exam);
        line(pen, 3000, 5000, 1200, 0, 6, 0);
        line(pen, 6000, 2000, -600, 1400, 6, 0);
        line(pen, 6000, 5000, 600, 800, 6, 400);
        next(exam);
        pen.stream(9000, 9000, 0);
        for (int s = 0; s < 3; s++) {
            line(pen, 3000 + 1000 * s, 4000, 0, 1000, 6, 0);
        }
        next(exam);
        assertEquals("[, 一, 十, 十, 日]", labels().toString());
        assertTrue(waitFor(() -> "75".equals(oneself(this, "1", "score"))));
    }

    /** Leaves the competition for a rule page and comes back, so it asks the server again. */
    private static void reenter(Activity match) {
        click(match, R.id.scoreRules_iv);
        assertTrue(waitFor(() -> Host.front() instanceof CompetitionRulesActivity));
        click(Host.front(), R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() == match));
    }
}
