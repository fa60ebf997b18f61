/*
 * Tests, run under Robolectric, of the rules the app applies to pen input, and of how it handles
 * the pen link and its screens. The word detail screen shows a score and error text stored
 * beforehand. Strokes written through a paired StubPen are judged cell by cell, and the end button
 * averages the scores. Helpers build the inputs: detail stores preferences and then starts the
 * screen, and er builds strokes of 二. Other helpers read results back: level returns the dialog's
 * text, judged lists the marked cells, and link finds the phone's GATT connection. Further tests
 * cover packet transfer through BluetoothLeService, switching pens, receiver counts across
 * resumes, and saving behind a storage permission.
 */
package com.elvitec.tiantianlianzi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnolio.a.PenGattAttributes;
import com.dalnolio.digitalNote.BluetoothLeService;
import com.elvitec.tiantianlianzi.activity.FreeCreateActivity;
import com.elvitec.tiantianlianzi.activity.ManageDeviceActivity;
import com.elvitec.tiantianlianzi.activity.WordsDetailActivity;
import com.elvitec.tiantianlianzi.tools.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.host.Host;
import stubs.pen.StubPen;

import static com.elvitec.tiantianlianzi.PenJobsTest.icon;
import static com.elvitec.tiantianlianzi.PenJobsTest.practise;
import static com.elvitec.tiantianlianzi.PenJobsTest.strokes;
import static com.elvitec.tiantianlianzi.PenJobsTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PenRulesTest extends AppTestBase {

    /** The detail screen of cell 4 of 一 after the given score and error text were stored. */
    private static Activity detail(int score, String errorCode) {
        // The keys end in 4 to match the "number" extra below, so the screen finds this cell's
        // values. Both values must be stored before the screen starts.
        SpUtils.putInt(app(), "wordsScore4", score);
        SpUtils.putString(app(), "errorCode4", errorCode);
        return Host.start(new Intent(app(), WordsDetailActivity.class).putExtra("words", "一").putExtra("number", 4));
    }

    /** Score bands: 90-100, 80-89, 70-79, 60-69 (60 included), below 60. */
    @Test
    public void scoreBands() {
        // Each row holds a score, the praise text expected for it and the drawable id expected for
        // it. Each boundary is tried from both sides, so 60 must give the two-star row and 59 the
        // one-star row.
        Object[][] bands = {{100, "太棒了，再接再厉哦!", R.drawable.biaoqing05_5xing}, {90, "太棒了，再接再厉哦!", R.drawable.biaoqing05_5xing},
                {89, "真棒，继续加油哦!", R.drawable.biaoqing04_4xing}, {80, "真棒，继续加油哦!", R.drawable.biaoqing04_4xing},
                {70, "写的不错，继续练习哦!", R.drawable.biaoqing03_3xing}, {60, "稍有错误，多加练习哦.", R.drawable.biaoqing02_2xing},
                {59, "不要灰心，多练习会改进哦.", R.drawable.biaoqing01_1xing}};
        for (Object[] band : bands) {
            Activity screen = detail((Integer) band[0], "");
            // The score is shown with 分 appended, so 70 must read "70分".
            assertEquals(band[0] + "分", text(screen, R.id.scoreWords_tv));
            assertEquals(band[1], text(screen, R.id.scoreLever_tv));
            assertEquals(band[2], icon(screen, R.id.scoreLever_iv));
        }
    }

    /** Judge error texts decoded into comments; code 1 clears what came before, code 2 replaces it. */
    @Test
    public void errorComments() {
        // Each pair is a stored error text and the comment line expected for it. The empty text
        // and the literal "error" each get their own fixed line. The last two check how several
        // coded entries combine into one line.
        String[][] cases = {{"", "书写正确，再接再厉！"}, {"error", "评语：此字错误太多,请仔细观看正确书写。"},
                {"1[2](3)1[0](4)(8)", "【第3笔】笔画写错,多写一笔;【第1笔】笔画写错,少写一笔;笔顺有误"},
                {"1[0](7)(1)1[3](2)(18)", "【第4笔】笔画写错结构有误;"}};
        for (String[] c : cases) {
            // The score is held at 80 because only the error text varies here.
            assertEquals(c[1], text(detail(80, c[0]), R.id.wordComment_tv));
        }
    }

    /** Strokes of 二 with extra short strokes: 2 of n strokes right scores 200 / n; 6 strokes are beyond judging (0). */
    private static List<List<int[]>> er(int strokes, int extra) throws IOException {
        // The first strokes of 二 are copied into a new list, so the strokes added below never go
        // into the list that strokes() returned.
        List<List<int[]>> all = new ArrayList<>(strokes("二").subList(0, strokes));
        for (int i = 0; i < extra; i++) {
            List<int[]> stroke = new ArrayList<>();
            // Each extra stroke is a vertical run of eleven points, from y 650 to y 750, at x =
            // 300 + 120 * i (300 for the first, 900 for the sixth). Only the final point carries 0
            // in place of 200.
            for (int y = 650; y <= 750; y += 10) {
                stroke.add(new int[]{300 + 120 * i, y, y < 750 ? 200 : 0});
            }
            all.add(stroke);
        }
        return all;
    }

    /** Judges the cells written (scores 100, 67, 50 or 0 each), presses the end button and returns the result text. */
    private static String level(Activity screen, StubPen pen, List<List<List<int[]>>> cells) {
        for (int i = 0; i < cells.size(); i++) {
            // Cell i of the list is written into cell i + 1, so cells fill from 1 upward.
            write(pen, i + 1, cells.get(i));
        }
        // Pressing the hint button judges what was written. The end button then opens the result
        // dialog.
        click(screen, R.id.bottomHint_btn);
        click(screen, R.id.wordGroupEnd_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String result = ((TextView) dialog.findViewById(R.id.resultinfo_tv)).getText().toString();
        // Cancelling closes the dialog, so the next call reads a fresh one. The same screen keeps
        // its earlier scores, and the next average includes them.
        dialog.findViewById(R.id.cancel_btn).performClick();
        return result;
    }

    /** The end button: integer average of all judged scores; below 20 level 0, 20-39 level 1, ..., 80 up level 4. */
    @Test
    public void levelAveraging() throws IOException {
        StubPen pen = pairedPen();
        Activity screen = practise(pen, "二", 2, "èr");
        // Scores per cell: full gives 100, extra (three strokes, two right) gives 67, one gives 50
        // and beyond gives 0.
        List<List<int[]>> full = er(2, 0), extra = er(2, 1), one = er(1, 0), beyond = er(0, 6);
        // 100 100 67 50: 79
        assertEquals("真棒，继续加油哦！", level(screen, pen, Arrays.asList(full, full, extra, one)));
        // and 100 67: 484 / 6 = 80
        assertEquals("太棒了，再接再厉哦！", level(screen, pen, Arrays.asList(full, extra)));
        // Going back and practising again gives a new screen that averages from zero. That is why
        // 19 below counts only the six new cells.
        click(screen, R.id.back_ll);
        screen = practise(pen, "二", 2, "èr");
        // 67 50 0 0 0 0: 19
        assertEquals("不要灰心，多练习会改进哦！", level(screen, pen, Arrays.asList(extra, one, beyond, beyond, beyond, beyond)));
        // and 50 0: 167 / 8 = 20
        assertEquals("稍有错误，多加练习哦！", level(screen, pen, Arrays.asList(one, beyond)));
    }

    /**
     * Finds rightOrError1_iv to rightOrError15_iv by resource name and returns the numbers of the
     * visible ones, which are the cells marked as judged.
     */
    private static List<Integer> judged(Activity screen) {
        List<Integer> cells = new ArrayList<>();
        for (int n = 1; n <= 15; n++) {
            int id = screen.getResources().getIdentifier("rightOrError" + n + "_iv", "id", screen.getPackageName());
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                cells.add(n);
            }
        }
        return cells;
    }

    /** Points on a cell edge or in a row gap land in no cell; a cell is judged with more than 50 points. */
    @Test
    public void cellOfPoint() {
        StubPen pen = pairedPen();
        Activity screen = practise(pen, "二", 2, "èr");
        // The fifth argument is the number of points drawn, as the notes beside the calls show.
        // Lines on edges and in the row gap must mark nothing.
        line(pen, 3720, 8400, 0, 20, 60, 0);   // edge between cells 1 and 2
        line(pen, 6800, 10000, 20, 0, 60, 0);  // row gap between cells 4 and 9
        line(pen, 3800, 12165, 20, 0, 60, 0);  // top edge of cell 12
        line(pen, 9720, 10300, 0, 20, 60, 0);  // right edge of cell 10
        line(pen, 2300, 8305, 20, 0, 60, 0);   // top edge of cell 1
        // Exactly 50 points is not enough. Cells 6 and 15 get 51 each and must be marked.
        line(pen, 5300, 8400, 20, 0, 50, 0);   // 50 points in cell 3
        line(pen, 2300, 10300, 20, 0, 51, 0);  // cell 6
        line(pen, 8300, 12200, 20, 0, 51, 0);  // cell 15
        // Lets the written points be handled before the hint button is pressed.
        waitFor(() -> true);
        click(screen, R.id.bottomHint_btn);
        assertEquals(Arrays.asList(6, 15), judged(screen));
        // One more point brings cell 3 to 51. The next press marks it, and cells 6 and 15 stay
        // marked.
        pen.stream(5300, 9000, 200);        // the 51st point of cell 3
        waitFor(() -> true);
        click(screen, R.id.bottomHint_btn);
        assertEquals(Arrays.asList(3, 6, 15), judged(screen));
    }

    /** The phone's link to the pen at the address. */
    private static BluetoothGatt link(String address) {
        // Takes the first GATT connection recorded for the address, so this expects one connection
        // to that pen.
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts().get(0);
    }

    /** A list sent in 20-byte packets: the last, shorter packet carries only its own bytes and the transfer completes. */
    @Test
    public void transferSendsShortLastPacketAndCompletes() {
        StubPen pen = pairedPen();
        practise(pen, "二", 2, "èr");
        // A one-slot array, because the anonymous connection below can only assign into an
        // effectively final holder.
        BluetoothLeService[] service = new BluetoothLeService[1];
        app().bindService(new Intent(app(), BluetoothLeService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((BluetoothLeService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_SEND_TOTAL_SIZE);
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getIntExtra gives 0 when the extra is missing, so a heard value of 0 also covers
                // a broadcast without one.
                heard.add(intent.getAction() + " " + intent.getIntExtra(BluetoothLeService.EXTRA_DATA, 0));
            }
        }, filter);
        ArrayList<String> list = new ArrayList<>();
        // Makes 25 entries, "0xA" to "0xY": one full packet of 20 entries and a last packet of 5.
        for (int i = 0; i < 25; i++) {
            list.add("0x" + (char) ('A' + i));
        }
        // Binding is reported later, through onServiceConnected, so the service is only used once
        // it has arrived.
        assertTrue(waitFor(() -> service[0] != null));
        service[0].writeCharacteristic(PenGattAttributes.SERVICE_UPLOAD,
                PenGattAttributes.CHARACTERISTIC_UPLOAD_WRITE, list);
        assertTrue(waitFor(() -> heard.size() == 2));
        // First the total of 25 must be announced, then completion with 0.
        assertEquals(Arrays.asList(BluetoothLeService.ACTION_GATT_SEND_TOTAL_SIZE + " 25",
                BluetoothLeService.ACTION_DATA_AVAILABLE + " 0"), heard);
        // After the transfer the characteristic holds only the five bytes of the last packet, with
        // nothing left over from the 20-byte packet before it.
        assertArrayEquals("UVWXY".getBytes(), link(PEN).getService(PenGattAttributes.SERVICE_UPLOAD)
                .getCharacteristic(PenGattAttributes.CHARACTERISTIC_UPLOAD_WRITE).getValue());
    }

    /** Picking another pen in device management closes the link to the first. */
    @Test
    public void pickingAnotherPenClosesTheFirst() {
        StubPen first = pairedPen();
        Activity screen = Host.start(new Intent(app(), ManageDeviceActivity.class));
        assertTrue(waitFor(first::isRealTime));
        // Adds a second pen with its own name and address next to the paired one.
        StubPen second = StubPen.install("智能笔B2", "A0:B1:C2:D3:E4:F6", 50);
        click(screen, R.id.right_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView devices = dialog.findViewById(R.id.device_lv);
        assertTrue(waitFor(() -> devices.getChildCount() == 2));
        // The order of the rows is not fixed, so the row showing 智能笔B2 is found by its text.
        int b = ((TextView) devices.getChildAt(0).findViewById(R.id.bleName_tv)).getText().toString().equals("智能笔B2") ? 0 : 1;
        devices.performItemClick(devices.getChildAt(b), b, b);
        // Selecting a row only picks it. The OK button confirms the switch.
        dialog.findViewById(R.id.deviceOk_tv).performClick();
        assertTrue(waitFor(second::isRealTime));
        // The first pen's link must be closed once the second pen is live.
        assertTrue(shadowOf(link(PEN)).isClosed());
    }

    /** Home and free creation keep one pen controller each, however often they come back to the front. */
    @Test
    public void resumedScreensKeepOneControllerEach() throws IOException {
        pairedPen();
        signedIn();
        Activity create = Host.start(new Intent(app(), FreeCreateActivity.class));
        // Two round trips to device management, each ending with free creation back in front, so
        // any receiver added on resume would show up here.
        for (int i = 0; i < 2; i++) {
            click(create, R.id.right_iv);
            assertTrue(waitFor(() -> Host.front() instanceof ManageDeviceActivity));
            click(Host.front(), R.id.back_ll);
            assertTrue(waitFor(() -> Host.front() == create));
        }
        Intent connected = new Intent(BluetoothLeService.ACTION_GATT_CONNECTED);
        // Two receivers, one for home and one for free creation, however many times the screen
        // resumed.
        assertEquals(2, shadowOf(app()).getReceiversForIntent(connected).size());
        click(create, R.id.back_ll);
        assertTrue(waitFor(() -> Host.front() instanceof MainActivity));
        // Leaving free creation must remove its receiver and leave home's.
        assertEquals(1, shadowOf(app()).getReceiversForIntent(connected).size());
    }

    /** Saving without the storage permission asks for it first; the picture is saved once it is granted. */
    @Test
    public void saveWaitsForStoragePermission() {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Host.start(new Intent(app(), FreeCreateActivity.class));
        click(screen, R.id.save_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        // Confirming the save dialog has to ask for the denied permission instead of saving.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // No toast yet, so nothing was saved before the answer.
        assertNull(lastToast());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric records the permission request but does not answer it, so the test delivers
        // the grant itself.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("当前画板已保存到相册", lastToast());
        try (Cursor pictures = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Exactly one picture must be in the media store after the grant.
            assertEquals(1, pictures.getCount());
        }
    }
}
