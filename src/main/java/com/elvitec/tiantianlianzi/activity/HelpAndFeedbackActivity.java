/*
 * Shows a help and feedback screen under the shared title bar. After ButterKnife binds the header
 * views, initView hides setting_tv, sets the title text and makes back_ll finish the activity.
 * bind has to run before initView, since the fields stay null until then.
 */
package com.elvitec.tiantianlianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class HelpAndFeedbackActivity extends BaseActivity {
    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.setting_tv)
    TextView setting_tv;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setting_tv.setVisibility(View.GONE);
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topTitle_tv.setText("帮助与反馈");
    }
}
