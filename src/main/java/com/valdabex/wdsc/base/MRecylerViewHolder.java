/*
 * ViewHolder that caches child views by id in a SparseArray, so each id is searched with
 * findViewById once per holder and then served from the cache.
 */
package com.valdabex.wdsc.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class MRecylerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    public MRecylerViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        mConvertView = itemView;
    }

    public static <T extends View> T get(View view, int id) {
        // This static variant keeps its cache in the view's tag, so the tag must be unset or
        // already hold such a SparseArray, or the cast fails.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View childView = holder.get(id);
        // A null result from findViewById is stored too but still reads as a miss, so missing ids
        // are searched again on each call.
        if (childView == null) {
            childView = view.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }

    public View getmConvertView(){
        return mConvertView;
    }
    /**
     * The cast is unchecked: the caller's target type must match the real view or the assignment
     * throws.
     */
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public static MRecylerViewHolder get(Context context, View convertView, ViewGroup parent,
                                         int position, int layoutId) {
        return null;
    }
}
