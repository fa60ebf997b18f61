/*
 * Binds nine views of a ManageDeviceActivity to its fields and clears them again. bind looks up
 * each required view by resource id in the source through the Finder, casts it to the field's
 * declared type and stores it on the target. unbind sets the same nine fields back to null. bind
 * must run before any code reads these fields.
 */
package com.elvitec.tiantianlianzi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elvitec.tiantianlianzi.R;

public class ManageDeviceActivity$$ViewBinder<T extends ManageDeviceActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the layout lacks the id, the quoted text names the field in the
    // error that the Finder raises, so a renamed or removed view fails here instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    // castView converts the found View to the field's type, such as LinearLayout or TextView, so
    // an id that points at a view of another type fails at bind time.
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.topTitle_tv, "field 'topTitle_tv'");
    target.topTitle_tv = finder.castView(view, R.id.topTitle_tv, "field 'topTitle_tv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
    view = finder.findRequiredView(source, R.id.aboutHypen_ll, "field 'aboutHypen_ll'");
    target.aboutHypen_ll = finder.castView(view, R.id.aboutHypen_ll, "field 'aboutHypen_ll'");
    view = finder.findRequiredView(source, R.id.deviceInfo_ll, "field 'deviceInfo_ll'");
    target.deviceInfo_ll = finder.castView(view, R.id.deviceInfo_ll, "field 'deviceInfo_ll'");
    view = finder.findRequiredView(source, R.id.deviceAddress_tv, "field 'deviceAddress_tv'");
    target.deviceAddress_tv = finder.castView(view, R.id.deviceAddress_tv, "field 'deviceAddress_tv'");
    view = finder.findRequiredView(source, R.id.deviceName_tv, "field 'deviceName_tv'");
    target.deviceName_tv = finder.castView(view, R.id.deviceName_tv, "field 'deviceName_tv'");
    view = finder.findRequiredView(source, R.id.deviceBattery_tv, "field 'deviceBattery_tv'");
    target.deviceBattery_tv = finder.castView(view, R.id.deviceBattery_tv, "field 'deviceBattery_tv'");
    view = finder.findRequiredView(source, R.id.disconnectDevice_tv, "field 'disconnectDevice_tv'");
    target.disconnectDevice_tv = finder.castView(view, R.id.disconnectDevice_tv, "field 'disconnectDevice_tv'");
  }

  /**
   * Drops the references bind stored so the views can be freed with the activity. Any field read
   * after this gives null.
   */
  public void unbind(T target) {
    target.back_ll = null;
    target.topTitle_tv = null;
    target.right_iv = null;
    target.aboutHypen_ll = null;
    target.deviceInfo_ll = null;
    target.deviceAddress_tv = null;
    target.deviceName_tv = null;
    target.deviceBattery_tv = null;
    target.disconnectDevice_tv = null;
  }
}
