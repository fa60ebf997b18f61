/*
 * Connects ForgetPwdActivity's view fields to its layout. bind looks up five views by id in the
 * source and stores each one on the target. unbind sets the same five fields back to null, so the
 * views are no longer held.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted description if the id is
   * absent, and castView then converts the View to the field's declared type. A layout lacking any
   * of these ids stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.userName_et, "field 'userName_et'");
    target.userName_et = finder.castView(view, R.id.userName_et, "field 'userName_et'");
    view = finder.findRequiredView(source, R.id.userEmail_et, "field 'userEmail_et'");
    target.userEmail_et = finder.castView(view, R.id.userEmail_et, "field 'userEmail_et'");
    view = finder.findRequiredView(source, R.id.nextStep_btn, "field 'nextStep_btn'");
    target.nextStep_btn = finder.castView(view, R.id.nextStep_btn, "field 'nextStep_btn'");
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
  }

  @Override public void unbind(T target) {
    target.topTitle_tv = null;
    target.userName_et = null;
    target.userEmail_et = null;
    target.nextStep_btn = null;
    target.back_ll = null;
  }
}
