/*
 * Connects LoginActivity's six view fields to its layout: the login button, the register and
 * forgot-password links, the email and password inputs, and the password-visibility icon. bind
 * fills them, and unbind sets each back to null so the activity keeps no views after unbinding.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup requires the id to be present in source, and the quoted text names the field in
    // the error raised otherwise. castView then converts the view to the type of the field it is
    // assigned to.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn'");
    target.login_btn = finder.castView(view, R.id.login_btn, "field 'login_btn'");
    view = finder.findRequiredView(source, R.id.register_tv, "field 'register_tv'");
    target.register_tv = finder.castView(view, R.id.register_tv, "field 'register_tv'");
    view = finder.findRequiredView(source, R.id.forgetPwd_tv, "field 'forgetPwd_tv'");
    target.forgetPwd_tv = finder.castView(view, R.id.forgetPwd_tv, "field 'forgetPwd_tv'");
    view = finder.findRequiredView(source, R.id.userEmail_et, "field 'userEmail_et'");
    target.userEmail_et = finder.castView(view, R.id.userEmail_et, "field 'userEmail_et'");
    view = finder.findRequiredView(source, R.id.userPwd_et, "field 'userPwd_et'");
    target.userPwd_et = finder.castView(view, R.id.userPwd_et, "field 'userPwd_et'");
    view = finder.findRequiredView(source, R.id.canWatchPwd_iv, "field 'canWatchPwd_iv'");
    target.canWatchPwd_iv = finder.castView(view, R.id.canWatchPwd_iv, "field 'canWatchPwd_iv'");
  }

  @Override public void unbind(T target) {
    target.login_btn = null;
    target.register_tv = null;
    target.forgetPwd_tv = null;
    target.userEmail_et = null;
    target.userPwd_et = null;
    target.canWatchPwd_iv = null;
  }
}
