/*
 * Connects the ten view fields of CompetitionRankActivity to the views of its inflated layout and
 * clears them on unbind. bind finds each id in source through the Finder, casts it to the field's
 * declared type and stores it in target. unbind nulls the same ten fields. All lookups are
 * required, so bind must follow setContentView, as it does in CompetitionRankActivity.onCreate.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class CompetitionRankActivity$$ViewBinder<T extends com.elvitec.tiantianlianzi.activity.CompetitionRankActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup reuses this local. The quoted field name appears in the error message if the
        // id is missing or the view is of the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
        target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
        view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
        target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
        view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
        target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
        view = finder.findRequiredView(source, R.id.rank_tv, "field 'rank_tv'");
        target.rank_tv = finder.castView(view, R.id.rank_tv, "field 'rank_tv'");
        view = finder.findRequiredView(source, R.id.userHead_iv, "field 'userHead_iv'");
        target.userHead_iv = finder.castView(view, R.id.userHead_iv, "field 'userHead_iv'");
        view = finder.findRequiredView(source, R.id.userName_tv, "field 'userName_tv'");
        target.userName_tv = finder.castView(view, R.id.userName_tv, "field 'userName_tv'");
        view = finder.findRequiredView(source, R.id.userCity_tv, "field 'userCity_tv'");
        target.userCity_tv = finder.castView(view, R.id.userCity_tv, "field 'userCity_tv'");
        view = finder.findRequiredView(source, R.id.userMethod_iv, "field 'userMethod_iv'");
        target.userMethod_iv = finder.castView(view, R.id.userMethod_iv, "field 'userMethod_iv'");
        view = finder.findRequiredView(source, R.id.userScore_tv, "field 'userScore_tv'");
        target.userScore_tv = finder.castView(view, R.id.userScore_tv, "field 'userScore_tv'");
        // userRank_rv is cast to RecyclerView, so the layout's view with this id must be one.
        view = finder.findRequiredView(source, R.id.userRank_rv, "field 'userRank_rv'");
        target.userRank_rv = finder.castView(view, R.id.userRank_rv, "field 'userRank_rv'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind sets. A field bound above but left out here would
        // keep its view reachable.
        target.back_ll = null;
        target.topTitle_tv = null;
        target.right_iv = null;
        target.rank_tv = null;
        target.userHead_iv = null;
        target.userName_tv = null;
        target.userCity_tv = null;
        target.userMethod_iv = null;
        target.userScore_tv = null;
        target.userRank_rv = null;
    }
}
