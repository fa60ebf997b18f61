/*
 * Binds the four view fields of WordsListActivity, which are the back area, title, right icon and
 * expandable list, from a layout source. bind finds each required view by id and casts it to the
 * field type. unbind nulls the same four fields.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class WordsListActivity$$ViewBinder<T extends WordsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
    view = finder.findRequiredView(source, R.id.words_expandableList, "field 'words_expandableList'");
    target.words_expandableList = finder.castView(view, R.id.words_expandableList, "field 'words_expandableList'");
  }

  /**
   * Mirrors bind field by field, so the two lists must change together.
   */
  @Override public void unbind(T target) {
    target.back_ll = null;
    target.topTitle_tv = null;
    target.right_iv = null;
    target.words_expandableList = null;
  }
}
