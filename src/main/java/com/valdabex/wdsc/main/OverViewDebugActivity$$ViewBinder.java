/*
 * Connects OverViewDebugActivity's three LineItemView rows to its fields and sends a tap on any of
 * them to its onViewClicked. bind finds each row by id, casts it into the matching field, stores
 * the view on the unbinder and attaches a debouncing click listener. The unbinder later detaches
 * all three listeners and nulls the fields. A second call to unbind throws instead of running
 * again.
 */
package com.valdabex.wdsc.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.view.LineItemView;

public class OverViewDebugActivity$$ViewBinder<T extends OverViewDebugActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error.
    view = finder.findRequiredView(source, R.id.lvChannelName, "field 'lvChannelName' and method 'onViewClicked'");
    target.lvChannelName = finder.castView(view, R.id.lvChannelName, "field 'lvChannelName'");
    // Kept so unbind can remove the listener even though the activity field is cleared in the same
    // pass.
    unbinder.channelNameView = view;
    // All three rows share one handler, and onViewClicked tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.lvNetworkInterface, "field 'lvNetworkInterface' and method 'onViewClicked'");
    target.lvNetworkInterface = finder.castView(view, R.id.lvNetworkInterface, "field 'lvNetworkInterface'");
    unbinder.networkInterfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.lvMask, "field 'lvMask' and method 'onViewClicked'");
    target.lvMask = finder.castView(view, R.id.lvMask, "field 'lvMask'");
    unbinder.maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OverViewDebugActivity> implements Unbinder {
    private T target;

    View channelNameView;

    View networkInterfaceView;

    View maskView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeat call is rejected rather than touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      channelNameView.setOnClickListener(null);
      target.lvChannelName = null;
      networkInterfaceView.setOnClickListener(null);
      target.lvNetworkInterface = null;
      maskView.setOnClickListener(null);
      target.lvMask = null;
    }
  }
}
