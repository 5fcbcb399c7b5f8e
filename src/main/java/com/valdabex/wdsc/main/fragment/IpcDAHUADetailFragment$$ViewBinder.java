/*
 * Connects IpcDAHUADetailFragment to its inflated layout. bind finds each view by id in the given
 * source, casts it to the field's type and stores it on the fragment. Three of these text views
 * are also wired to the fragment's onViewClicked. The returned InnerUnbinder remembers those three
 * views, so that unbind can remove their listeners and null every field bind set. bind must run
 * before the fields are read, and unbind may run only once per bind.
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

public class IpcDAHUADetailFragment$$ViewBinder<T extends IpcDAHUADetailFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is missing from source, so a layout lacking any of
   * these views stops binding at that view. The descriptive string only names the field in that
   * error message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvConnect, "field 'tvConnect'");
    target.tvConnect = finder.castView(view, R.id.tvConnect, "field 'tvConnect'");
    view = finder.findRequiredView(source, R.id.tvIp, "field 'tvIp'");
    target.tvIp = finder.castView(view, R.id.tvIp, "field 'tvIp'");
    view = finder.findRequiredView(source, R.id.tvSavePic, "field 'tvSavePic' and method 'onViewClicked'");
    target.tvSavePic = finder.castView(view, R.id.tvSavePic, "field 'tvSavePic'");
    unbinder.tvSavePicView = view;
    // The listener passes the clicked view on, so onViewClicked tells the three buttons apart by
    // view id. The debouncing base class filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvWeb, "field 'tvWeb' and method 'onViewClicked'");
    target.tvWeb = finder.castView(view, R.id.tvWeb, "field 'tvWeb'");
    unbinder.tvWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDeBug, "field 'tvDeBug' and method 'onViewClicked'");
    target.tvDeBug = finder.castView(view, R.id.tvDeBug, "field 'tvDeBug'");
    unbinder.tvDeBugView = view;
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
    view = finder.findRequiredView(source, R.id.tvDahuaFirmwareVersion, "field 'tvDahuaFirmwareVersion'");
    target.tvDahuaFirmwareVersion = finder.castView(view, R.id.tvDahuaFirmwareVersion, "field 'tvDahuaFirmwareVersion'");
    view = finder.findRequiredView(source, R.id.tvSoftwareVersion, "field 'tvSoftwareVersion'");
    target.tvSoftwareVersion = finder.castView(view, R.id.tvSoftwareVersion, "field 'tvSoftwareVersion'");
    view = finder.findRequiredView(source, R.id.tvSerialNumber, "field 'tvSerialNumber'");
    target.tvSerialNumber = finder.castView(view, R.id.tvSerialNumber, "field 'tvSerialNumber'");
    view = finder.findRequiredView(source, R.id.tvDahuaModel, "field 'tvDahuaModel'");
    target.tvDahuaModel = finder.castView(view, R.id.tvDahuaModel, "field 'tvDahuaModel'");
    view = finder.findRequiredView(source, R.id.tvEncode, "field 'tvEncode'");
    target.tvEncode = finder.castView(view, R.id.tvEncode, "field 'tvEncode'");
    view = finder.findRequiredView(source, R.id.tvDHCP, "field 'tvDHCP'");
    target.tvDHCP = finder.castView(view, R.id.tvDHCP, "field 'tvDHCP'");
    // The SurfaceView with id play_surface is stored in mRealView, whose name differs from its id.
    // The fragment hands it to the live preview module for rendering.
    view = finder.findRequiredView(source, R.id.play_surface, "field 'mRealView'");
    target.mRealView = finder.castView(view, R.id.play_surface, "field 'mRealView'");
    return unbinder;
  }

  /**
   * It is protected so that a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends IpcDAHUADetailFragment> implements Unbinder {
    /**
     * Set to null by the first unbind. That null is what makes a second unbind throw.
     */
    private T target;

    /**
     * Kept so that unbind can detach the click listener. The fragment's own tvSavePic field is
     * cleared separately.
     */
    View tvSavePicView;

    View tvWebView;

    View tvDeBugView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each recorded clickable view loses its listener, which otherwise keeps a reference to the
     * fragment. Every field that bind assigned is then reset to null.
     */
    protected void unbind(T target) {
      target.tvConnect = null;
      target.tvIp = null;
      tvSavePicView.setOnClickListener(null);
      target.tvSavePic = null;
      tvWebView.setOnClickListener(null);
      target.tvWeb = null;
      tvDeBugView.setOnClickListener(null);
      target.tvDeBug = null;
      target.tvIpAddress = null;
      target.tvGateway = null;
      target.tvSubnetMask = null;
      target.tvMAC = null;
      target.tvDeviceName = null;
      target.tvDahuaFirmwareVersion = null;
      target.tvSoftwareVersion = null;
      target.tvSerialNumber = null;
      target.tvDahuaModel = null;
      target.tvEncode = null;
      target.tvDHCP = null;
      target.mRealView = null;
    }
  }
}
