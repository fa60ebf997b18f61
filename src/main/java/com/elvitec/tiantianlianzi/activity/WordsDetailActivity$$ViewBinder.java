/*
 * Connects each widget field of WordsDetailActivity to its view in the layout, and releases those
 * references again. bind looks up ten views by id and casts each to the type of its field. unbind
 * clears the same ten fields, so bind must run before the fields are used, and unbind leaves them
 * null.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;
import com.elvitec.tiantianlianzi.widget.signaturepad.views.SignaturePad;

public class WordsDetailActivity$$ViewBinder<T extends WordsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as required, so a layout that lacks one of these ids fails here. The
   * description string names the field in that error message. The cast uses the target field's
   * declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
    view = finder.findRequiredView(source, R.id.standardWrite_sp, "field 'standardWrite_sp'");
    target.standardWrite_sp = finder.castView(view, R.id.standardWrite_sp, "field 'standardWrite_sp'");
    view = finder.findRequiredView(source, R.id.myWrite_sp, "field 'myWrite_sp'");
    target.myWrite_sp = finder.castView(view, R.id.myWrite_sp, "field 'myWrite_sp'");
    view = finder.findRequiredView(source, R.id.scoreLever_iv, "field 'scoreLever_iv'");
    target.scoreLever_iv = finder.castView(view, R.id.scoreLever_iv, "field 'scoreLever_iv'");
    view = finder.findRequiredView(source, R.id.scoreLever_tv, "field 'scoreLever_tv'");
    target.scoreLever_tv = finder.castView(view, R.id.scoreLever_tv, "field 'scoreLever_tv'");
    view = finder.findRequiredView(source, R.id.scoreWords_tv, "field 'scoreWords_tv'");
    target.scoreWords_tv = finder.castView(view, R.id.scoreWords_tv, "field 'scoreWords_tv'");
    view = finder.findRequiredView(source, R.id.wordComment_tv, "field 'wordComment_tv'");
    target.wordComment_tv = finder.castView(view, R.id.wordComment_tv, "field 'wordComment_tv'");
    view = finder.findRequiredView(source, R.id.topBg_iv, "field 'topBg_iv'");
    target.topBg_iv = finder.castView(view, R.id.topBg_iv, "field 'topBg_iv'");
  }

  /**
   * Sets every field that bind assigned back to null, so the activity no longer holds its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.back_ll = null;
    target.topTitle_tv = null;
    target.right_iv = null;
    target.standardWrite_sp = null;
    target.myWrite_sp = null;
    target.scoreLever_iv = null;
    target.scoreLever_tv = null;
    target.scoreWords_tv = null;
    target.wordComment_tv = null;
    target.topBg_iv = null;
  }
}
