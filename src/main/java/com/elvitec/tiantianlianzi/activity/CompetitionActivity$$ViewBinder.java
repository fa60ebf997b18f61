/*
 * Connects the seventeen view fields of CompetitionActivity to the views in its inflated layout,
 * and clears them again. bind looks up each id in source through the Finder, casts the result to
 * the field's declared type and stores it in target. unbind sets the same seventeen fields back to
 * null, so the activity keeps no view references once unbound. Every lookup is required, so bind
 * must run after the content view is set, which CompetitionActivity.onCreate does before calling
 * ButterKnife.bind.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class CompetitionActivity$$ViewBinder<T extends com.elvitec.tiantianlianzi.activity.CompetitionActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup. Each pair of calls first finds the view by
        // id, then castView converts it to the field's type. The quoted field name appears in the
        // error message if either step fails.
        View view;
        // The order of these pairs does not matter: each field is set on its own and no step reads
        // an earlier one.
        view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
        target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
        view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
        target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
        view = finder.findRequiredView(source, R.id.lastScore_tv, "field 'lastScore_tv'");
        target.lastScore_tv = finder.castView(view, R.id.lastScore_tv, "field 'lastScore_tv'");
        view = finder.findRequiredView(source, R.id.thisScore_tv, "field 'thisScore_tv'");
        target.thisScore_tv = finder.castView(view, R.id.thisScore_tv, "field 'thisScore_tv'");
        view = finder.findRequiredView(source, R.id.gameRules_iv, "field 'gameRules_iv'");
        target.gameRules_iv = finder.castView(view, R.id.gameRules_iv, "field 'gameRules_iv'");
        view = finder.findRequiredView(source, R.id.scoreRules_iv, "field 'scoreRules_iv'");
        target.scoreRules_iv = finder.castView(view, R.id.scoreRules_iv, "field 'scoreRules_iv'");
        view = finder.findRequiredView(source, R.id.firstRank_rl, "field 'firstRank_rl'");
        target.firstRank_rl = finder.castView(view, R.id.firstRank_rl, "field 'firstRank_rl'");
        view = finder.findRequiredView(source, R.id.secondRank_rl, "field 'secondRank_rl'");
        target.secondRank_rl = finder.castView(view, R.id.secondRank_rl, "field 'secondRank_rl'");
        view = finder.findRequiredView(source, R.id.thirdRank_rl, "field 'thirdRank_rl'");
        target.thirdRank_rl = finder.castView(view, R.id.thirdRank_rl, "field 'thirdRank_rl'");
        view = finder.findRequiredView(source, R.id.lastScore_ll, "field 'lastScore_ll'");
        target.lastScore_ll = finder.castView(view, R.id.lastScore_ll, "field 'lastScore_ll'");
        view = finder.findRequiredView(source, R.id.thisScore_ll, "field 'thisScore_ll'");
        target.thisScore_ll = finder.castView(view, R.id.thisScore_ll, "field 'thisScore_ll'");
        view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
        target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
        view = finder.findRequiredView(source, R.id.time_ll, "field 'time_ll'");
        target.time_ll = finder.castView(view, R.id.time_ll, "field 'time_ll'");
        view = finder.findRequiredView(source, R.id.countTimeV_tv, "field 'countTimeV_tv'");
        target.countTimeV_tv = finder.castView(view, R.id.countTimeV_tv, "field 'countTimeV_tv'");
        view = finder.findRequiredView(source, R.id.userName_tv, "field 'userName_tv'");
        target.userName_tv = finder.castView(view, R.id.userName_tv, "field 'userName_tv'");
        // userHead_iv is declared as a SimpleDraweeView, so the cast succeeds only if the view
        // with this id in the layout is one.
        view = finder.findRequiredView(source, R.id.userHead_iv, "field 'userHead_iv'");
        target.userHead_iv = finder.castView(view, R.id.userHead_iv, "field 'userHead_iv'");
        view = finder.findRequiredView(source, R.id.countTime_tv, "field 'countTime_tv'");
        target.countTime_tv = finder.castView(view, R.id.countTime_tv, "field 'countTime_tv'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets. A field added to bind without a matching null
        // here would keep its view reachable after unbind.
        target.back_ll = null;
        target.topTitle_tv = null;
        target.lastScore_tv = null;
        target.thisScore_tv = null;
        target.gameRules_iv = null;
        target.scoreRules_iv = null;
        target.firstRank_rl = null;
        target.secondRank_rl = null;
        target.thirdRank_rl = null;
        target.lastScore_ll = null;
        target.thisScore_ll = null;
        target.right_iv = null;
        target.time_ll = null;
        target.countTimeV_tv = null;
        target.userName_tv = null;
        target.userHead_iv = null;
        target.countTime_tv = null;
    }
}
