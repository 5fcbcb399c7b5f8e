/*
 * Copies the fragment's refresh button, device list and count label out of the inflated view into
 * its fields, and returns an unbinder that later sets those same fields back to null.
 */
package com.valdabex.wdsc.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class IpcDaHuaConnectFragment$$ViewBinder<T extends IpcDaHuaConnectFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails, naming the quoted field, if the id is absent; the rlList field is
    // looked up under R.id.lrView.
    target.ivButtonRefresh = finder.castView(finder.findRequiredView(source, R.id.ivButtonRefresh, "field 'ivButtonRefresh'"), R.id.ivButtonRefresh, "field 'ivButtonRefresh'");
    target.rlList = finder.castView(finder.findRequiredView(source, R.id.lrView, "field 'rlList'"), R.id.lrView, "field 'rlList'");
    target.tvCount = finder.castView(finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'"), R.id.tvCount, "field 'tvCount'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends IpcDaHuaConnectFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears the fields
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivButtonRefresh = null;
      target.rlList = null;
      target.tvCount = null;
    }
  }
}
