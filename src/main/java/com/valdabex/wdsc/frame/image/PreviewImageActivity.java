/*
 * Runs a full-screen image gallery. Callers start it through getInstance, which passes a list of
 * image addresses and a start index as intent extras. onCreate builds one PhotoImageFragment per
 * address up front, and the pager adapter serves them from that array by index. initViewPage must
 * run after the views are bound, since it uses mViewPager.
 */
package com.valdabex.wdsc.frame.image;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;

import java.util.ArrayList;

public class PreviewImageActivity extends MActivity {
    @BindView(R.id.vp_page)
    ViewPager mViewPager;
    /**
     * This array is filled once in onCreate; the adapter's count and items both come from it, so
     * it must exist before initViewPage runs.
     */
    private PhotoImageFragment[] mFragments;
    private ArrayList<String> imageKeyList = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);
        // The "imageKeyList" extra is required, because its size is read on the next lines; both
        // getInstance methods always set it.
        imageKeyList = getIntent().getStringArrayListExtra("imageKeyList");
        // Without a "position" extra the gallery opens on the first image.
        position = getIntent().getIntExtra("position", 0);
        mFragments = new PhotoImageFragment[imageKeyList.size()];
        for (int i = 0, len = imageKeyList.size(); i < len; i++) {
            // Each page gets its own fragment, built with newInstance so that the address is in
            // its arguments.
            mFragments[i] = PhotoImageFragment.newInstance(imageKeyList.get(i));
        }
        initViewPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initViewPage() {
        mAdapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public int getCount() {
                // The page count is the length of the fragment array, one page per address.
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                // The adapter returns the same fragment object each time for a given index instead
                // of building a new one.
                return mFragments[position];
            }
        };
        // All three listener methods are empty, so page changes trigger nothing here.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(mAdapter);
        // The adapter is set before the start page is selected, so the pager already has pages to
        // select from.
        mViewPager.setCurrentItem(position);
    }

    public static void getInstance(MActivity activity, ImageView imageView, ArrayList<String> imageKeyList, final int position) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        // From Lollipop on, the launch pairs the tapped imageView with the transition name
        // "share_image" as a shared element; older versions start without that animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create(imageView, "share_image"));
            intent.putExtra("imageKeyList", imageKeyList);
            intent.putExtra("position", position);
            activity.startActivity(intent, activityOptions.toBundle());
        } else {
            intent.putExtra("imageKeyList", imageKeyList);
            intent.putExtra("position", position);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the gallery without any shared-element transition, for callers that have no source
     * image view.
     */
    public static void getInstance(MActivity activity, ArrayList<String> imageKeyList, final int position) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra("imageKeyList", imageKeyList);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

}
