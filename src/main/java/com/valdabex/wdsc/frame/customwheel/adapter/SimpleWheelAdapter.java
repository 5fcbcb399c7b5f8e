/*
 * Wheel adapter for WheelData entries that draws each one as a WheelItem, with an image from the
 * entry's id and text from its name, reusing a recycled WheelItem when the wheel passes one in.
 */
package com.valdabex.wdsc.frame.customwheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valdabex.wdsc.frame.customwheel.common.WheelData;
import com.valdabex.wdsc.frame.customwheel.widget.WheelItem;

/**
 * 轮辐项目简单信息适配器（图像和/或文字）
 */
public class SimpleWheelAdapter extends BaseWheelAdapter<WheelData> {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 构造SimpleWheelAdapter并设置上下文
     *
     * @param context 上下文
     */
    public SimpleWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View bindView(int index, View itemView, ViewGroup container) {
        WheelItem tv;
        if (itemView == null) {
            tv = new WheelItem(mContext);
        } else {
            // The cast assumes that recycled views come from this adapter.
            tv = (WheelItem) itemView;
        }

        // The entry's id is used directly as the image to show.
        tv.setImage(mList.get(index).getId()); // 图像
        tv.setText(mList.get(index).getName()); // 名称
        return tv;
    }

}
