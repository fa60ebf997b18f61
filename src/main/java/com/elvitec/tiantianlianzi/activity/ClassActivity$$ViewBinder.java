/*
 * Connects ClassActivity's six annotated view fields to the views with matching IDs in the given
 * source, and clears them again on unbind. The description strings name each field, for the
 * library's error messages.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class ClassActivity$$ViewBinder<T extends ClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each view is looked up by ID, then cast to the target field's type and
    // assigned, in field order.
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
    view = finder.findRequiredView(source, R.id.searchWord_et, "field 'searchWord_et'");
    target.searchWord_et = finder.castView(view, R.id.searchWord_et, "field 'searchWord_et'");
    view = finder.findRequiredView(source, R.id.searchWord_tv, "field 'searchWord_tv'");
    target.searchWord_tv = finder.castView(view, R.id.searchWord_tv, "field 'searchWord_tv'");
    view = finder.findRequiredView(source, R.id.userHypen_iv, "field 'userHypen_iv'");
    target.userHypen_iv = finder.castView(view, R.id.userHypen_iv, "field 'userHypen_iv'");
  }

  @Override
  public void unbind(T target) {
    // Setting the six fields to null stops the target holding the views after unbinding. Rebinding
    // assigns them again.
    target.back_ll = null;
    target.topTitle_tv = null;
    target.right_iv = null;
    target.searchWord_et = null;
    target.searchWord_tv = null;
    target.userHypen_iv = null;
  }
}
