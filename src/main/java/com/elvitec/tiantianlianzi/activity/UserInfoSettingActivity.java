/*
 * Wires the four setting rows and the back row to one click handler. A row's position in rowIds
 * selects both the flag (position plus one) and the title from titles, so the two arrays must keep
 * the same length and order. The settings button of the shared title bar is hidden on this screen.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.R;

/**
 * Settings list of the profile: each row opens ChangeUserInfoActivity with its flag (1 nickname,
 * 2 mobile, 3 password, 4 grade) and title.
 */
public class UserInfoSettingActivity extends BaseActivity implements View.OnClickListener {

    private int[] rowIds = {R.id.setNickname_tv, R.id.setMobile_tv, R.id.setPwd_tv, R.id.setGrade_tv};
    /**
     * Index-matched to rowIds: index 2, setPwd_tv, sends flag 3 with the change-password title.
     */
    private String[] titles = {"修改昵称", "修改手机号码", "修改密码", "修改年级"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_setting);
        ((TextView) findViewById(R.id.topTitle_tv)).setText("设置");
        findViewById(R.id.setting_tv).setVisibility(View.GONE);
        findViewById(R.id.back_ll).setOnClickListener(this);
        for (int id : rowIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_ll) {
            finish();
            return;
        }
        // Linear search over the four IDs; for example, a tap on setGrade_tv matches i = 3 and
        // sends flag 4, and a view not in rowIds starts nothing.
        for (int i = 0; i < rowIds.length; i++) {
            if (v.getId() == rowIds[i]) {
                Intent intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtra("flag", i + 1);
                intent.putExtra("toptitle", titles[i]);
                startActivity(intent);
            }
        }
    }
}
