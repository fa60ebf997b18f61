/*
 * Links HelpAndFeedbackActivity's back_ll, setting_tv and topTitle_tv fields to their views. bind
 * looks up each id in the source as a required view and casts it to the field's type, and unbind
 * sets the same three fields back to null.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class HelpAndFeedbackActivity$$ViewBinder<T extends HelpAndFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.setting_tv, "field 'setting_tv'");
    target.setting_tv = finder.castView(view, R.id.setting_tv, "field 'setting_tv'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
  }

  @Override public void unbind(T target) {
    target.back_ll = null;
    target.setting_tv = null;
    target.topTitle_tv = null;
  }
}
