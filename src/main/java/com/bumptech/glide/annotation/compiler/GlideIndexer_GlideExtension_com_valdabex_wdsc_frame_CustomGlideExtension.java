package com.bumptech.glide.annotation.compiler;

/**
 * Empty class with no members; its @Index names the app's Glide extension to glide's compiler.
 */
@Index(extensions = "com.valdabex.wdsc.frame.CustomGlideExtension")
public class GlideIndexer_GlideExtension_com_valdabex_wdsc_frame_CustomGlideExtension {
}
