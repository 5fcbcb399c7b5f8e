/*
 * Connects a PhotoImageFragment to the views in its layout. bind looks up the progress bar, the
 * large image view and the frame layout by id in the given source and casts each one to its
 * field's type. The quoted field text labels each lookup. It returns an unbinder that later sets
 * those three fields back to null.
 */
package com.valdabex.wdsc.frame.image;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.frame.image.largeimage.LargeImageView;

public class PhotoImageFragment$$ViewBinder<T extends PhotoImageFragment> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups, so it holds the same target that the fields
        // are written into.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.pb_loading_vpp, "field 'pb_loading_vpp'");
        target.pb_loading_vpp = (ProgressBar) finder.castView(view, R.id.pb_loading_vpp, "field 'pb_loading_vpp'");
        view = finder.findRequiredView(source, R.id.iv_content_vpp, "field 'iv_content_vpp'");
        target.iv_content_vpp =
                (LargeImageView) finder.castView(view, R.id.iv_content_vpp, "field 'iv_content_vpp'");
        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (FrameLayout) finder.castView(view, R.id.layout, "field 'layout'");
        return unbinder;
    }

    /**
     * This is a protected factory, so a subclass of this binder can supply its own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target until the first unbind, then drops it so that it no longer refers to the
     * fragment.
     */
    protected static class InnerUnbinder<T extends PhotoImageFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, so each binding can be cleared
            // only once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * After this, any code that checks these fields sees null, which is how late image
         * callbacks in the fragment detect a destroyed view.
         */
        protected void unbind(T target) {
            target.pb_loading_vpp = null;
            target.iv_content_vpp = null;
            target.layout = null;
        }
    }
}
