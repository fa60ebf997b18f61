/*
 * Binds MainActivity's six annotated view fields for ButterKnife. bind looks up each required view
 * by id in the source and casts it to the field's type, and unbind clears the same six fields to
 * null.
 */
package com.elvitec.tiantianlianzi;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends com.elvitec.tiantianlianzi.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing and names the field in its message, so a
    // layout lacking any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.userInfo_ll, "field 'userInfo_ll'");
    target.userInfo_ll = finder.castView(view, R.id.userInfo_ll, "field 'userInfo_ll'");
    view = finder.findRequiredView(source, R.id.deviceConnect_iv, "field 'deviceConnect_iv'");
    target.deviceConnect_iv = finder.castView(view, R.id.deviceConnect_iv, "field 'deviceConnect_iv'");
    view = finder.findRequiredView(source, R.id.userGrade_tv, "field 'userGrade_tv'");
    target.userGrade_tv = finder.castView(view, R.id.userGrade_tv, "field 'userGrade_tv'");
    view = finder.findRequiredView(source, R.id.userName_tv, "field 'userName_tv'");
    target.userName_tv = finder.castView(view, R.id.userName_tv, "field 'userName_tv'");
    view = finder.findRequiredView(source, R.id.userHead_iv, "field 'userHead_iv'");
    target.userHead_iv = finder.castView(view, R.id.userHead_iv, "field 'userHead_iv'");
    view = finder.findRequiredView(source, R.id.top_iv, "field 'top_iv'");
    target.top_iv = finder.castView(view, R.id.top_iv, "field 'top_iv'");
  }

  @Override
  public void unbind(T target) {
    // Drops each reference so the activity no longer holds its views; this list must cover every
    // field that bind sets.
    target.userInfo_ll = null;
    target.deviceConnect_iv = null;
    target.userGrade_tv = null;
    target.userName_tv = null;
    target.userHead_iv = null;
    target.top_iv = null;
  }
}
