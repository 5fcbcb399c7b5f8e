/*
 * Binds the layout's web view into WebViewActivity.ipWebview. The unbinder keeps only the target,
 * since no listener needs detaching. Its unbind nulls the field once and throws on a second call.
 */
package com.valdabex.wdsc.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Fails at bind time with a message naming ipWebview if the layout has no view with this id.
    target.ipWebview = finder.castView(finder.findRequiredView(source, R.id.ip_webview, "field 'ipWebview'"), R.id.ip_webview, "field 'ipWebview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WebViewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.ipWebview = null;
    }
  }
}
