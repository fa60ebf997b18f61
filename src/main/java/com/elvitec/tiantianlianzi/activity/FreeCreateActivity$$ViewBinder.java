/*
 * Links FreeCreateActivity's back_ll, topTitle_tv and right_iv fields to their views. bind looks
 * up each id in the source as a required view and casts it to the field's type, and unbind clears
 * the same three fields.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class FreeCreateActivity$$ViewBinder<T extends FreeCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
  }

  /**
   * After this runs the three fields are null again, so no click or icon code may touch them until
   * bind runs once more.
   */
  @Override public void unbind(T target) {
    target.back_ll = null;
    target.topTitle_tv = null;
    target.right_iv = null;
  }
}
