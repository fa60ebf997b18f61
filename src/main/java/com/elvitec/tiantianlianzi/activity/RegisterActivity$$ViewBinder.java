/*
 * Wires the register screen's views into a RegisterActivity and releases them again. bind looks up
 * each required view by its resource id in the source and casts it to the type of the matching
 * field, and unbind clears those same eleven fields. ButterKnife.bind(this) in
 * RegisterActivity.onCreate triggers bind, so the fields can only be used after that call.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error when an id is absent from the layout rather than leaving the
   * field null. castView does the same when the view's type does not fit the field. In both cases
   * the description string names the field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for each lookup, so each pair of lines must pass the same id
    // to both calls to keep the error text tied to the right field.
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.userCity_tv, "field 'userCity_tv'");
    target.userCity_tv = finder.castView(view, R.id.userCity_tv, "field 'userCity_tv'");
    view = finder.findRequiredView(source, R.id.userGrade_tv, "field 'userGrade_tv'");
    target.userGrade_tv = finder.castView(view, R.id.userGrade_tv, "field 'userGrade_tv'");
    view = finder.findRequiredView(source, R.id.selectGrade_ll, "field 'selectGrade_ll'");
    target.selectGrade_ll = finder.castView(view, R.id.selectGrade_ll, "field 'selectGrade_ll'");
    view = finder.findRequiredView(source, R.id.userName_et, "field 'userName_et'");
    target.userName_et = finder.castView(view, R.id.userName_et, "field 'userName_et'");
    view = finder.findRequiredView(source, R.id.userEmail_et, "field 'userEmail_et'");
    target.userEmail_et = finder.castView(view, R.id.userEmail_et, "field 'userEmail_et'");
    view = finder.findRequiredView(source, R.id.userPwd_et, "field 'userPwd_et'");
    target.userPwd_et = finder.castView(view, R.id.userPwd_et, "field 'userPwd_et'");
    view = finder.findRequiredView(source, R.id.userPwdConfirm_et, "field 'userPwdConfirm_et'");
    target.userPwdConfirm_et = finder.castView(view, R.id.userPwdConfirm_et, "field 'userPwdConfirm_et'");
    view = finder.findRequiredView(source, R.id.userMobile_et, "field 'userMobile_et'");
    target.userMobile_et = finder.castView(view, R.id.userMobile_et, "field 'userMobile_et'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'register_btn'");
    target.register_btn = finder.castView(view, R.id.register_btn, "field 'register_btn'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; any code reading these
   * fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.back_ll = null;
    target.topTitle_tv = null;
    target.userCity_tv = null;
    target.userGrade_tv = null;
    target.selectGrade_ll = null;
    target.userName_et = null;
    target.userEmail_et = null;
    target.userPwd_et = null;
    target.userPwdConfirm_et = null;
    target.userMobile_et = null;
    target.register_btn = null;
  }
}
