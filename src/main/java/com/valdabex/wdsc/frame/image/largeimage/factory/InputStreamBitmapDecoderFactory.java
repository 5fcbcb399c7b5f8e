/*
 * Builds a region decoder from the input stream given to the constructor, so the stream must be
 * open and positioned at the image when made is called.
 */
package com.valdabex.wdsc.frame.image.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {
  private InputStream inputStream;

  public InputStreamBitmapDecoderFactory(InputStream inputStream) {
    this.inputStream = inputStream;
  }

  @Override
  public BitmapRegionDecoder made() throws IOException {
    // The stream is passed in directly; the false flag asks for a decoder that does not share the
    // input data.
    return BitmapRegionDecoder.newInstance(inputStream, false);
  }
}
