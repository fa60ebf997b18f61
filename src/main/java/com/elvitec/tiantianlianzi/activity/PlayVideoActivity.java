/*
 * Shows a titled screen whose back row finishes it, and plays the fileUrl extra in a VideoView
 * with standard media controls, starting at once.
 */
package com.elvitec.tiantianlianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvitec.tiantianlianzi.R;

/**
 * Plays the video at the "fileUrl" extra.
 */
public class PlayVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        TextView topTitle_tv = findViewById(R.id.topTitle_tv);
        topTitle_tv.setText("视频播放");
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView playVideo_vv = findViewById(R.id.playVideo_vv);
        playVideo_vv.setMediaController(new MediaController(this));
        // The expandable-list adapter puts each video's video_url under this key; an absent extra
        // gives a null path.
        playVideo_vv.setVideoPath(getIntent().getStringExtra("fileUrl"));
        playVideo_vv.start();
    }
}
