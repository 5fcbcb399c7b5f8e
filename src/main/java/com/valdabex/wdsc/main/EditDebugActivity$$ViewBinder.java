/*
 * Wires the views of EditDebugActivity's layout into its package-visible fields for ButterKnife,
 * and undoes that on request. bind looks up each of eight required views by resource id, casts it
 * into the matching field, and returns an InnerUnbinder that holds the target. Calling unbind on
 * that object nulls the same eight fields and drops the target, so a second call fails.
 */
package com.valdabex.wdsc.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class EditDebugActivity$$ViewBinder<T extends EditDebugActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, through a protected hook, so a subclass can
    // return its own unbinder that clears further fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error ButterKnife raises when the view is
    // missing or cannot be cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.swChoose, "field 'swChoose'");
    target.swChoose = finder.castView(view, R.id.swChoose, "field 'swChoose'");
    view = finder.findRequiredView(source, R.id.edDeviceName, "field 'edDeviceName'");
    target.edDeviceName = finder.castView(view, R.id.edDeviceName, "field 'edDeviceName'");
    view = finder.findRequiredView(source, R.id.edIpAddress, "field 'edIpAddress'");
    target.edIpAddress = finder.castView(view, R.id.edIpAddress, "field 'edIpAddress'");
    view = finder.findRequiredView(source, R.id.edSubNetMask, "field 'edSubNetMask'");
    target.edSubNetMask = finder.castView(view, R.id.edSubNetMask, "field 'edSubNetMask'");
    view = finder.findRequiredView(source, R.id.edGateWay, "field 'edGateWay'");
    target.edGateWay = finder.castView(view, R.id.edGateWay, "field 'edGateWay'");
    view = finder.findRequiredView(source, R.id.llchannel, "field 'llchannel'");
    target.llchannel = finder.castView(view, R.id.llchannel, "field 'llchannel'");
    view = finder.findRequiredView(source, R.id.llNetwork, "field 'llNetwork'");
    target.llNetwork = finder.castView(view, R.id.llNetwork, "field 'llNetwork'");
    view = finder.findRequiredView(source, R.id.llgateway, "field 'llgateway'");
    target.llgateway = finder.castView(view, R.id.llgateway, "field 'llgateway'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EditDebugActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already been used, so each unbinder can clear its
      // bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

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
