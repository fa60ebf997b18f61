/*
 * Book picker: each of three buttons opens WordsListActivity with a display title and a numeric
 * levelFlag paired with it (11, 12 or 22), and the back row finishes the screen.
 */
package com.elvitec.tiantianlianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvitec.tiantianlianzi.R;

/**
 * Lets the pupil pick one of the three books that WordsListActivity reads.
 */
public class StudyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        TextView topTitle_tv = findViewById(R.id.topTitle_tv);
        topTitle_tv.setText("选择课本");
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.grade11_btn).setOnClickListener(this);
        findViewById(R.id.grade12_btn).setOnClickListener(this);
        findViewById(R.id.grade22_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A switch on resource IDs compiles because R fields are constants in an app module; in a
        // library module they aren't, and if/else would be needed.
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.grade11_btn:
                openBook("一年级上册", 11);
                break;
            case R.id.grade12_btn:
                openBook("一年级下册", 12);
                break;
            case R.id.grade22_btn:
                openBook("二年级下册", 22);
                break;
        }
    }

    /**
     * Title and flag travel as extras under levelTitle and levelFlag, so a renamed key here must
     * also be renamed wherever the words list reads it.
     */
    private void openBook(String title, int flag) {
        Intent intent = new Intent(this, WordsListActivity.class);
        intent.putExtra("levelTitle", title);
        intent.putExtra("levelFlag", flag);
        startActivity(intent);
    }
}
