/*
 * Picks the background drawable for a wheel view by skin: Common and Holo each get their own
 * drawable built with all the sizing and alpha arguments, and any other skin gets a WheelDrawable
 * that takes only count, minimum item width and style, leaving padding and minAlpha unused.
 */
package com.valdabex.wdsc.frame.customwheel.graphics;

import android.graphics.drawable.Drawable;

import com.valdabex.wdsc.frame.customwheel.widget.WheelView;

/**
 * 可绘制工厂
 */
public class DrawableFactory {

    public static Drawable createDrawable(WheelView.Skin skin, int count, int minItemWidth, WheelView.WheelViewStyle style, int padding, int minAlpha) {
        if (skin.equals(WheelView.Skin.Common)) {
            return new CommonDrawable(count, minItemWidth, style, padding, minAlpha);
        } else if (skin.equals(WheelView.Skin.Holo)) {
            return new HoloDrawable(count, minItemWidth, style, padding, minAlpha);
        } else {
            return new WheelDrawable(count, minItemWidth, style);
        }
    }

}
