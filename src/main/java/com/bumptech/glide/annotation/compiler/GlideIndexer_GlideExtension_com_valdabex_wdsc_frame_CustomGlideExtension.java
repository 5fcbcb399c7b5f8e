package com.bumptech.glide.annotation.compiler;

/**
 * Empty class with no members; only its name is present here.
 */
public class GlideIndexer_GlideExtension_com_valdabex_wdsc_frame_CustomGlideExtension {
}
