/*
 * Shows a fixed instruction screen: a zoomable image loaded from the app's assets, plus a video
 * with a network cover image and a play button. The cover and button sit over the VideoView until
 * the button is pressed. Pressing it hides them and starts streaming the video. When playback
 * ends, the completion listener shows them again with a toast so the video can be replayed. Both
 * network addresses are built from UrlManage.mediaUrl.
 */
package com.elvitec.tiantianlianzi.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.http.UrlManage;

public class UseHypenActivity extends BaseActivity {

  @Bind(R.id.back_ll)
  LinearLayout back_ll;
  @Bind(R.id.topTitle_tv)
  TextView topTitle_tv;
  @Bind(R.id.right_iv)
  ImageView right_iv;
  @Bind(R.id.penuse_vv)
  VideoView penuse_vv;
  @Bind(R.id.userPen_iv)
  SimpleDraweeView userPen_iv;
  @Bind(R.id.playPen_btn)
  Button playPen_btn;
  @Bind(R.id.imageView)
  SubsamplingScaleImageView imageView;

  /**
   * initView must run after ButterKnife.bind, because it dereferences every bound field.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_use_hypen);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    topTitle_tv.setText("握笔规范");
    // The top bar's right icon has no use on this screen, so it is removed from the layout with
    // GONE.
    right_iv.setVisibility(View.GONE);
    back_ll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    // The MediaController gives the VideoView play, pause and seek controls while the video runs.
    penuse_vv.setMediaController(new MediaController(this));
    penuse_vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        Toast.makeText(UseHypenActivity.this, "播放完成了", Toast.LENGTH_SHORT).show();
        userPen_iv.setVisibility(View.VISIBLE);
        playPen_btn.setVisibility(View.VISIBLE);
      }
    });

    // content.png is read from the app's assets by the subsampling view, which lets the user zoom
    // into it.
    imageView.setImage(ImageSource.asset("content.png"));
    Uri uri= Uri.parse(UrlManage.mediaUrl + "videos/pen_use_cover/640");
    userPen_iv.setImageURI(uri);
    // Setting the path again on each click reloads the video from the start, so replaying after
    // completion behaves the same as the first play.
    playPen_btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        userPen_iv.setVisibility(View.GONE);
        playPen_btn.setVisibility(View.GONE);
        // 设置播放视频源
        penuse_vv.setVideoPath(UrlManage.mediaUrl + "videos/pen_use.mp4");
        // 开始播放视频
        penuse_vv.start();
      }
    });

  }
}
