/*
 * Shows a status panel for loading, error, empty, deleted or processing over whatever children
 * this LinearLayout holds. Each show method records the children that are not part of the overlay,
 * sets them GONE, stores a state code and calls changeEmptyType. changeEmptyType fills the
 * inflated status view through setDefaultValues. On its first call only, it also wraps that view
 * in a RelativeLayout and appends the wrapper as this layout's last child. hide makes the recorded
 * children visible again and collapses the wrapper. In the error state a tap on the panel calls
 * the EmptyReload listener set through setEmptyReload.
 */
package com.valdabex.wdsc.frame.linearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.frame.recyclerView.progressindicator.AVLoadingIndicatorView;
import com.valdabex.wdsc.frame.recyclerView.view.SimpleViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class EmptyLayout extends LinearLayout {

    /**
     * Public state codes accepted by setEmptyType; each selects one branch in setDefaultValues.
     */
    public static final int TYPE_EMPTY=1;

    public static final int TYPE_LOADING=2;

    public static final int TYPE_ERROR=3;

    /**
     * These codes are private, so callers reach them through showNonExistent and showSuccess, or
     * by passing the same raw value to setEmptyType.
     */
    private static final int TYPE_INFO_EMPTY = 4;

    private static final int TYPE_INFO_SUCCESS = 5;

    /**
     * These view references are looked up from mParentView on every setDefaultValues call, so they
     * stay null until a show method or setEmptyType has run once; showEmpty(int, String) relies on
     * that order.
     */
    private LinearLayout llParent;
    private LinearLayout llRefresh;//刷新
    private TextView tvMsg;
    private TextView tvStatus;
    private ImageView ivStatus;
    private SimpleViewSwitcher ssRefresh;
    GestureDetector detector;
    /**
     * Called when the error panel is tapped; while it is null, taps do nothing.
     */
    private EmptyReload emptyReload;

    /**
     * Inflated status layout, created on the first render and reused for every later state.
     */
    private ViewGroup mParentView;

    /**
     * Wrapper that holds mParentView and is added as a child of this layout; it exists only after
     * the first changeEmptyType call.
     */
    private RelativeLayout mEmptyRelativeLayout;

    private LayoutInflater mInflater;

    /**
     * Children of this layout other than the overlay, collected so they can be hidden and later
     * restored.
     */
    private List<View> childViews;

    /**
     * Set once the wrapper has been added, so later state changes only toggle its visibility
     * instead of adding another wrapper.
     */
    private boolean mViewsAdded;

    private int mLoadingAnimationViewId;

    /**
     * State code read by setDefaultValues; starts as loading.
     */
    private int mEmptyType = TYPE_LOADING;

    //Image resources for each (types)
    private int mErrorDrawable;

    private int mEmptyDrawable;

    private int mLoadingDrawable;

    public EmptyReload getEmptyReload() {
        return emptyReload;
    }

    public void setEmptyReload(EmptyReload emptyReload) {
        this.emptyReload = emptyReload;
    }

    /**
     * Every constructor sets the same default images, with one resource for both the error and
     * empty images, and then creates the child list and the inflater.
     */
    public EmptyLayout(Context context) {
        super(context);
        this.mErrorDrawable = R.mipmap.icon_normal_loading_failed;
        this.mEmptyDrawable = R.mipmap.icon_normal_loading_failed;
        this.mLoadingDrawable = R.mipmap.icon_normal_progress;
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mErrorDrawable = R.mipmap.icon_normal_loading_failed;
        this.mEmptyDrawable = R.mipmap.icon_normal_loading_failed;
        this.mLoadingDrawable = R.mipmap.icon_normal_progress;
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mErrorDrawable = R.mipmap.icon_normal_loading_failed;
        this.mEmptyDrawable = R.mipmap.icon_normal_loading_failed;
        this.mLoadingDrawable = R.mipmap.icon_normal_progress;
        init();
    }

    private void init(){
        childViews = new ArrayList<View>();
        mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Switches state without collecting or hiding children, so unlike the show methods it leaves
     * existing content visible beside the overlay.
     */
    public void setEmptyType(int type){
        this.mEmptyType =type;
        changeEmptyType();
    }

    /**
     * Takes effect at the next error render, when setDefaultValues reads it.
     */
    public void setErrorDrawable(int mErrorDrawable) {
        this.mErrorDrawable = mErrorDrawable;
    }

    public int getEmptyDrawable() {
        return mEmptyDrawable;
    }

    public void setEmptyDrawable(int mEmptyDrawable) {
        this.mEmptyDrawable = mEmptyDrawable;
    }

    public int getLoadingDrawable() {
        return mLoadingDrawable;
    }

    public void setLoadingDrawable(int mLoadingDrawable) {
        this.mLoadingDrawable = mLoadingDrawable;
    }

    /**
     * Appends each direct child that is not the overlay. On the first show call the wrapper does
     * not exist yet; on later calls isEmptyView filters it out.
     */
    private void getChildViews(){
        int count = getChildCount();
        MLog.d("EmptyLayout","ChildCount:"+count);
        for(int i=0;i<count;i++){
            View v = getChildAt(i);
            if(!isEmptyView(v)){
                childViews.add(v);
            }
        }
    }

    private void hideChildView(){
        for(View v:childViews){
            if(isEmptyView(v)){
                continue;
            }
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Validate whether it is EmptyView
     */
    private boolean isEmptyView(View view){
        // A null view counts as part of the overlay, so the loops skip it.
        if(view == null)
            return true;
        return mEmptyRelativeLayout == view || view == mParentView;
    }

    private void showChildView(){
        for(View v:childViews){
            if(isEmptyView(v)){
                continue;
            }
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores resid as the error image before rendering, so the error state shows that image.
     */
    public void showError(int resid,String msg){
        setErrorDrawable(resid);
        showError();
    }

    public void showError(){
        // Children are hidden first; changeEmptyType then renders the stored state and makes the
        // overlay visible.
        getChildViews();
        hideChildView();
        mEmptyType = TYPE_ERROR;
        changeEmptyType();
    }

    public void showLoading(){
        getChildViews();
        hideChildView();
        mEmptyType = TYPE_LOADING;
        changeEmptyType();
    }

    public void showSuccess(){
        getChildViews();
        hideChildView();
        mEmptyType = TYPE_INFO_SUCCESS;
        changeEmptyType();
    }

    public void showEmpty(int resid,String msg){
        setEmptyDrawable(resid);
        showEmpty();
        // The empty branch of setDefaultValues hides the image and writes its default text, so
        // these lines must run after showEmpty to show resid's image and replace the text with
        // msg.
        ivStatus.setImageResource(mEmptyDrawable);
        ivStatus.setVisibility(VISIBLE);
        tvMsg.setText(msg);
    }

    public void showEmpty(){
        getChildViews();
        hideChildView();
        mEmptyType = TYPE_EMPTY;
        changeEmptyType();
    }

    public void showNonExistent(){
        getChildViews();
        hideChildView();
        mEmptyType = TYPE_INFO_EMPTY;
        changeEmptyType();
    }

    /**
     * Restores the recorded children. The null check skips the overlay before any render, when
     * neither the status view nor its wrapper exists yet.
     */
    public void hide(){
        showChildView();
        if(mParentView != null){
            mEmptyRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * setDefaultValues runs first so that mParentView exists before it is placed in the wrapper.
     */
    private void changeEmptyType(){
        setDefaultValues();
        if(!mViewsAdded){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mEmptyRelativeLayout = new RelativeLayout(getContext());
            mEmptyRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mEmptyRelativeLayout.setLayoutParams(layoutParams);
            if(mParentView!=null){
                mEmptyRelativeLayout.addView(mParentView);
            }
            mViewsAdded = true;
            mEmptyRelativeLayout.setVisibility(View.VISIBLE);
            // Appended after the existing children; because those are GONE, the overlay takes
            // their place in this layout.
            addView(mEmptyRelativeLayout);
        }else{
            mEmptyRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setDefaultValues(){
        if(mParentView == null){
            // Inflated with no parent, so the root's layout attributes are dropped and the wrapper
            // gives it default params when it is added.
            mParentView = (ViewGroup)mInflater.inflate(R.layout.layout_view_status,null);
        }
        tvMsg = (TextView) mParentView.findViewById(R.id.tvMsg);
        tvStatus = (TextView) mParentView.findViewById(R.id.tvStatus);
        llParent = (LinearLayout) mParentView.findViewById(R.id.llParent);
        llRefresh = (LinearLayout) mParentView.findViewById(R.id.llBaseRefresh);
        ssRefresh = (SimpleViewSwitcher) mParentView.findViewById(R.id.ssRefresh);
        ivStatus = (ImageView) mParentView.findViewById(R.id.ivStatus);
        // Only the error state reloads on a tap; it sets the listener again below.
        mParentView.setOnClickListener(null);

        // Every branch sets the visibility of both llParent and llRefresh, so one panel replaces
        // the other; an unknown code matches no branch and leaves the views as they were.
        if(mEmptyType == TYPE_ERROR){
            llParent.setVisibility(VISIBLE);
            llRefresh.setVisibility(GONE);
            ivStatus.setImageResource(mErrorDrawable);
            tvStatus.setText("无法加载");
            tvStatus.setVisibility(VISIBLE);
            ivStatus.setVisibility(VISIBLE);
            tvMsg.setVisibility(VISIBLE);
            tvMsg.setText("检查你的网络设置，点击重试");
            if (mParentView != null) {
                // Removed again when another type is shown.
                mParentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emptyReload != null)
                            emptyReload.onReload();
                    }
                });
            }
        }else if(mEmptyType == TYPE_LOADING){
            llParent.setVisibility(GONE);
            llRefresh.setVisibility(VISIBLE);
            // A new indicator is built on each loading render and handed to the switcher.
            AVLoadingIndicatorView aVLoadingIndicatorView = new AVLoadingIndicatorView(getContext());
            aVLoadingIndicatorView.setIndicatorColor(0xFFB5B5B5);
            aVLoadingIndicatorView.setIndicatorId(AVLoadingIndicatorView.BALL_SPIN_FADE);
            ssRefresh.setView(aVLoadingIndicatorView);
        }else if(mEmptyType == TYPE_EMPTY){
            // The empty state hides the image and the status line and leaves only the message.
            llRefresh.setVisibility(GONE);
            llParent.setVisibility(VISIBLE);
            tvMsg.setText("这里什么都没有");
            tvStatus.setVisibility(GONE);
            ivStatus.setVisibility(GONE);
        }else if(mEmptyType == TYPE_INFO_EMPTY){
            llParent.setVisibility(VISIBLE);
            llRefresh.setVisibility(GONE);
            tvMsg.setText("所查看内容已被删除");
            ivStatus.setImageResource(R.mipmap.icon_normal_deleted);
            tvStatus.setVisibility(VISIBLE);
            ivStatus.setVisibility(VISIBLE);
            tvStatus.setText("已被删除");
        } else if (mEmptyType == TYPE_INFO_SUCCESS) {
            // Reuses the progress image with a processing status and a note that the submission
            // will be reviewed.
            llParent.setVisibility(VISIBLE);
            llRefresh.setVisibility(GONE);
            tvStatus.setVisibility(VISIBLE);
            ivStatus.setVisibility(VISIBLE);
            ivStatus.setImageResource(R.mipmap.icon_normal_progress);
            tvStatus.setText("处理中");
            tvMsg.setText("将尽快审核你提交的申请");
        }
    }

    private static Animation getRotateAnimation(){
        // Rotates one full turn about the view's centre every 1500 ms, at constant speed,
        // repeating without end.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * Implemented by the host to retry loading when the error panel is tapped.
     */
    public interface EmptyReload {
        void onReload();
    }
}
