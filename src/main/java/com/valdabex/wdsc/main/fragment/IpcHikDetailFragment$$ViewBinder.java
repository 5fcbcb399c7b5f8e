/*
 * Binds the detail fragment's view fields to views in its inflated layout and wires three click
 * handlers, then returns an unbinder that undoes the work. bind looks up each required view by id
 * through Finder, casts it into the matching target field, and for the save-picture, web and debug
 * buttons also stores the view on the unbinder and attaches a debounced listener that forwards to
 * target.onViewClicked. The unbinder keeps the target only until its single unbind call, which
 * nulls every bound field and clears the three listeners. createUnbinder is the hook through which
 * a subclass can supply its own InnerUnbinder.
 */
package com.valdabex.wdsc.main.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class IpcHikDetailFragment$$ViewBinder<T extends IpcHikDetailFragment> implements ViewBinder<T> {
  /**
   * Finder resolves each id against source, which is the inflated root when the fragment binds;
   * the description string only names the field or method in the error that findRequiredView
   * raises when a view is missing.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvConnect, "field 'tvConnect'");
    target.tvConnect = finder.castView(view, R.id.tvConnect, "field 'tvConnect'");
    view = finder.findRequiredView(source, R.id.tvIp, "field 'tvIp'");
    target.tvIp = finder.castView(view, R.id.tvIp, "field 'tvIp'");
    view = finder.findRequiredView(source, R.id.tvSavePic, "field 'tvSavePic' and method 'onViewClicked'");
    target.tvSavePic = finder.castView(view, R.id.tvSavePic, "field 'tvSavePic'");
    // Kept so unbind can later detach this button's listener.
    unbinder.savePicView = view;
    // The debounced listener drops repeat clicks until the main thread re-enables it, so a double
    // tap calls onViewClicked once; all three buttons share that method, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvWeb, "field 'tvWeb' and method 'onViewClicked'");
    target.tvWeb = finder.castView(view, R.id.tvWeb, "field 'tvWeb'");
    unbinder.webView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDeBug, "field 'tvDeBug' and method 'onViewClicked'");
    target.tvDeBug = finder.castView(view, R.id.tvDeBug, "field 'tvDeBug'");
    unbinder.debugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvIpAddress, "field 'tvIpAddress'");
    target.tvIpAddress = finder.castView(view, R.id.tvIpAddress, "field 'tvIpAddress'");
    view = finder.findRequiredView(source, R.id.tvGateway, "field 'tvGateway'");
    target.tvGateway = finder.castView(view, R.id.tvGateway, "field 'tvGateway'");
    view = finder.findRequiredView(source, R.id.tvSubnetMask, "field 'tvSubnetMask'");
    target.tvSubnetMask = finder.castView(view, R.id.tvSubnetMask, "field 'tvSubnetMask'");
    view = finder.findRequiredView(source, R.id.tvMAC, "field 'tvMAC'");
    target.tvMAC = finder.castView(view, R.id.tvMAC, "field 'tvMAC'");
    view = finder.findRequiredView(source, R.id.tvDeviceName, "field 'tvDeviceName'");
    target.tvDeviceName = finder.castView(view, R.id.tvDeviceName, "field 'tvDeviceName'");
    view = finder.findRequiredView(source, R.id.tvFirmwareVersion, "field 'tvFirmwareVersion'");
    target.tvFirmwareVersion = finder.castView(view, R.id.tvFirmwareVersion, "field 'tvFirmwareVersion'");
    view = finder.findRequiredView(source, R.id.tvSoftwareVersion, "field 'tvSoftwareVersion'");
    target.tvSoftwareVersion = finder.castView(view, R.id.tvSoftwareVersion, "field 'tvSoftwareVersion'");
    view = finder.findRequiredView(source, R.id.tvSerialNumber, "field 'tvSerialNumber'");
    target.tvSerialNumber = finder.castView(view, R.id.tvSerialNumber, "field 'tvSerialNumber'");
    view = finder.findRequiredView(source, R.id.tvModel, "field 'tvModel'");
    target.tvModel = finder.castView(view, R.id.tvModel, "field 'tvModel'");
    view = finder.findRequiredView(source, R.id.tvEncode, "field 'tvEncode'");
    target.tvEncode = finder.castView(view, R.id.tvEncode, "field 'tvEncode'");
    view = finder.findRequiredView(source, R.id.tvDHCP, "field 'tvDHCP'");
    target.tvDHCP = finder.castView(view, R.id.tvDHCP, "field 'tvDHCP'");
    // The layout id play_surface feeds the field mRealView, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.play_surface, "field 'mRealView'");
    target.mRealView = finder.castView(view, R.id.play_surface, "field 'mRealView'");
    return unbinder;
  }

  /**
   * Returns the unbinder that bind fills; overriding it lets a subclass bind extra views with a
   * larger InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends IpcHikDetailFragment> implements Unbinder {
    /**
     * Non-null until unbind runs; it doubles as the marker that bindings are still live.
     */
    private T target;

    /**
     * The three stored views are the ones that received click listeners in bind.
     */
    View savePicView;

    View webView;

    View debugView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that does the clearing; an override should call this so the fields and
     * listeners are still released.
     */
    protected void unbind(T target) {
      target.tvConnect = null;
      target.tvIp = null;
      target.tvSavePic = null;
      target.tvWeb = null;
      target.tvDeBug = null;
      target.tvIpAddress = null;
      target.tvGateway = null;
      target.tvSubnetMask = null;
      target.tvMAC = null;
      target.tvDeviceName = null;
      target.tvFirmwareVersion = null;
      target.tvSoftwareVersion = null;
      target.tvSerialNumber = null;
      target.tvModel = null;
      target.tvEncode = null;
      target.tvDHCP = null;
      target.mRealView = null;

      // The listeners capture target, so clearing them stops the views from holding the fragment
      // after the bindings are released.
      savePicView.setOnClickListener(null);
      webView.setOnClickListener(null);
      debugView.setOnClickListener(null);
    }
  }
}
