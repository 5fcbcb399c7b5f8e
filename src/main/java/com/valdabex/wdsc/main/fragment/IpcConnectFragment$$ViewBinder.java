/*
 * Connects IpcConnectFragment to its layout. It looks up five TextViews by id and assigns them to
 * the fragment's fields. The three tab views also get debounced click listeners that forward to
 * onViewClicked. InnerUnbinder keeps those three views so that unbind can detach their listeners
 * and null every bound field.
 */
package com.valdabex.wdsc.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdabex.wdsc.R;

/**
 * 注解辅助
 */

public class IpcConnectFragment$$ViewBinder<T extends IpcConnectFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field in the error ButterKnife raises when the id is
        // absent from the source view.
        view = finder.findRequiredView(source, R.id.tvAddres, "field 'tvAddres'");
        target.tvAddres = finder.castView(view, R.id.tvAddres, "field 'tvAddres'");
        view = finder.findRequiredView(source, R.id.tvTest, "field 'tvTest'");
        target.tvTest = finder.castView(view, R.id.tvTest, "field 'tvTest'");
        view = finder.findRequiredView(source, R.id.tvOnvif, "field 'tvOnvif' and method 'onViewClicked'");
        target.tvOnvif = finder.castView(view, R.id.tvOnvif, "field 'tvOnvif'");
        // The view is kept on the unbinder because the listener must be cleared from the view
        // itself on unbind, after the field is nulled.
        unbinder.tvOnvifView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, so rapid taps switch tabs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tvHIK, "field 'tvHIK' and method 'onViewClicked'");
        target.tvHIK = finder.castView(view, R.id.tvHIK, "field 'tvHIK'");
        unbinder.tvHIKView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tvDAHUA, "field 'tvDAHUA' and method 'onViewClicked'");
        target.tvDAHUA = finder.castView(view, R.id.tvDAHUA, "field 'tvDAHUA'");
        unbinder.tvDAHUAView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends IpcConnectFragment> implements Unbinder {
        private T target;
        View tvOnvifView;
        View tvHIKView;
        View tvDAHUAView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding is one-shot: target is set to null after the first call, so a second call
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Each listener is removed before the matching field is nulled, so no click can reach a
         * fragment whose views are gone.
         */
        protected void unbind(T target) {
            target.tvAddres = null;
            target.tvTest = null;
            tvOnvifView.setOnClickListener(null);
            target.tvOnvif = null;
            tvHIKView.setOnClickListener(null);
            target.tvHIK = null;

            tvDAHUAView.setOnClickListener(null);
            target.tvDAHUA = null;
        }
    }
}
