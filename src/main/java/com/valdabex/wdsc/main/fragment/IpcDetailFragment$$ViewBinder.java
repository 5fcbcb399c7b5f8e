/*
 * Connects the fragment's view fields to views found by ID in a layout root, and sends clicks on
 * three of those views to the fragment's onViewClicked. bind fills every field, attaches the three
 * click listeners and returns an InnerUnbinder that keeps the three clickable views. That unbinder
 * later clears the listeners and nulls the same fields. bind must run after the layout exists and
 * before any field is read, and unbind undoes it exactly once.
 */
package com.valdabex.wdsc.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class IpcDetailFragment$$ViewBinder<T extends IpcDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found; unbind needs those references to remove the listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup throws an exception naming the field if the layout lacks the ID, so the
    // fragment never gets a null field from here; castView then casts the view to the field's
    // declared type.
    target.tvConnect = finder.castView(finder.findRequiredView(source, R.id.tvConnect, "field 'tvConnect'"), R.id.tvConnect, "field 'tvConnect'");
    target.tvIp = finder.castView(finder.findRequiredView(source, R.id.tvIp, "field 'tvIp'"), R.id.tvIp, "field 'tvIp'");
    // For clickable views the raw View is kept in a local so that one instance receives the field,
    // the unbinder reference and the listener.
    view = finder.findRequiredView(source, R.id.tvSavePic, "field 'tvSavePic' and method 'onViewClicked'");
    target.tvSavePic = finder.castView(view, R.id.tvSavePic, "field 'tvSavePic'");
    unbinder.tvSavePicView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs; all three
    // listeners call the same method, which tells the views apart by their ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvWeb, "field 'tvWeb' and method 'onViewClicked'");
    target.tvWeb = finder.castView(view, R.id.tvWeb, "field 'tvWeb'");
    unbinder.tvWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDeBug, "field 'tvDeBug' and method 'onViewClicked'");
    target.tvDeBug = finder.castView(view, R.id.tvDeBug, "field 'tvDeBug'");
    unbinder.tvDeBugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvIpAddress = finder.castView(finder.findRequiredView(source, R.id.tvIpAddress, "field 'tvIpAddress'"), R.id.tvIpAddress, "field 'tvIpAddress'");
    target.tvGateway = finder.castView(finder.findRequiredView(source, R.id.tvGateway, "field 'tvGateway'"), R.id.tvGateway, "field 'tvGateway'");
    target.tvSubnetMask = finder.castView(finder.findRequiredView(source, R.id.tvSubnetMask, "field 'tvSubnetMask'"), R.id.tvSubnetMask, "field 'tvSubnetMask'");
    target.tvMAC = finder.castView(finder.findRequiredView(source, R.id.tvMAC, "field 'tvMAC'"), R.id.tvMAC, "field 'tvMAC'");
    target.tvDeviceName = finder.castView(finder.findRequiredView(source, R.id.tvDeviceName, "field 'tvDeviceName'"), R.id.tvDeviceName, "field 'tvDeviceName'");
    target.tvFirmwareVersion = finder.castView(finder.findRequiredView(source, R.id.tvFirmwareVersion, "field 'tvFirmwareVersion'"), R.id.tvFirmwareVersion, "field 'tvFirmwareVersion'");
    target.tvSoftwareVersion = finder.castView(finder.findRequiredView(source, R.id.tvSoftwareVersion, "field 'tvSoftwareVersion'"), R.id.tvSoftwareVersion, "field 'tvSoftwareVersion'");
    target.tvSerialNumber = finder.castView(finder.findRequiredView(source, R.id.tvSerialNumber, "field 'tvSerialNumber'"), R.id.tvSerialNumber, "field 'tvSerialNumber'");
    target.tvModel = finder.castView(finder.findRequiredView(source, R.id.tvModel, "field 'tvModel'"), R.id.tvModel, "field 'tvModel'");
    target.tvEncode = finder.castView(finder.findRequiredView(source, R.id.tvEncode, "field 'tvEncode'"), R.id.tvEncode, "field 'tvEncode'");
    target.tvDHCP = finder.castView(finder.findRequiredView(source, R.id.tvDHCP, "field 'tvDHCP'"), R.id.tvDHCP, "field 'tvDHCP'");
    target.playSurface = finder.castView(finder.findRequiredView(source, R.id.play_surface, "field 'playSurface'"), R.id.play_surface, "field 'playSurface'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own unbinder that also clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the three views whose listeners must be removed because
   * those listeners reference the target.
   */
  protected static class InnerUnbinder<T extends IpcDetailFragment> implements Unbinder {
    private T target;

    View tvSavePicView;

    View tvWebView;

    View tvDeBugView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of silently doing nothing, because target is nulled after the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, so this step does not depend on the target's
     * fields, which are nulled alongside.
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
      target.tvFirmwareVersion = null;
      target.tvSoftwareVersion = null;
      target.tvSerialNumber = null;
      target.tvModel = null;
      target.tvEncode = null;
      target.tvDHCP = null;
      target.playSurface = null;
    }
  }
}
