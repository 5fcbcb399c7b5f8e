/*
 * ButterKnife view binder for LanguageActivity. bind finds the two radio buttons and their group
 * by id, casts them into the activity's fields and returns an unbinder. That unbinder clears the
 * three fields once; a second unbind throws IllegalStateException.
 */
package com.valdabex.wdsc.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class LanguageActivity$$ViewBinder<T extends com.valdabex.wdsc.main.LanguageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup throws if the id is missing from the layout, with the quoted field name in the
    // message.
    target.rbtnCn = finder.castView(finder.findRequiredView(source, R.id.rbtnCn, "field 'rbtnCn'"), R.id.rbtnCn, "field 'rbtnCn'");
    target.rbtnEn = finder.castView(finder.findRequiredView(source, R.id.rbtnEn, "field 'rbtnEn'"), R.id.rbtnEn, "field 'rbtnEn'");
    target.rgpGroup = finder.castView(finder.findRequiredView(source, R.id.rgpGroup, "field 'rgpGroup'"), R.id.rgpGroup, "field 'rgpGroup'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.valdabex.wdsc.main.LanguageActivity> implements Unbinder {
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

    /**
     * Nulls the three fields that bind set, so the activity keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.rbtnCn = null;
      target.rbtnEn = null;
      target.rgpGroup = null;
    }
  }
}
