/*
 * Fills the six ButterKnife-annotated fields of ChangeUserInfoActivity: bind finds each view by id
 * in the source and casts it to the field's type, failing on a missing id, and unbind nulls the
 * same six fields. The activity's panels, save buttons, edit fields and grade list are not handled
 * here; it looks those up itself with findViewById in initView.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class ChangeUserInfoActivity$$ViewBinder<T extends com.elvitec.tiantianlianzi.activity.ChangeUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) after setContentView. The quoted name identifies the field in
   * the error if a view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.setting_tv, "field 'setting_tv'");
    target.setting_tv = finder.castView(view, R.id.setting_tv, "field 'setting_tv'");
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.canWatchPwd_iv, "field 'canWatchPwd_iv'");
    target.canWatchPwd_iv = finder.castView(view, R.id.canWatchPwd_iv, "field 'canWatchPwd_iv'");
    view = finder.findRequiredView(source, R.id.canWatchPwdConfirm_iv, "field 'canWatchPwdConfirm_iv'");
    target.canWatchPwdConfirm_iv = finder.castView(view, R.id.canWatchPwdConfirm_iv, "field 'canWatchPwdConfirm_iv'");
    view = finder.findRequiredView(source, R.id.canWatchOriginPwdConfirm_iv, "field 'canWatchOriginPwdConfirm_iv'");
    target.canWatchOriginPwdConfirm_iv = finder.castView(view, R.id.canWatchOriginPwdConfirm_iv, "field 'canWatchOriginPwdConfirm_iv'");
  }

  /**
   * Mirrors bind field for field, so additions to one method belong in the other.
   */
  @Override public void unbind(T target) {
    target.topTitle_tv = null;
    target.setting_tv = null;
    target.back_ll = null;
    target.canWatchPwd_iv = null;
    target.canWatchPwdConfirm_iv = null;
    target.canWatchOriginPwdConfirm_iv = null;
  }
}
