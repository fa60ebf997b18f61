/*
 * Tests the pen-driven screens: pairing a pen in device management, character practice judged from
 * written strokes, a cell's detail page, and free drawing saved to the gallery. A StubPen streams
 * points as x, y and pressure in page units, and the helpers place reference strokes read from
 * assets inside one of the practice grid's cells. The tests check both the app's verdict and the
 * ink it draws, rendering a view into a bitmap and counting pixels that differ from the
 * background. Each writing test waits for pen.isRealTime() before streaming any points.
 */
package com.elvitec.tiantianlianzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnolio.digitalNote.BluetoothLeService;
import com.elvitec.tiantianlianzi.activity.FreeCreateActivity;
import com.elvitec.tiantianlianzi.activity.ManageDeviceActivity;
import com.elvitec.tiantianlianzi.activity.WordsDetailActivity;
import com.elvitec.tiantianlianzi.activity.WordsStudyActivity;
import com.elvitec.tiantianlianzi.tools.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubs.host.Host;
import stubs.pen.StubPen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PenJobsTest extends AppTestBase {
    /** The practice screen as the lesson grid opens it. */
    static Activity practise(StubPen pen, String character, int strokes, String pinyin) {
        // The extras carry the character, its stroke count and its pinyin, and the screen is
        // returned only once the pen is in real-time mode.
        Activity screen = Host.start(new Intent(app(), WordsStudyActivity.class).putExtra("wordsname", character)
                .putExtra("wordsnumber", strokes).putExtra("pingyin", pinyin));
        assertTrue(waitFor(pen::isRealTime));
        return screen;
    }

    /** The reference strokes of a character (asset <char>1.txt), each ending with its lift point. */
    static List<List<int[]>> strokes(String character) throws IOException {
        List<List<int[]>> strokes = new ArrayList<>();
        List<int[]> stroke = new ArrayList<>();
        // The asset holds integer triples x, y, pressure; a triple with pressure 0 closes the
        // current stroke, so any trailing points without such a lift are not returned.
        try (Scanner in = new Scanner(app().getAssets().open(character + "1.txt"))) {
            while (in.hasNextInt()) {
                int[] p = {in.nextInt(), in.nextInt(), in.nextInt()};
                stroke.add(p);
                if (p[2] == 0) {
                    strokes.add(stroke);
                    stroke = new ArrayList<>();
                }
            }
        }
        return strokes;
    }

    /** Writes strokes (cell coordinates) with the pen into grid cell 1-15 and lets the app take them. */
    static void write(StubPen pen, int cell, List<List<int[]>> strokes) {
        // Five cells per row, 1500 units apart across from 2220 and 1930 down from 8305; for
        // example, cell 7 gives x 2220 + 1 * 1500 = 3720 and y 8305 + 1 * 1930 = 10235.
        int x = 2220 + (cell - 1) % 5 * 1500, y = 8305 + (cell - 1) / 5 * 1930;
        for (List<int[]> stroke : strokes) {
            for (int[] p : stroke) {
                pen.stream(x + p[0], y + p[1], p[2]);
            }
        }
        // A wait that succeeds at once, used only so the app gets its turn to take the streamed
        // points.
        waitFor(() -> true);
    }

    /** The view as drawn on screen. */
    static Bitmap drawn(View view) {
        // The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels in the area that differ from the background colour. */
    static int ink(Bitmap bitmap, int background, Rect area) {
        // The right and bottom edges are exclusive, as in Rect.
        int count = 0;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                count += bitmap.getPixel(x, y) == background ? 0 : 1;
            }
        }
        return count;
    }

    static int ink(View pad, int background) {
        return ink(drawn(pad), background, new Rect(0, 0, pad.getWidth(), pad.getHeight()));
    }

    /**
     * Returns the resource id that the image's drawable was created from, through its Robolectric
     * shadow.
     */
    static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Job 9: scan into the dialog, pick the pen, connect; battery then name shown; disconnect. */
    @Test
    public void managesPen() {
        // The pen is installed under a name, the address PEN and an 87 percent battery, and the
        // screen must later show all three.
        StubPen pen = StubPen.install("智能笔A1", PEN, 87);
        Activity screen = Host.start(new Intent(app(), ManageDeviceActivity.class));
        click(screen, R.id.right_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView devices = dialog.findViewById(R.id.device_lv);
        // The scan result fills the dialog's list; picking the row and confirming must close the
        // dialog and start the connection.
        assertTrue(waitFor(() -> devices.getChildCount() == 1));
        assertEquals("智能笔A1", ((TextView) devices.getChildAt(0).findViewById(R.id.bleName_tv)).getText().toString());
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        dialog.findViewById(R.id.deviceOk_tv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(waitFor(() -> text(screen, R.id.deviceName_tv).equals("智能笔A1")));
        assertEquals("87%", text(screen, R.id.deviceBattery_tv));
        assertEquals(PEN, text(screen, R.id.deviceAddress_tv));
        assertTrue(pen.isRealTime());
        click(screen, R.id.disconnectDevice_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        // After confirming the disconnect, the pen must leave real-time mode and bluetooth_status
        // must read false.
        assertTrue(waitFor(() -> !pen.isRealTime() && !SpUtils.getBoolean(app(), "bluetooth_status")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.aboutHypen_ll).getVisibility());
        assertEquals(BluetoothLeService.STATE_DISCONNECTED, BluetoothLeService.getConnectionState());
    }

    /** Job 11: the reference strokes written into cell 7 are drawn there on the pad and judged correct. */
    @Test
    public void judgesCharacter() throws IOException {
        StubPen pen = pairedPen();
        Activity screen = practise(pen, "二", 2, "èr");
        assertEquals("二", text(screen, R.id.topTitle_tv));
        assertEquals("笔画：2画", text(screen, R.id.wordsnumber_tv));
        assertEquals("èr", text(screen, R.id.pingyin_tv));
        write(pen, 7, strokes("二"));
        click(screen, R.id.bottomHint_btn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rightOrError7_iv).getVisibility());
        assertEquals(R.drawable.correct_icon, icon(screen, R.id.rightOrError7_iv));
        // The cell's score is stored under wordsScore7 and must be at least 90.
        assertTrue(SpUtils.getInt(app(), "wordsScore7") >= 90);
        View pad = screen.findViewById(R.id.words_sp);
        int w = pad.getWidth(), h = pad.getHeight();
        // Cell 7 in pad pixels covers the second fifth of the width, and vertically units 1930 to
        // 3430 of the pad's 5360, scaled by its height.
        Rect cell7 = new Rect(w / 5, h * 1930 / 5360, w * 2 / 5, h * 3430 / 5360);
        int inCell = ink(drawn(pad), Color.WHITE, cell7);
        assertTrue(inCell > 100);
        // All of the pad's ink must lie inside cell 7.
        assertEquals(inCell, ink(pad, Color.WHITE));
    }

    /** Job 12: a cell with its second stroke left out shows the comment, its score band and both strokes. */
    @Test
    public void showsCellDetail() throws IOException {
        StubPen pen = pairedPen();
        Activity study = practise(pen, "二", 2, "èr");
        // Only the first reference stroke is written into cell 3, so the detail must report the
        // missing second stroke and a score of 50.
        write(pen, 3, strokes("二").subList(0, 1));
        click(study, R.id.bottomHint_btn);
        assertEquals(R.drawable.error_icon, icon(study, R.id.rightOrError3_iv));
        click(study, R.id.rightOrError3_iv);
        assertTrue(waitFor(() -> Host.front() instanceof WordsDetailActivity));
        Activity detail = Host.front();
        assertEquals("【第2笔】笔画写错,少写一笔;", text(detail, R.id.wordComment_tv));
        assertEquals("50分", text(detail, R.id.scoreWords_tv));
        assertEquals("不要灰心，多练习会改进哦.", text(detail, R.id.scoreLever_tv));
        assertEquals(R.drawable.biaoqing01_1xing, icon(detail, R.id.scoreLever_iv));
        // The detail pads draw on 0xFFF5F5F5, and both the reference and the written character
        // must leave ink on them.
        int grey = 0xFFF5F5F5;
        assertTrue(waitFor(() -> ink(detail.findViewById(R.id.standardWrite_sp), grey) > 0
                && ink(detail.findViewById(R.id.myWrite_sp), grey) > 0));
    }

    /** Job 17: pen ink in place, wider blue ink after the pen settings, the eraser clears it, save to the gallery. */
    @Test
    public void createsFreely() throws IOException {
        StubPen pen = pairedPen();
        Activity screen = Host.start(new Intent(app(), FreeCreateActivity.class));
        assertTrue(waitFor(pen::isRealTime));
        View pad = screen.findViewById(R.id.signature_pad);
        // The first line uses the default pen, and the second is drawn after choosing width line05
        // and blue in the popup.
        line(pen, 2000, 7000, 100, 0, 42, 0);
        click(screen, R.id.penset_iv);
        View pens = shadowOf(app()).getLatestPopupWindow().getContentView();
        pens.findViewById(R.id.line05_rb).performClick();
        pens.findViewById(R.id.colorblue_rb).performClick();
        line(pen, 2000, 10000, 100, 0, 42, 0);
        // page units to pad pixels: 1080 / 14800 across, 1532 / 21000 down
        int x = 4000 * 1080 / 14800, y1 = 7000 * 1532 / 21000, y2 = 10000 * 1532 / 21000;
        Bitmap before = drawn(pad);
        assertEquals(Color.BLACK, before.getPixel(x, y1));
        // Eight pixels below, the black line has already ended, while the wider blue line still
        // covers that spot.
        assertEquals(Color.WHITE, before.getPixel(x, y1 + 8));
        assertEquals(0xFF2196F3, before.getPixel(x, y2));
        assertEquals(0xFF2196F3, before.getPixel(x, y2 + 8));
        click(screen, R.id.erase_iv);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.eraseWidth04_rb).performClick();
        // The eraser sweeps down at x 4000 from 9000 to 11000 with pressure 300 and then lifts,
        // which crosses the blue line at 10000 but not the black one at 7000.
        for (int y = 9000; y <= 11000; y += 100) {
            pen.stream(4000, y, 300);
        }
        pen.stream(4000, 11000, 0);
        waitFor(() -> true);
        Bitmap after = drawn(pad);
        assertEquals(Color.WHITE, after.getPixel(x, y2));
        // Only the swept band is cleared: blue remains 60 pixels to the right, and the black line
        // is untouched.
        assertEquals(0xFF2196F3, after.getPixel(x + 60, y2));
        assertEquals(Color.BLACK, after.getPixel(x, y1));

        click(screen, R.id.save_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        assertEquals("当前画板已保存到相册", lastToast());
        try (Cursor pictures = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Saving after the confirmation must insert exactly one picture into MediaStore.
            assertEquals(1, pictures.getCount());
            pictures.moveToFirst();
            Uri picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    pictures.getLong(pictures.getColumnIndex(MediaStore.Images.Media._ID)));
            try (InputStream in = app().getContentResolver().openInputStream(picture)) {
                Bitmap saved = BitmapFactory.decodeStream(in);
                // The saved image must be as wide as the pad and keep its ink at the black line's
                // point.
                assertEquals(pad.getWidth(), saved.getWidth());
                assertNotEquals(Color.WHITE, saved.getPixel(x, y1));
            }
        }
    }
}
