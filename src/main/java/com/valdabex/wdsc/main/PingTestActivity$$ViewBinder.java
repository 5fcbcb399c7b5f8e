/*
 * Wires the ping screen's views into the activity's fields and sends taps on the test button to
 * onViewClicked. bind fills the fields and returns an InnerUnbinder that keeps the button view.
 * Its unbind removes the listener and nulls the fields. A second unbind call throws because the
 * target is already cleared.
 */
package com.valdabex.wdsc.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class PingTestActivity$$ViewBinder<T extends PingTestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field when the layout has no view with this
    // id, so a renamed id breaks at bind time rather than later.
    target.tvPingContent = finder.castView(finder.findRequiredView(source, R.id.tvPingContent, "field 'tvPingContent'"), R.id.tvPingContent, "field 'tvPingContent'");
    target.edAddress = finder.castView(finder.findRequiredView(source, R.id.edAddress, "field 'edAddress'"), R.id.edAddress, "field 'edAddress'");
    view = finder.findRequiredView(source, R.id.tvTest, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = finder.castView(view, R.id.tvTest, "field 'tvTest'");
    // Kept so unbind can detach the listener from the same view it was set on.
    unbinder.tvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PingTestActivity> implements Unbinder {
    private T target;

    View tvTestView;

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
      target.tvPingContent = null;
      target.edAddress = null;

      tvTestView.setOnClickListener(null);
      target.tvTest = null;
    }
  }
}
