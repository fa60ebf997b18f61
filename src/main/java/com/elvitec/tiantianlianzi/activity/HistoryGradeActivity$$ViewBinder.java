/*
 * Connects HistoryGradeActivity's four view fields to its layout: bind fills them, and unbind sets
 * them back to null so the activity holds no views once it is unbound.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class HistoryGradeActivity$$ViewBinder<T extends HistoryGradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair looks up an id in source, using the quoted field name in the error raised if the
    // id is absent. It then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.setting_tv, "field 'setting_tv'");
    target.setting_tv = finder.castView(view, R.id.setting_tv, "field 'setting_tv'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.historyGrade_lv, "field 'historyGrade_lv'");
    target.historyGrade_lv = finder.castView(view, R.id.historyGrade_lv, "field 'historyGrade_lv'");
  }

  @Override public void unbind(T target) {
    target.back_ll = null;
    target.setting_tv = null;
    target.topTitle_tv = null;
    target.historyGrade_lv = null;
  }
}
