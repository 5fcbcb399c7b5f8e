package com.valdabex.wdsc.frame;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: glide's compiler generates GlideApp (this package) from it.
 */
@GlideModule
public final class CustomAppGlideModule extends AppGlideModule {
}
