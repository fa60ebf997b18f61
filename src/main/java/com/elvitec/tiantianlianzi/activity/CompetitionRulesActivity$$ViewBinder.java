/*
 * Connects the five view fields of a CompetitionRulesActivity to the views with matching ids in
 * the source, and disconnects them again. bind looks each view up as required and casts it to its
 * field's type. The description string names the field in the error raised when a view is missing
 * or has the wrong type. unbind sets the same five fields back to null, so the activity no longer
 * holds those views.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class CompetitionRulesActivity$$ViewBinder<T extends CompetitionRulesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.setting_tv, "field 'setting_tv'");
    target.setting_tv = finder.castView(view, R.id.setting_tv, "field 'setting_tv'");
    view = finder.findRequiredView(source, R.id.gameRulesBg_iv, "field 'gameRulesBg_iv'");
    target.gameRulesBg_iv = finder.castView(view, R.id.gameRulesBg_iv, "field 'gameRulesBg_iv'");
    view = finder.findRequiredView(source, R.id.scoreRulesBg_iv, "field 'scoreRulesBg_iv'");
    target.scoreRulesBg_iv = finder.castView(view, R.id.scoreRulesBg_iv, "field 'scoreRulesBg_iv'");
  }

  @Override
  public void unbind(T target) {
    target.back_ll = null;
    target.topTitle_tv = null;
    target.setting_tv = null;
    target.gameRulesBg_iv = null;
    target.scoreRulesBg_iv = null;
  }
}
