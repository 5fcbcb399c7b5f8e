/*
 * Public holder for picture bytes, width, height and an int pixel array, all unset until the
 * caller fills them.
 */
package com.valdabex.wdsc.bean;

public class PicDataInfo {
    public byte[] data;
    public int width;
    public int height;
    public int[] pixData;
}
