/*
 * Abstract RecyclerView adapter that inflates one item layout, given as viewId, for every row and
 * hands each row's item to the subclass's convert. While the list is empty every position reports
 * view type -1. If isNeedEmpty is set, the adapter then shows a single status row from
 * layout_view_status whose look is picked by mEmptyType. refreshList swaps the list and marks it
 * empty when needed, while showError and showEmpty only change the type, so callers must notify
 * the adapter for it to show.
 */
package com.valdabex.wdsc.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.frame.recyclerView.view.SimpleViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public abstract class MRecylerBaseAdapter<T> extends RecyclerView.Adapter {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;
    private static final int TYPE_INFO_EMPTY = 4;
    private static final int TYPE_INFO_SUCCESS = 5;

    /**
     * Returned for every position while the list is empty; data rows get the default type 0 from
     * the superclass.
     */
    private static final int VIEW_TYPE = -1;
    private boolean isNeedEmpty;
    private int Rid;
    private Context mContext;
    private List<T> mDataList = new ArrayList<T>();
    private int mEmptyType;


    /**
     * Without the flag, an empty list gives zero rows and no status row.
     */
    public MRecylerBaseAdapter(Context context, List<T> dataList, int viewId) {
        // Keeps the caller's list itself, so later changes to it show after a notify; a null list
        // here is not replaced, unlike in refreshList.
        mDataList = dataList;
        this.Rid = viewId;
        mContext = context;
    }

    /**
     * Any non-zero int sets isNeedEmpty.
     */
    public MRecylerBaseAdapter(Context context, List<T> dataList,int viewId,int isNeedEmpty) {
        mDataList = dataList;
        this.Rid = viewId;
        mContext = context;
        this.isNeedEmpty = isNeedEmpty != 0;
    }
    public MRecylerBaseAdapter(Context context, List<T> dataList, int viewId, boolean isNeedEmpty) {
        mDataList = dataList;
        this.Rid = viewId;
        mContext = context;
        this.isNeedEmpty = isNeedEmpty;
    }

    public void refreshList(List<T> dataList){
        // Null becomes a new empty list. Null or empty input also selects TYPE_EMPTY, which
        // overrides an earlier showError, so showError must come after refreshList.
        this.mDataList = dataList != null ? dataList : new ArrayList<T>();
        if(dataList==null||dataList.size()==0){
            showEmpty();
        }
        notifyDataSetChanged();
    }

    public abstract void convert(MRecylerViewHolder holder, T t, int pos);

    @Override
    public int getItemViewType(int position) {
        if (mDataList.size() <= 0) {
            return VIEW_TYPE;
        }

        return super.getItemViewType(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        if (VIEW_TYPE == viewType)
        {
            return new MRecylerViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.layout_view_status, parent, false));
        }
        return new MRecylerViewHolder(LayoutInflater.from(mContext).inflate(Rid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MRecylerViewHolder mRecylerViewHolder = (MRecylerViewHolder) holder;
        int viewType = getItemViewType(position);
        // With an empty list but no isNeedEmpty, getItemCount is 0 and nothing is bound; with a
        // non-empty list, convert gets mDataList.get(position).
        if (VIEW_TYPE == viewType && isNeedEmpty) {
            initView(mRecylerViewHolder);
        } else {
            convert(mRecylerViewHolder, mDataList.get(position), position);
        }
    }

    /**
     * Only sets the type; it shows on the next bind, after a notify.
     */
    public void showError(){
        mEmptyType = TYPE_ERROR;
    }

    public void showEmpty(){
        mEmptyType = TYPE_EMPTY;
    }


    public void initView(MRecylerViewHolder holder) {
        LinearLayout llBaseRefresh = holder.getView(R.id.llBaseRefresh);
        TextView tvMsg = holder.getView(R.id.tvMsg);
        TextView tvStatus = holder.getView(R.id.tvStatus);
        LinearLayout llParent = holder.getView(R.id.llParent);
        LinearLayout llRefresh = holder.getView(R.id.llBaseRefresh);

        SimpleViewSwitcher ssView = holder.getView(R.id.ssRefresh);
        final ImageView ivStatus = holder.getView(R.id.ivStatus);
        // Both sections are hidden first. If mEmptyType is still 0 because neither showError nor
        // showEmpty was called, no branch matches and the status row stays blank.
        llParent.setVisibility(View.GONE);
        llRefresh.setVisibility(View.GONE);
        if(mEmptyType == TYPE_ERROR ){
            llParent.setVisibility(View.VISIBLE);
            llRefresh.setVisibility(View.GONE);
            ivStatus.setImageResource(R.mipmap.icon_normal_loading_failed);
            tvStatus.setText("无法加载");
            tvStatus.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText( "检查你的网络设置，点击重试");
        }else if(mEmptyType == TYPE_EMPTY){
            llRefresh.setVisibility(View.GONE);
            llParent.setVisibility(View.VISIBLE);
            tvMsg.setText( "这里什么都没有");
            tvStatus.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
        }else if(mEmptyType == TYPE_INFO_EMPTY ){
            llParent.setVisibility(View.VISIBLE);
            llRefresh.setVisibility(View.GONE);
            tvMsg.setText( "所查看内容已被删除");
            ivStatus.setImageResource(R.mipmap.icon_normal_deleted);
            tvStatus.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("已被删除");
        }else if(mEmptyType == TYPE_INFO_SUCCESS){
            llParent.setVisibility(View.VISIBLE);
            llRefresh.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.mipmap.icon_normal_progress);
            tvStatus.setText("处理中");
            tvMsg.setText( "将尽快审核你提交的申请");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        MRecylerViewHolder mRecylerViewHolder = (MRecylerViewHolder) holder;
        int viewType = getItemViewType(position);
        if (VIEW_TYPE == viewType && isNeedEmpty) {
            initView(mRecylerViewHolder);
        } else {
            convert(mRecylerViewHolder, mDataList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // With isNeedEmpty, 0 items give 1 row for the status view and 3 items give 3; without it,
        // the count is the list size.
        if (isNeedEmpty){
            return mDataList.size() > 0 ? mDataList.size() : 1;
        }else {
            return mDataList.size();
        }
    }
}
