/*
 * Binds the ten view fields of UserInfoActivity from a layout source and clears them again. bind
 * looks up each view by its resource id through the finder, then casts it to the field's declared
 * type. unbind sets the same ten fields back to null. The two methods must list the same fields,
 * so any field added to one belongs in the other.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvitec.tiantianlianzi.R;

/**
 * T is bounded by UserInfoActivity so the field assignments below compile against that class's
 * package-visible fields.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from the source. The quoted text names the field in
   * that failure message. The single local view is reused for each lookup, and each assignment
   * happens right after its own lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.setting_tv, "field 'setting_tv'");
    target.setting_tv = finder.castView(view, R.id.setting_tv, "field 'setting_tv'");
    view = finder.findRequiredView(source, R.id.userGrade_tv, "field 'userGrade_tv'");
    target.userGrade_tv = finder.castView(view, R.id.userGrade_tv, "field 'userGrade_tv'");
    view = finder.findRequiredView(source, R.id.userName_tv, "field 'userName_tv'");
    target.userName_tv = finder.castView(view, R.id.userName_tv, "field 'userName_tv'");
    view = finder.findRequiredView(source, R.id.userHead_iv, "field 'userHead_iv'");
    target.userHead_iv = finder.castView(view, R.id.userHead_iv, "field 'userHead_iv'");
    view = finder.findRequiredView(source, R.id.currentRank_tv, "field 'currentRank_tv'");
    target.currentRank_tv = finder.castView(view, R.id.currentRank_tv, "field 'currentRank_tv'");
    view = finder.findRequiredView(source, R.id.competitionNumber_tv, "field 'competitionNumber_tv'");
    target.competitionNumber_tv = finder.castView(view, R.id.competitionNumber_tv, "field 'competitionNumber_tv'");
    view = finder.findRequiredView(source, R.id.practiceNumber_tv, "field 'practiceNumber_tv'");
    target.practiceNumber_tv = finder.castView(view, R.id.practiceNumber_tv, "field 'practiceNumber_tv'");
    view = finder.findRequiredView(source, R.id.historyGrade_ll, "field 'historyGrade_ll'");
    target.historyGrade_ll = finder.castView(view, R.id.historyGrade_ll, "field 'historyGrade_ll'");
    view = finder.findRequiredView(source, R.id.helpAndFeedback_ll, "field 'helpAndFeedback_ll'");
    target.helpAndFeedback_ll = finder.castView(view, R.id.helpAndFeedback_ll, "field 'helpAndFeedback_ll'");
  }

  /**
   * Clearing the references lets the views be released once the target is unbound. The binder
   * keeps no state of its own, so this is all unbinding does.
   */
  @Override public void unbind(T target) {
    target.back_ll = null;
    target.setting_tv = null;
    target.userGrade_tv = null;
    target.userName_tv = null;
    target.userHead_iv = null;
    target.currentRank_tv = null;
    target.competitionNumber_tv = null;
    target.practiceNumber_tv = null;
    target.historyGrade_ll = null;
    target.helpAndFeedback_ll = null;
  }
}
