/*
 * Connects a PreviewImageActivity to its pager. bind finds the view with id vp_page in the given
 * source, casts it to ViewPager and stores it in mViewPager. The returned unbinder sets that field
 * back to null when unbind is called.
 */
package com.valdabex.wdsc.frame.image;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

public class PreviewImageActivity$$ViewBinder<T extends PreviewImageActivity> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.vp_page, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.vp_page, "field 'mViewPager'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PreviewImageActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the first call already cleared target.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // The pager is the only field this binder sets, so it is the only one cleared.
            target.mViewPager = null;
        }
    }
}
