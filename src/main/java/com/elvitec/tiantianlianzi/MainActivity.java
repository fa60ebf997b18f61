/*
 * Home screen. On create it binds its views and posts the stored refresh token once to renew the
 * access token. On every resume it rewires listeners, shows the saved user name, grade and avatar,
 * rebuilds the pen controller when an address is saved, and loads the tile images. The controller
 * callback swaps the device icon and saves a bluetooth_status flag, which the next resume reads to
 * restore the icon. Taps open other screens, and the competition tile first asks for an input
 * method through a dialog.
 */
package com.elvitec.tiantianlianzi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.dalnolio.digitalNote.DigitalNoteController;
import com.dalnolio.digitalNote.DigitalNoteControllerCallBack;
import com.elvitec.tiantianlianzi.activity.BaseActivity;
import com.elvitec.tiantianlianzi.activity.ClassActivity;
import com.elvitec.tiantianlianzi.activity.CompetitionActivity;
import com.elvitec.tiantianlianzi.activity.FreeCreateActivity;
import com.elvitec.tiantianlianzi.activity.LoginActivity;
import com.elvitec.tiantianlianzi.activity.ManageDeviceActivity;
import com.elvitec.tiantianlianzi.activity.StudyActivity;
import com.elvitec.tiantianlianzi.activity.UserInfoActivity;
import com.elvitec.tiantianlianzi.http.UrlManage;
import com.elvitec.tiantianlianzi.tools.SpUtils;
import com.elvitec.tiantianlianzi.widget.SelectDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One slot per id in btnNames, filled in initView; if this array is shorter than btnNames, the
     * fill loop throws ArrayIndexOutOfBoundsException.
     */
    private ImageView[] imgvs = new ImageView[4];
    /**
     * Kept as a field so the dialog's own click listener can dismiss it.
     */
    private SelectDialog dialog;

    @Bind(R.id.userInfo_ll) LinearLayout userInfo_ll;
    @Bind(R.id.deviceConnect_iv) ImageView deviceConnect_iv;
    @Bind(R.id.userGrade_tv) TextView userGrade_tv;
    @Bind(R.id.userName_tv) TextView userName_tv;
    @Bind(R.id.userHead_iv) SimpleDraweeView userHead_iv;
    @Bind (R.id.top_iv) ImageView top_iv;

    /**
     * Set from preferences in httpRefreshToken and read again inside its response callback for
     * logging.
     */
    private int user_id;
    private String refresh_token;


    /**
     * Order matters: initView loads images into imgvs by index, so index 0 is study, 1 class, 2
     * competition and 3 free create.
     */
    private int[] btnNames = new int[]{R.id.study_btn,
                                       R.id.class_btn,
                                       R.id.competition_btn,
                                       R.id.freeCreate_btn};


    /**
     * Null until a resume finds a saved pen address, and replaced on each such resume.
     */
    private DigitalNoteController controller = null;
    /**
     * One callback shared by every controller this activity creates; it calls setRealTimeMode on
     * whichever controller the field holds at that moment.
     */
    private DigitalNoteControllerCallBack controllCallBack = new DigitalNoteControllerCallBack(){

        @Override
        public void onConnectStatusChanged(String status) {
            super.onConnectStatusChanged(status);
            Log.i ("wakkk", status + "//");


            // Only these two status strings are acted on, and any other status is just logged. On
            // service discovery the pen is switched to real-time mode before the icon and the flag
            // are updated.
            if (status.equals("com.usi.btLE.ACTION_GATT_SERVICES_DISCOVERED")) {
                controller.setRealTimeMode();
                deviceConnect_iv.setImageResource(R.drawable.equipment_state_connect);
                // Persisted so that initView can restore the icon on the next resume, when a new
                // controller may not yet have reported any status.
                SpUtils.putBoolean(MainActivity.this, "bluetooth_status", true);
            } else if (status.equals("com.usi.btLE.ACTION_GATT_DISCONNECTED")) {
                SpUtils.putBoolean(MainActivity.this, "bluetooth_status", false);
                deviceConnect_iv.setImageResource(R.drawable.equipment_state_disconnect);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind (this);
        // Runs once per creation, not per resume, so returning from another screen does not renew
        // the token.
        httpRefreshToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All view setup lives here, so coming back from any opened screen reapplies user info,
        // listeners and images, and creates a new controller when an address is saved.
        initView();
    }

    /**
     * Sends user_id and refresh_token from preferences as form params, tagged with this activity.
     * A code of 200 saves data.token; otherwise a ret of 0 shows a re-login message, opens
     * LoginActivity and finishes this activity. Any other ret leaves everything unchanged.
     */
    private void httpRefreshToken(){
        user_id = SpUtils.getInt(this, "user_id");
        refresh_token = SpUtils.getString(this, "refresh_token");

        HttpParams params = new HttpParams();
        params.put("user_id", user_id);
        params.put("refresh_token", refresh_token);

        OkGo.post(UrlManage.getRefreshTokenUrl())
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Log.i("result", "refresh token response, user " + user_id);
                            if (jsonObject.getInt("code") == 200){
                                JSONObject data = jsonObject.getJSONObject("data");
                                String token = data.getString("token");
                                SpUtils.putString(MainActivity.this,"token", token);
                            }else if (jsonObject.getInt("ret") == 0){
                                Toast.makeText(MainActivity.this, "需要重新登录", Toast.LENGTH_SHORT).show();
                                MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("result",e.toString());
                        }
                    }
                });
    }

    private void initView(){

        userInfo_ll.setOnClickListener(this);
        deviceConnect_iv.setOnClickListener(this);
        deviceConnect_iv.setVisibility(View.VISIBLE);

        // Finds each tile by id and registers this activity as its listener; onClick tells the
        // tiles apart by view id.
        for (int i = 0; i < btnNames.length; i++){
            imgvs[i] = findViewById(btnNames[i]);
            imgvs[i].setOnClickListener(this);
        }

        userName_tv.setText(SpUtils.getString(this, "user_name"));

        userGrade_tv.setText(SpUtils.getString(this, "user_grade"));

        // Only a non-empty saved URL is parsed and shown; with an empty one the view keeps its
        // current image.
        if (!SpUtils.getString(this, "user_imgurl").equals("")){
            Uri uri = Uri.parse(SpUtils.getString(this, "user_imgurl"));
            userHead_iv.setImageURI(uri);
        }



        // An empty address means no paired pen; the controller field is then left as it was. The
        // previous resume's controller is released once the new one is bound.
        String macAdress = SpUtils.getString(this,"macAdress","");
        if (!macAdress.equals("")) {
            DigitalNoteController previous = controller;
            controller = new DigitalNoteController(this, controllCallBack, macAdress);
            if (previous != null) {
                previous.unregisterReceiver();
            }
        }

        // Shows the last saved flag, which may come from an earlier session, until the callback
        // reports a new status.
        if (SpUtils.getBoolean(this, "bluetooth_status")){
            deviceConnect_iv.setImageResource(R.drawable.equipment_state_connect);
        } else {
            deviceConnect_iv.setImageResource(R.drawable.equipment_state_disconnect);
        }

        // Banner and tile images are reloaded through Glide on every resume, with the requests
        // tied to this activity's lifecycle.
        Glide.with(this)
                .load(R.drawable.banner01)
                .into(top_iv);

        Glide.with(this)
                .load(R.drawable.shouye_xueyulian)
                .into(imgvs[0]);
        Glide.with(this)
                .load(R.drawable.shouye_jingpinke)
                .into(imgvs[1]);
        Glide.with(this)
                .load(R.drawable.shouye_jingsai)
                .into(imgvs[2]);
        Glide.with(this)
                .load(R.drawable.shouye_ziyouchuangzuo)
                .into(imgvs[3]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.study_btn:
                Intent studyIntent = new Intent(this, StudyActivity.class);
                startActivity(studyIntent);
                break;
            case R.id.class_btn:
                Intent classIntent = new Intent(this, ClassActivity.class);
                startActivity(classIntent);
                break;
            case R.id.competition_btn:

                // A new dialog is built on each tap and stored in the field, so its listener
                // dismisses the dialog it belongs to.
                dialog = new SelectDialog(MainActivity.this, R.style.CustomDialog,
                        new SelectDialog.SelectClickListener() {
                            @Override
                            public void onclick(View view) {
                                // Both choices start the same screen and differ only in the
                                // examMethod value saved first: 1 for usehypen_tv and 2 for
                                // usefinger_tv. The value is stored before the screen starts.
                                final Intent competitionIntent = new Intent(MainActivity.this, CompetitionActivity.class);
                                switch (view.getId()){
                                    case R.id.usehypen_tv:
                                        SpUtils.putInt(MainActivity.this, "examMethod", 1);
                                        startActivity(competitionIntent);
                                        break;
                                    case R.id.usefinger_tv:
                                        SpUtils.putInt(MainActivity.this, "examMethod", 2);
                                        startActivity(competitionIntent);
                                        break;
                                }
                                // Runs for any view the dialog reports, so a click on some other
                                // id closes the dialog without starting anything.
                                dialog.dismiss();
                            }
                        });
                dialog.show();

                break;
            case R.id.freeCreate_btn:
                Intent freeCreateIntent = new Intent(this, FreeCreateActivity.class);
                startActivity(freeCreateIntent);
                break;

            case R.id.userInfo_ll:
                startActivity(new Intent(MainActivity.this,UserInfoActivity.class));
                break;

            case R.id.deviceConnect_iv:
                Intent manageDeviceIntent = new Intent(this, ManageDeviceActivity.class);
                startActivity(manageDeviceIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private long clickTime = 0;
    /**
     * Two-press exit with a 2000 ms window. Because clickTime starts at 0, the first press always
     * shows the toast and records its time, say 5000. A second press at 6500 is 1500 ms later, not
     * over 2000, so the home intent is sent; a press at 7500 would be 2500 ms later and would only
     * reset the timer.
     */
    private void exit(){
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(this, "再按一次后退键退出程序",Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            // Moves to the home screen without calling finish on this activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }
}
