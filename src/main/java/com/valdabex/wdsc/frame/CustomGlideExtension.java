package com.valdabex.wdsc.frame;

/**
 * Glide extension of the app, listed by the @Index of
 * com.bumptech.glide.annotation.compiler.GlideIndexer_GlideExtension_com_valdabex_wdsc_frame_CustomGlideExtension,
 * through which glide's compiler adds it to GlideOptions. It carries no @GlideExtension itself:
 * that would make the compiler write the same index class a second time. It adds no options.
 */
public final class CustomGlideExtension {
}
