/*
 * Fills the seven ButterKnife-annotated widget fields of ChangePwdActivity. bind finds each view
 * by resource id in the source, casts it to the field's declared type and assigns it, and unbind
 * sets the same seven fields back to null. bind has to run after the activity's layout is set,
 * because every lookup is required and fails when the id is absent.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class ChangePwdActivity$$ViewBinder<T extends com.elvitec.tiantianlianzi.activity.ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind(this) in ChangePwdActivity.onCreate. The quoted field name is
   * only used in the error raised when a view is missing or cannot be cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.verifyCode_et, "field 'verifyCode_et'");
    target.verifyCode_et = finder.castView(view, R.id.verifyCode_et, "field 'verifyCode_et'");
    view = finder.findRequiredView(source, R.id.userPwd_et, "field 'userPwd_et'");
    target.userPwd_et = finder.castView(view, R.id.userPwd_et, "field 'userPwd_et'");
    view = finder.findRequiredView(source, R.id.userPwdConfirm_et, "field 'userPwdConfirm_et'");
    target.userPwdConfirm_et = finder.castView(view, R.id.userPwdConfirm_et, "field 'userPwdConfirm_et'");
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.sendVerifty_tv, "field 'sendVerifty_tv'");
    target.sendVerifty_tv = finder.castView(view, R.id.sendVerifty_tv, "field 'sendVerifty_tv'");
    view = finder.findRequiredView(source, R.id.changeNewPwd_btn, "field 'changeNewPwd_btn'");
    target.changeNewPwd_btn = finder.castView(view, R.id.changeNewPwd_btn, "field 'changeNewPwd_btn'");
  }

  /**
   * Nulls exactly the fields that bind assigns, so the two lists have to change together when a
   * widget is added or removed.
   */
  @Override public void unbind(T target) {
    target.topTitle_tv = null;
    target.verifyCode_et = null;
    target.userPwd_et = null;
    target.userPwdConfirm_et = null;
    target.back_ll = null;
    target.sendVerifty_tv = null;
    target.changeNewPwd_btn = null;
  }
}
