/*
 * Shows a rules screen whose title comes from the intent's topTitle extra and whose picture is
 * chosen by the int extra flag. A flag of 1 makes the score-rules image visible and 2 makes the
 * game-rules image visible. Any other value, including a missing extra read as 0, changes neither
 * image. The settings text is hidden, and tapping the back row closes the screen.
 */
package com.elvitec.tiantianlianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class CompetitionRulesActivity extends BaseActivity {
    @Bind(R.id.back_ll)
    LinearLayout back_ll;
    @Bind(R.id.topTitle_tv)
    TextView topTitle_tv;
    @Bind(R.id.setting_tv)
    TextView setting_tv;
    @Bind(R.id.gameRulesBg_iv)
    ImageView gameRulesBg_iv;
    @Bind(R.id.scoreRulesBg_iv)
    ImageView scoreRulesBg_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_rules);
        // Binding must come after setContentView, because initView uses the bound fields straight
        // away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setting_tv.setVisibility(View.GONE);
        topTitle_tv.setText(getIntent().getStringExtra("topTitle"));
        if (getIntent().getIntExtra("flag",0) == 1) {
            scoreRulesBg_iv.setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("flag",0) == 2) {
            gameRulesBg_iv.setVisibility(View.VISIBLE);
        }
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
