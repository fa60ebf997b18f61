/*
 * Runs a free drawing screen around a SignaturePad that can also be fed points from a pen device
 * through a DigitalNoteController. onResume builds the controller from the stored MAC address. Its
 * callback draws each reported point on the UI thread and records the link state under the
 * bluetooth_status preference, which onResume reads back to pick the top-right icon. A single
 * onClick routes the toolbar icons and the radio buttons of three bottom popups to pen width, pen
 * colour, eraser size and background changes. Saving and sharing need the external storage
 * permission; when it is missing, onRequestPermissionsResult finishes the action by request code.
 */
package com.elvitec.tiantianlianzi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalnolio.digitalNote.DigitalNoteController;
import com.dalnolio.digitalNote.DigitalNoteControllerCallBack;
import com.dalnolio.model.DigitalNotePoint;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.tools.DensityUtil;
import com.elvitec.tiantianlianzi.tools.ImgUtils;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.elvitec.tiantianlianzi.widget.TextHintDialog;
import com.elvitec.tiantianlianzi.widget.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FreeCreateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate, so these three fields are null before that call.
     */
    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    /**
     * Looked up with findViewById in initView rather than bound; every draw, erase, save and share
     * path goes through it.
     */
    private SignaturePad signature_pad;
    /**
     * Keeps only the most recently opened popup; each init...Popupwindow method replaces it
     * without dismissing an earlier one.
     */
    private PopupWindow popupWindow;
    /**
     * initView loops over this array's length to fill imageViews, so imageViews must be at least
     * as long (both hold 5).
     */
    private int[] namesIv = {R.id.save_iv, R.id.erase_iv, R.id.background_iv, R.id.penset_iv, R.id.share_iv};
    private ImageView[] imageViews = new ImageView[5];
    /**
     * Each popup's id array sets the loop that fills its RadioButton array, so the lengths must
     * match: background 5/5, pen 10/10, eraser 4/4.
     */
    private RadioButton[] radioButtonBgs = new RadioButton[5];
    private int[] rbBgNames = {R.id.bg01_rb, R.id.bg02_rb, R.id.bg03_rb, R.id.bg04_rb, R.id.bg05_rb};
    private RadioButton[] radioPenButtons = new RadioButton[10];
    /**
     * The first five ids choose pen widths and the last five choose colours; onClick maps each to
     * a value.
     */
    private int[] rbPenNames = {R.id.line01_rb, R.id.line02_rb, R.id.line03_rb, R.id.line04_rb, R.id.line05_rb, R.id.colorblack_rb, R.id.colorgules_rb, R.id.colorblue_rb, R.id.colorviolet_rb, R.id.colororange_rb};

    private int[] eraseRadioButtonNames = {R.id.eraseWidth01_rb, R.id.eraseWidth02_rb, R.id.eraseWidth03_rb, R.id.eraseWidth04_rb};
    private RadioButton[] radioButtonErases = new RadioButton[4];
    /**
     * Stays null until onResume finds a stored MAC address, is replaced on each such resume, and
     * is released in onDestroy.
     */
    private DigitalNoteController controller = null;

    private static String path = "/sdcard/tiantianlianzi/";
    private Bitmap temSign;
    private TextHintDialog textHintDialog;
    /**
     * Passed to the pad with every device point; both are computed once in initView from the
     * display width.
     */
    private int signaturePadWidth;
    private int signaturePadHeight;
    private DigitalNoteControllerCallBack controllCallBack = new DigitalNoteControllerCallBack() {

        @Override
        public void getRealTimeXYP(final int X, final int Y, final int P) {
            // The point is built on the calling thread, and drawing is posted to the UI thread
            // because the pad is a view.
            super.getRealTimeXYP(X, Y, P);
            final DigitalNotePoint point1 = new DigitalNotePoint(X, Y, P);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signature_pad.myCanvas(point1, signaturePadWidth, signaturePadHeight, 1);
                }
            });


        }

        @Override
        public void onConnectStatusChanged(String status) {
            super.onConnectStatusChanged(status);
            Log.i("devicestatusfree", status + "//");

            // Only these two exact status strings change state; any other status is only logged. A
            // null status would throw NullPointerException at equals.
            if (status.equals("com.usi.btLE.ACTION_GATT_SERVICES_DISCOVERED")) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setRealTimeMode is posted to the UI thread, while the icon and the flag
                        // below are set at once on the calling thread, so they can run before it.
                        controller.setRealTimeMode();

                    }
                });

                right_iv.setImageResource(R.drawable.equipment_state_connect);
                // Storing the flag lets onResume show the matching icon when the activity comes
                // back from another screen.
                SpUtils.putBoolean(FreeCreateActivity.this, "bluetooth_status", true);

            } else if (status.equals("com.usi.btLE.ACTION_GATT_DISCONNECTED")) {
                SpUtils.putBoolean(FreeCreateActivity.this, "bluetooth_status", false);
                right_iv.setImageResource(R.drawable.equipment_state_disconnect);
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_create);
        ButterKnife.bind(this);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.freeCreate));
        }
        // Must follow ButterKnife.bind, since initView uses the bound fields.
        initView();
    }

    private void initView() {
        topTitle_tv.setText("自由创作");
        back_ll.setOnClickListener(this);
        right_iv.setOnClickListener(this);
        signature_pad = findViewById(R.id.signature_pad);
        for (int i = 0; i < namesIv.length; i++) {
            imageViews[i] = findViewById(namesIv[i]);
            imageViews[i].setOnClickListener(this);
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        signaturePadWidth = wm.getDefaultDisplay().getWidth();
        // Integer math truncates: a display 1080 px wide gives 1080 * 210 = 226800, and 226800 /
        // 148 = 1532 px of height.
        signaturePadHeight = signaturePadWidth * 210 / 148;

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("devicestatusfree", "onResume");
        // Register the BroadcastReceiver
        String macAdress = SpUtils.getString(this, "macAdress", "");
        if (!macAdress.equals("")) {
            DigitalNoteController previous = controller;
            controller = new DigitalNoteController(this, controllCallBack, macAdress);
            // The previous resume's controller is released once the new one is bound.
            if (previous != null) {
                previous.unregisterReceiver();
            }
            Log.i("devicestatusfree", "onResumein");
        }
        // The icon shows the last state the callback stored, not a fresh query of the device.
        if (SpUtils.getBoolean(this, "bluetooth_status")) {
            right_iv.setImageResource(R.drawable.equipment_state_connect);
        } else {
            right_iv.setImageResource(R.drawable.equipment_state_disconnect);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // controller is still null if no MAC address was stored while this activity lived, and
        // this check covers that case.
        if (controller != null) {
            controller.unregisterReceiver();
        }
    }


    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        FileOutputStream fos = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        String fileName = path + "temp.jpg";
        try {
            fos = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The body is empty and there is no super call, so nothing goes into outState, not even the
     * view state the framework saves by default.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View view) {
        // One listener serves the top bar, the five toolbar icons and every popup radio button
        // wired in the init...Popupwindow methods; the case is chosen by view id.
        switch (view.getId()) {
            case R.id.right_iv:
                Intent manageDeviceIntent = new Intent(this, ManageDeviceActivity.class);
                startActivity(manageDeviceIntent);
                break;
            case R.id.save_iv:
                // Every button click in this dialog ends at the dismiss below, and only ok_tv
                // saves anything.
                textHintDialog = new TextHintDialog(this, R.style.CustomDialog, 300, 144, "保存当前图像到相册", "确认", "取消", new TextHintDialog.TextClickListener() {
                    @Override
                    public void onclick(View view) {
                        switch (view.getId()) {
                            case R.id.ok_tv:
                                // Without the permission, the request is sent with
                                // MY_PERMISSIONS_REQUEST_WRITE_FILE, and the break leaves only the
                                // inner switch, so the dialog still closes.
                                if (ContextCompat.checkSelfPermission(FreeCreateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    // The picture is saved once the permission is granted.
                                    ActivityCompat.requestPermissions(FreeCreateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_FILE);
                                    break;
                                }

                                Bitmap picBitmap = signature_pad.getSignatureBitmap();
                                BitmapFactory.decodeResource(getResources(), R.drawable.share_title);
                                BitmapFactory.decodeResource(getResources(), R.drawable.share_title);
                                // With the permission already held, the current pad bitmap goes
                                // straight to ImgUtils.
                                ImgUtils.saveImageToGallery(FreeCreateActivity.this, picBitmap);
                                Toast.makeText(FreeCreateActivity.this, "当前画板已保存到相册", Toast.LENGTH_SHORT).show();
                                break;

                        }
                        // textHintDialog is read when the click happens, and by then the outer
                        // assignment has run.
                        textHintDialog.dismiss();
                    }
                });
                textHintDialog.show();


                break;
            case R.id.erase_iv:
                // Each tap opens the eraser popup and also flips erase mode, so a second tap turns
                // erasing off while showing the popup again.
                initErasePopupwindow();
                if (signature_pad.isErase) {
                    signature_pad.setErase(false);

                } else {
                    signature_pad.setErase(true);

                }
                break;
            case R.id.background_iv:
                initBackgroundPopupwindow();


                break;
            case R.id.penset_iv:
                // Opening pen settings always leaves erase mode off, so the next stroke draws.
                initPensetPopupwindow();
                if (signature_pad.isErase) {
                    signature_pad.setErase(false);

                }
                break;
            case R.id.share_iv:
                // Sharing runs at once if the permission is held; otherwise it runs after
                // onRequestPermissionsResult sees a grant for EXTERNAL_STORAGE_REQ_CODE.
                requestPermission();

                break;
            // The four preset backgrounds replace the pad background directly from drawable
            // resources.
            case R.id.bg01_rb:
                signature_pad.setBackground(getResources().getDrawable(R.drawable.big_background_01));

                break;
            case R.id.bg02_rb:
                signature_pad.setBackground(getResources().getDrawable(R.drawable.big_background_02));
                break;
            case R.id.bg03_rb:
                signature_pad.setBackground(getResources().getDrawable(R.drawable.big_background_03));

                break;
            case R.id.bg04_rb:
                signature_pad.setBackground(getResources().getDrawable(R.drawable.big_background_04));

                break;
            case R.id.bg05_rb:
                // The fifth background is picked from the gallery; request code 1 is matched in
                // onActivityResult, which sets the image as the background.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);

                break;

            // Each eraser button sets a width and a size (20/50, 40/60, 60/70, 80/80). Erase is
            // turned off before the size is set and on after it, so every choice ends in erase
            // mode whatever the previous state.
            case R.id.eraseWidth01_rb://20   50
                signature_pad.setEraseWidth(20);
                signature_pad.setErase(false);
                signature_pad.setEraseSize(50);
                signature_pad.setErase(true);

                break;
            case R.id.eraseWidth02_rb://40 60
                signature_pad.setEraseWidth(40);
                signature_pad.setErase(false);
                signature_pad.setEraseSize(60);
                signature_pad.setErase(true);

                break;
            case R.id.eraseWidth03_rb: //60 70
                signature_pad.setEraseWidth(60);
                signature_pad.setErase(false);
                signature_pad.setEraseSize(70);
                signature_pad.setErase(true);

                break;
            case R.id.eraseWidth04_rb://80 80
                signature_pad.setEraseWidth(80);
                signature_pad.setErase(false);
                signature_pad.setEraseSize(80);
                signature_pad.setErase(true);

                break;
            // Pen widths go 1, 5, 10, 15, 20 across the five line buttons, and none of them
            // changes erase mode.
            case R.id.line01_rb:
                signature_pad.setPenWidth(1);

                break;
            case R.id.line02_rb:
                signature_pad.setPenWidth(5);

                break;
            case R.id.line03_rb:
                signature_pad.setPenWidth(10);

                break;
            case R.id.line04_rb:
                signature_pad.setPenWidth(15);

                break;
            case R.id.line05_rb:
                signature_pad.setPenWidth(20);

                break;
            // The colour buttons read their values from colour resources and leave erase mode as
            // it is.
            case R.id.colorblack_rb:
                signature_pad.setPenColor(getResources().getColor(R.color.black));

                break;
            case R.id.colorgules_rb:
                signature_pad.setPenColor(getResources().getColor(R.color.pencolor2));


                break;
            case R.id.colorblue_rb:
                signature_pad.setPenColor(getResources().getColor(R.color.pencolor3));

                break;
            case R.id.colorviolet_rb:
                signature_pad.setPenColor(getResources().getColor(R.color.pencolor4));

                break;
            case R.id.colororange_rb:
                signature_pad.setPenColor(getResources().getColor(R.color.pencolor5));

                break;
            case R.id.back_ll:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shares the pad drawing once WRITE_EXTERNAL_STORAGE is granted. Both rationale branches send
     * the same request with code 10, and the rationale branch only adds a toast; after a request,
     * the share itself happens in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                Toast.makeText(this, "please give me the permission", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            }
        } else
        {
            // insertImage writes the bitmap into the MediaStore images table and returns its URI
            // as a string, which becomes the EXTRA_STREAM of a plain ACTION_SEND intent.
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), signature_pad.getSignatureBitmap(), null, null));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享到：");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(shareIntent);
        }
    }


    /**
     * The two codes must stay distinct compile-time constants: the switch in
     * onRequestPermissionsResult tells share (10) from save (0) by them, and a case label needs a
     * constant, which a final int with a literal is.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    private final int MY_PERMISSIONS_REQUEST_WRITE_FILE = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                // A grant repeats the share path of requestPermission, and a denial here passes
                // without a message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), signature_pad.getSignatureBitmap(), null, null));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享到：");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(shareIntent);
                }
                break;
            }


            case MY_PERMISSIONS_REQUEST_WRITE_FILE: {
                // A denial produces a message; a grant saves the picture that was asked for.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "您拒绝了读写权限，可能会导致图片保存失败。", Toast.LENGTH_SHORT).show();
                } else if (grantResults.length > 0) {
                    ImgUtils.saveImageToGallery(this, signature_pad.getSignatureBitmap());
                    Toast.makeText(this, "当前画板已保存到相册", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1, the background pick, is handled; other codes pass through the switch
        // untouched.
        switch (requestCode) {
            //读取图片作为画板背景
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        // The chosen image is decoded at full size and set as the pad background;
                        // on IOException the trace is printed and the background stays as it was.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        Drawable drawable= new BitmapDrawable(bitmap);
                        signature_pad.setBackground(drawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }

    }

    /**
     * Opens the pen popup, full width and 190 high after dip2px, and wires its ten radio buttons
     * to onClick.
     */
    private void initPensetPopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pen_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 190), true);
        popupWindow.setContentView(contentView);
        // The anchor is a fresh inflation of the activity layout, not the shown one; the popup
        // sits at the bottom, offset -25 in x and 50 up, both through dip2px.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_free_create, null);
        //设置Popupwindow显示位置（从底部弹出）
        popupWindow.setFocusable(true);//获取焦点 这样就可以让其他控件失去焦点
        popupWindow.setOutsideTouchable(true);//设置能够点击外面
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置一个空的背景 否则点击外部无法消失

        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, -DensityUtil.dip2px(this, 25),
                DensityUtil.dip2px(this, 50));

        for (int i = 0; i < rbPenNames.length; i++) {
            radioPenButtons[i] = contentView.findViewById(rbPenNames[i]);
            radioPenButtons[i].setOnClickListener(this);
        }
    }

    /**
     * Same pattern as the pen popup for a strip 100 high with five background buttons, the fifth
     * of which goes to the gallery pick.
     */
    private void initBackgroundPopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_bg_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 100), true);
        popupWindow.setContentView(contentView);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_free_create, null);
        //设置Popupwindow显示位置（从底部弹出）
        popupWindow.setFocusable(true);//获取焦点 这样就可以让其他控件失去焦点
        popupWindow.setOutsideTouchable(true);//设置能够点击外面
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置一个空的背景 否则点击外部无法消失

        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, -DensityUtil.dip2px(this, 25),
                DensityUtil.dip2px(this, 50));

        for (int i = 0; i < rbBgNames.length; i++) {
            radioButtonBgs[i] = contentView.findViewById(rbBgNames[i]);
            radioButtonBgs[i].setOnClickListener(this);
        }
    }

    /**
     * The eraser popup is 300 by 100 after dip2px rather than full width, and holds the four
     * eraser size buttons.
     */
    private void initErasePopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_erase_layout, null);

        popupWindow = new PopupWindow(contentView, DensityUtil.dip2px(this, 300), DensityUtil.dip2px(this, 100), true);
        popupWindow.setContentView(contentView);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_free_create, null);
        //设置Popupwindow显示位置（从底部弹出）
        popupWindow.setFocusable(true);//获取焦点 这样就可以让其他控件失去焦点
        popupWindow.setOutsideTouchable(true);//设置能够点击外面
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置一个空的背景 否则点击外部无法消失

        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, -DensityUtil.dip2px(this, 25),
                DensityUtil.dip2px(this, 50));
        for (int i = 0; i < eraseRadioButtonNames.length; i++) {
            radioButtonErases[i] = contentView.findViewById(eraseRadioButtonNames[i]);
            radioButtonErases[i].setOnClickListener(this);
        }
    }

}
