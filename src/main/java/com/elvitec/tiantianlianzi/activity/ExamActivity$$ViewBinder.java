/*
 * Connects the eight view fields of an ExamActivity to views looked up by id in the source, and
 * releases them on unbind. Each lookup is required, and each view is cast to its field's type. The
 * description string names the field in the error raised if the view is missing or has the wrong
 * type.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class ExamActivity$$ViewBinder<T extends ExamActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field countDown_tv is bound to the id countDownTimer, so the field name and the id
    // differ; renaming either one means updating the id and the description here.
    view = finder.findRequiredView(source, R.id.countDownTimer, "field 'countDown_tv'");
    target.countDown_tv = finder.castView(view, R.id.countDownTimer, "field 'countDown_tv'");
    view = finder.findRequiredView(source, R.id.wordsVoice_sd, "field 'wordsVoice_sd'");
    target.wordsVoice_sd = finder.castView(view, R.id.wordsVoice_sd, "field 'wordsVoice_sd'");
    view = finder.findRequiredView(source, R.id.nextQuestion_btn, "field 'nextQuestion_btn'");
    target.nextQuestion_btn = finder.castView(view, R.id.nextQuestion_btn, "field 'nextQuestion_btn'");
    view = finder.findRequiredView(source, R.id.erase_btn, "field 'erase_btn'");
    target.erase_btn = finder.castView(view, R.id.erase_btn, "field 'erase_btn'");
    view = finder.findRequiredView(source, R.id.examPaper_sp, "field 'examPaper_sp'");
    target.examPaper_sp = finder.castView(view, R.id.examPaper_sp, "field 'examPaper_sp'");
    view = finder.findRequiredView(source, R.id.wordsPingYin_tv, "field 'wordsPingYin_tv'");
    target.wordsPingYin_tv = finder.castView(view, R.id.wordsPingYin_tv, "field 'wordsPingYin_tv'");
    view = finder.findRequiredView(source, R.id.wordsNumber_tv, "field 'wordsNumber_tv'");
    target.wordsNumber_tv = finder.castView(view, R.id.wordsNumber_tv, "field 'wordsNumber_tv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
  }

  @Override
  public void unbind(T target) {
    // All eight fields set in bind are nulled here; a field added to bind needs a matching line in
    // this method.
    target.countDown_tv = null;
    target.wordsVoice_sd = null;
    target.nextQuestion_btn = null;
    target.erase_btn = null;
    target.examPaper_sp = null;
    target.wordsPingYin_tv = null;
    target.wordsNumber_tv = null;
    target.right_iv = null;
  }
}
