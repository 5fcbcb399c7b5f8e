/*
 * ButterKnife view binder for EditHIKVersionDebugActivity. bind looks up each of the activity's
 * eight views by resource id in the given source, casts it to the field's type and stores it in
 * the matching field. It then returns an InnerUnbinder that holds the activity. Calling unbind on
 * it clears the same eight fields and drops the reference, so one bind pairs with exactly one
 * unbind.
 */
package com.valdabex.wdsc.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class EditHIKVersionDebugActivity$$ViewBinder<T extends com.valdabex.wdsc.main.EditHIKVersionDebugActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, with the quoted field name in
   * its message. Binding then stops at that line, and fields assigned above it stay set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.swChoose = finder.castView(finder.findRequiredView(source, R.id.swChoose, "field 'swChoose'"), R.id.swChoose, "field 'swChoose'");
    target.edDeviceName = finder.castView(finder.findRequiredView(source, R.id.edDeviceName, "field 'edDeviceName'"), R.id.edDeviceName, "field 'edDeviceName'");
    target.edIpAddress = finder.castView(finder.findRequiredView(source, R.id.edIpAddress, "field 'edIpAddress'"), R.id.edIpAddress, "field 'edIpAddress'");
    target.edSubNetMask = finder.castView(finder.findRequiredView(source, R.id.edSubNetMask, "field 'edSubNetMask'"), R.id.edSubNetMask, "field 'edSubNetMask'");
    target.edGateWay = finder.castView(finder.findRequiredView(source, R.id.edGateWay, "field 'edGateWay'"), R.id.edGateWay, "field 'edGateWay'");
    target.llchannel = finder.castView(finder.findRequiredView(source, R.id.llchannel, "field 'llchannel'"), R.id.llchannel, "field 'llchannel'");
    target.llNetwork = finder.castView(finder.findRequiredView(source, R.id.llNetwork, "field 'llNetwork'"), R.id.llNetwork, "field 'llNetwork'");
    target.llgateway = finder.castView(finder.findRequiredView(source, R.id.llgateway, "field 'llgateway'"), R.id.llgateway, "field 'llgateway'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.valdabex.wdsc.main.EditHIKVersionDebugActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls the same fields that bind set, so the activity no longer refers to its views after
     * unbinding.
     */
    protected void unbind(T target) {
      target.swChoose = null;
      target.edDeviceName = null;
      target.edIpAddress = null;
      target.edSubNetMask = null;
      target.edGateWay = null;
      target.llchannel = null;
      target.llNetwork = null;
      target.llgateway = null;
    }
  }
}
