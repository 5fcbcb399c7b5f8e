/*
 * Shows a swipeable set of images in a ViewPager, one page per address in the list it is given.
 * When the pager asks for a page, instantiateItem inflates a layout and drops the query string
 * from that position's address. It then starts a Glide bitmap load with a gray placeholder and
 * adds the view to the pager. The page view itself is the key object returned, so isViewFromObject
 * is plain equality and destroyItem removes that same view. No page state is saved or restored.
 */
package com.valdabex.wdsc.frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.frame.GlideApp;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private Context mContext;

    private ArrayList<String> images;

    /**
     * The list is held by reference, so the page count follows whatever the list holds at the time
     * it is asked.
     */
    ImagePagerAdapter(ArrayList<String> images, Context context) {
        this.images = images;
        mContext = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without a parent and gets its layout parameters when it is added to
        // the pager below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_photoimage_list, null);
        final ImageView iv_content_vpp = (ImageView) view.findViewById(R.id.iv_content_vpp);
        final ProgressBar pb_loading_vpp = (ProgressBar) view.findViewById(R.id.pb_loading_vpp);
        // Drop the query string from the image address
        String path = images.get(position);
        if (images.get(position).contains("?")) {
            // split takes a regular expression, so the question mark is escaped; for example
            // "a.jpg?w=1" becomes "a.jpg".
            path = images.get(position).split("\\?")[0];
        }

        // The target shows the bitmap and hides this page's progress bar when the decoded bitmap
        // arrives.
        GlideApp.with(mContext).asBitmap().load(path).placeholder(R.drawable.shape_bg_gray).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (pb_loading_vpp == null) {
                    return;
                }
                if (pb_loading_vpp != null) {
                    pb_loading_vpp.setVisibility(View.GONE);
                }
                iv_content_vpp.setImageBitmap(resource);
            }
        });
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // This holds because instantiateItem returns the inflated view itself as the page key.
        return container.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across a restore.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
