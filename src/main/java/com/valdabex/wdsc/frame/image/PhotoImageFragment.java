/*
 * Shows one image on a single full-screen page. newInstance stores the image address under
 * "imageKey", and onCreateView inflates the layout, binds its views, reads that key and starts
 * loadImage. When the bitmap arrives, it is scaled down if it is larger than the screen and handed
 * to the large image view. A tap closes the host activity and a long press offers to save the
 * bitmap to the album. onDestroyView unbinds the views, which turns the null check in the load
 * callback into a guard against results that arrive late.
 */
package com.valdabex.wdsc.frame.image;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MFragment;
import com.valdabex.wdsc.common.uitls.DialogUtils;
import com.valdabex.wdsc.common.uitls.ImageUtil;
import com.valdabex.wdsc.common.uitls.ToastUtils;
import com.valdabex.wdsc.frame.GlideApp;
import com.valdabex.wdsc.frame.image.largeimage.LargeImageView;

public class PhotoImageFragment extends MFragment {
    @BindView(R.id.pb_loading_vpp)
    ProgressBar pb_loading_vpp;
    @BindView(R.id.iv_content_vpp)
    LargeImageView iv_content_vpp;
    @BindView(R.id.layout)
    FrameLayout layout;
    Unbinder unbinder;
    /**
     * This is the image address from the arguments, and loadImage needs it to be non-null.
     */
    private String id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_photoimage_list);
        // The unbinder is kept so that onDestroyView can clear these same bindings.
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            id = getArguments().getString("imageKey");
        }
        loadImage(id);
        return view;
    }

    /**
     * A path that contains the exact resize marker keeps its query string; any other path loses
     * everything from the first question mark on.
     */
    private void loadImage(String imageKey) {

        // Keep the query string only for resized thumbnails
        String path = imageKey;
        if (imageKey.contains("?") && !imageKey.contains("resize,m_mfit,h_500,w_500")) {
            // For example, "p.jpg?v=2" becomes "p.jpg", but
            // "p.jpg?x-oss-process=image/resize,m_mfit,h_500,w_500" is left unchanged.
            path = path.split("\\?")[0];
        }

        // The callback depends on a cast of getActivity to MActivity, so this fragment must be
        // hosted by an MActivity.
        GlideApp.with(getActivity()).asBitmap().load(path).placeholder(R.drawable.shape_bg_gray).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // After onDestroyView the bound fields are null, so a result that arrives late
                // leaves here without touching views.
                if (pb_loading_vpp == null) {
                    return;
                }
                if (pb_loading_vpp != null) {
                    pb_loading_vpp.setVisibility(View.GONE);
                }
                // Scaling happens only when either dimension is larger than the screen; smaller
                // bitmaps are shown at their own size.
                if (resource.getWidth() > ((MActivity) getActivity()).getScreenWidth() || resource.getHeight() > ((MActivity) getActivity()).getScreenHeight()) {
                    Matrix matrix = new Matrix();
                    float scale = 0;
                    // Width is checked first. With a 1080 px wide screen, a 2160x1000 bitmap gives
                    // a scale of 0.5 and becomes 1080x500; the height branch runs only when the
                    // width fits.
                    if (resource.getWidth() > ((MActivity) getActivity()).getScreenWidth()) {
                        // Multiplying by 1.0 makes this a floating-point division; integer
                        // division of 1080 by 2160 would give 0.
                        scale = (float) (((MActivity) getActivity()).getScreenWidth() / (resource.getWidth() * 1.0));
                    } else if (resource.getHeight() > ((MActivity) getActivity()).getScreenHeight()) {
                        // Example: on a 1920 px tall screen, an 800x3840 bitmap gives a scale of
                        // 0.5 and becomes 400x1920.
                        scale = (float) (((MActivity) getActivity()).getScreenHeight() / (resource.getHeight() * 1.0));
                    }
                    matrix.setScale(scale, scale);
                    // The same factor is used on both axes, so the aspect ratio is kept; the last
                    // argument turns on filtering while scaling.
                    Bitmap resize = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                    iv_content_vpp.setImage(resize);
                } else {
                    iv_content_vpp.setImage(resource);
                }

                iv_content_vpp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image closes the whole preview activity, not just this page.
                        getActivity().finish();
                    }
                });
                iv_content_vpp.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.setAlertDialog(getActivity(), "提示", new String[]{"保存", "取消"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the first dialog item saves the image. It saves the
                                        // bitmap as loaded, not the scaled copy, and shows a toast
                                        // only when the save reports success.
                                        if (which == 0) {
                                            if (ImageUtil.saveImageToAlbum(getActivity(), resource)) {
                                                ToastUtils.showShortToast(getActivity(), "保存成功");
                                            }
                                        }
                                    }
                                }).show();
                        return false;
                    }
                });
            }
        });

    }


    /**
     * Callers create the fragment through this method so that onCreateView finds the key in its
     * arguments.
     */
    public static PhotoImageFragment newInstance(String imageKey) {

        Bundle args = new Bundle();
        args.putString("imageKey", imageKey);
        PhotoImageFragment fragment = new PhotoImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound views; a second call would throw, because the unbinder clears its
        // target after the first call.
        unbinder.unbind();
    }
}
