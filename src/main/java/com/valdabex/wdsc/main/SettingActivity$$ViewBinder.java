/*
 * Binds the five settings rows of the layout into SettingActivity's fields and sends a tap on any
 * of them to the single onViewClicked(View), which tells the rows apart by id. Each row's view is
 * also stored in InnerUnbinder so unbind can detach its listener and null the field. unbind may
 * run once; a second call throws.
 */
package com.valdabex.wdsc.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the method, so a missing id reports everything that
    // depended on it.
    view = finder.findRequiredView(source, R.id.lvPing, "field 'lvPing' and method 'onViewClicked'");
    target.lvPing = finder.castView(view, R.id.lvPing, "field 'lvPing'");
    unbinder.pingView = view;
    // Taps pass through a debouncing listener, which drops repeat taps that arrive before the main
    // thread has moved on, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.lvIp, "field 'lvIp' and method 'onViewClicked'");
    target.lvIp = finder.castView(view, R.id.lvIp, "field 'lvIp'");
    unbinder.ipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.lvlanguage, "field 'lvlanguage' and method 'onViewClicked'");
    target.lvlanguage = finder.castView(view, R.id.lvlanguage, "field 'lvlanguage'");
    unbinder.languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.lvAbout, "field 'lvAbout' and method 'onViewClicked'");
    target.lvAbout = finder.castView(view, R.id.lvAbout, "field 'lvAbout'");
    unbinder.aboutView = view;
    // SettingActivity.initView later replaces this listener on the about row, so this one applies
    // only until onCreate finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.lvHelp, "field 'lvHelp' and method 'onViewClicked'");
    target.lvHelp = finder.castView(view, R.id.lvHelp, "field 'lvHelp'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    /**
     * Held only so unbind can still reach each view after the matching activity field is nulled.
     */
    View pingView;

    View ipView;

    View languageView;

    View aboutView;

    View helpView;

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

    /**
     * setOnClickListener(null) removes whatever listener is current, including the one initView
     * set on the about row.
     */
    protected void unbind(T target) {
      pingView.setOnClickListener(null);
      target.lvPing = null;

      ipView.setOnClickListener(null);
      target.lvIp = null;

      languageView.setOnClickListener(null);
      target.lvlanguage = null;

      aboutView.setOnClickListener(null);
      target.lvAbout = null;

      helpView.setOnClickListener(null);
      target.lvHelp = null;

    }
  }
}
