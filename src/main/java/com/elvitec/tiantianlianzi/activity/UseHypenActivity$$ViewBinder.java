/*
 * Connects the seven views of UseHypenActivity's layout to its fields and lets them go again. bind
 * finds each required view by id in the source and casts it to its field's type, including the
 * SimpleDraweeView cover and the SubsamplingScaleImageView. unbind sets the same seven fields to
 * null. The fields are filled only once ButterKnife.bind(this) runs in UseHypenActivity.onCreate.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elvitec.tiantianlianzi.R;

public class UseHypenActivity$$ViewBinder<T extends UseHypenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view of the wrong type, stops binding with an error naming the field
   * instead of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
    view = finder.findRequiredView(source, R.id.penuse_vv, "field 'penuse_vv'");
    target.penuse_vv = finder.castView(view, R.id.penuse_vv, "field 'penuse_vv'");
    view = finder.findRequiredView(source, R.id.userPen_iv, "field 'userPen_iv'");
    target.userPen_iv = finder.castView(view, R.id.userPen_iv, "field 'userPen_iv'");
    view = finder.findRequiredView(source, R.id.playPen_btn, "field 'playPen_btn'");
    target.playPen_btn = finder.castView(view, R.id.playPen_btn, "field 'playPen_btn'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  /**
   * After this call all seven fields are null, so any later code that reads them, such as the
   * click and completion listeners set in initView, would find null.
   */
  @Override public void unbind(T target) {
    target.back_ll = null;
    target.topTitle_tv = null;
    target.right_iv = null;
    target.penuse_vv = null;
    target.userPen_iv = null;
    target.playPen_btn = null;
    target.imageView = null;
  }
}
