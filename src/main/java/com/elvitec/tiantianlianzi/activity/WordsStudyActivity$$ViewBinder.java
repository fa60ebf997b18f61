/*
 * Connects WordsStudyActivity's thirteen view fields to the views with matching ids when bind
 * runs, and clears them again in unbind. Each field is looked up in source through the finder and
 * then cast to the field's declared type. The quoted text names the field in the error raised when
 * a required view is missing or has the wrong type.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvitec.tiantianlianzi.R;

public class WordsStudyActivity$$ViewBinder<T extends com.elvitec.tiantianlianzi.activity.WordsStudyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup stands alone, so the order of the pairs below doesn't matter. findRequiredView
   * fails instead of returning null, so every id below must exist in the view tree passed as
   * source. Binding stops at the first missing view, and the fields after it stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
    view = finder.findRequiredView(source, R.id.wordsnumber_tv, "field 'wordsnumber_tv'");
    target.wordsnumber_tv = finder.castView(view, R.id.wordsnumber_tv, "field 'wordsnumber_tv'");
    view = finder.findRequiredView(source, R.id.pingyin_tv, "field 'pingyin_tv'");
    target.pingyin_tv = finder.castView(view, R.id.pingyin_tv, "field 'pingyin_tv'");
    view = finder.findRequiredView(source, R.id.wordsVoice_iv, "field 'wordsVoice_iv'");
    target.wordsVoice_iv = finder.castView(view, R.id.wordsVoice_iv, "field 'wordsVoice_iv'");
    view = finder.findRequiredView(source, R.id.wordPractice_tv, "field 'wordPractice_tv'");
    target.wordPractice_tv = finder.castView(view, R.id.wordPractice_tv, "field 'wordPractice_tv'");
    view = finder.findRequiredView(source, R.id.wordGroupPractice_tv, "field 'wordGroupPractice_tv'");
    target.wordGroupPractice_tv = finder.castView(view, R.id.wordGroupPractice_tv, "field 'wordGroupPractice_tv'");
    view = finder.findRequiredView(source, R.id.sunlight_iv, "field 'sunlight_iv'");
    target.sunlight_iv = finder.castView(view, R.id.sunlight_iv, "field 'sunlight_iv'");
    view = finder.findRequiredView(source, R.id.bottomHint_btn, "field 'bottomHint_btn'");
    target.bottomHint_btn = finder.castView(view, R.id.bottomHint_btn, "field 'bottomHint_btn'");
    view = finder.findRequiredView(source, R.id.wordGroupEnd_btn, "field 'wordGroupEnd_btn'");
    target.wordGroupEnd_btn = finder.castView(view, R.id.wordGroupEnd_btn, "field 'wordGroupEnd_btn'");
    view = finder.findRequiredView(source, R.id.wordStudy_ll, "field 'wordStudy_ll'");
    target.wordStudy_ll = finder.castView(view, R.id.wordStudy_ll, "field 'wordStudy_ll'");
    view = finder.findRequiredView(source, R.id.selfwords_sp_ll, "field 'selfwords_sp_ll'");
    target.selfwords_sp_ll = finder.castView(view, R.id.selfwords_sp_ll, "field 'selfwords_sp_ll'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity no longer holds references to the
   * views. Any later use of these fields reads null.
   */
  @Override public void unbind(T target) {
    target.back_ll = null;
    target.topTitle_tv = null;
    target.right_iv = null;
    target.wordsnumber_tv = null;
    target.pingyin_tv = null;
    target.wordsVoice_iv = null;
    target.wordPractice_tv = null;
    target.wordGroupPractice_tv = null;
    target.sunlight_iv = null;
    target.bottomHint_btn = null;
    target.wordGroupEnd_btn = null;
    target.wordStudy_ll = null;
    target.selfwords_sp_ll = null;
  }
}
