/*
 * Butter Knife view binder for EditDAHUADebugActivity. bind looks up each of eight views in source
 * by resource id and assigns it to the matching package-visible field of the target. The returned
 * unbinder sets those fields back to null and holds the target only until its first unbind call.
 */
package com.valdabex.wdsc.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class EditDAHUADebugActivity$$ViewBinder<T extends EditDAHUADebugActivity> implements ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView before castView converts it to the field's type, so
   * a missing id fails the whole bind instead of leaving a null field. The string argument only
   * names the field in that failure message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    EditDAHUADebugActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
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

  /**
   * A subclass of this binder can override this factory to return a subclass of InnerUnbinder that
   * clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EditDAHUADebugActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing target after the first call makes a second unbind throw instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same eight fields that bind assigned, so a field added to bind needs a matching
     * line here.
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
