/*
 * Wheel adapter that shows each list item as text in a WheelItem, using the item itself when it is
 * a CharSequence and its toString() otherwise.
 */
package com.valdabex.wdsc.frame.customwheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valdabex.wdsc.frame.customwheel.widget.WheelItem;

/**
 * 简单的适配器类，携带字符串列表的辅助适配器<item>。
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private Context mContext;

    /**
     * 构造ArrayWheelAdaper并设置上下文
     *
     * @param context 设置上下文
     */
    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View bindView(int index, View itemView, ViewGroup container) {
        WheelItem tv;
        // A recycled view is reused as is; the cast requires that every view passed back was made
        // by this adapter.
        if (itemView == null) {
            tv = new WheelItem(mContext);
        } else {
            tv = (WheelItem) itemView;
        }

        // 通过index获取具体信息。
        T item = super.getItem(index);
        if (item instanceof CharSequence) {
            tv.setText((CharSequence) item);
        } else {
            // Non-text items show their toString() form, e.g. an Integer 5 shows "5".
            tv.setText(item.toString());
        }
        return tv;
    }

}
