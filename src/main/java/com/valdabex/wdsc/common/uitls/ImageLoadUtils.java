package com.valdabex.wdsc.common.uitls;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.frame.GlideApp;

import java.io.File;

/**
 * 图片加载工具类
 */
public class ImageLoadUtils {
    /**
     * 加载图片
     *
     * @param context   context
     * @param imageView view
     * @param imageUrl  imageUrl
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        // with(context) ties the request to that context's lifecycle. Loading into the same view
        // again cancels its earlier request. The grey shape shows until the image is ready.
        GlideApp.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.shape_bg_gray)
                .into(imageView);
    }

    /**
     * 加载头像
     *
     * @param context   context
     * @param imageView view
     * @param imageUrl  imageUrl
     */
    public static void loadHeadImage(Context context, ImageView imageView, String imageUrl) {
        // Same as loadImage, but it shows the default portrait while loading, for avatars.
        GlideApp.with(context)
                .load(imageUrl)
                .placeholder(R.mipmap.def_portrait_60x60)
                .into(imageView);
    }

    /**
     * 加载图片加渐变效果
     *
     * @param context   context
     * @param imageView view
     * @param imageUrl  imageUrl
     */
    public static void loadImageWithTransition(Context context, ImageView imageView, String imageUrl) {
        // No placeholder is set, so the view is empty until the image fades in.
        GlideApp.with(context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   context
     * @param imageView view
     * @param resId     drawableResId
     */
    public static void loadImage(Context context, ImageView imageView, int resId) {
        // Overloads are chosen by argument type, so an int is loaded as a drawable resource id,
        // not as a URL.
        GlideApp.with(context)
                .load(resId)
                .placeholder(R.drawable.shape_bg_gray)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   context
     * @param imageView view
     * @param model     byte array
     */
    public static void loadImage(Context context, ImageView imageView, byte[] model) {
        GlideApp.with(context)
                .load(model)
                .placeholder(R.drawable.shape_bg_gray)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   context
     * @param imageView view
     * @param file      file
     */
    public static void loadImage(Context context, ImageView imageView, File file) {
        GlideApp.with(context)
                .load(file)
                .placeholder(R.drawable.shape_bg_gray)
                .into(imageView);
    }
    /**
     * 加载图片
     *
     * @param context   context
     * @param imageView view
     * @param uri      uri
     */
    public static void loadImage(Context context, ImageView imageView, Uri uri) {
        GlideApp.with(context)
                .load(uri)
                .placeholder(R.drawable.shape_bg_gray)
                .into(imageView);
    }
}
