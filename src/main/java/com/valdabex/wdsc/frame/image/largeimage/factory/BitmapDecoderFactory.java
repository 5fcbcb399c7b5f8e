/*
 * Supplies a BitmapRegionDecoder on demand; implementations choose the image source.
 */
package com.valdabex.wdsc.frame.image.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
  BitmapRegionDecoder made() throws IOException;
}
