/*
 * Reads the system status bar height and either takes up exactly that much vertical space or pads
 * a container's top by it, depending on a type attribute from XML. init resolves the height and
 * the type once at construction, and onMeasure then uses both.
 */
package com.valdabex.wdsc.frame.linearlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valdabex.wdsc.R;

/**
 * 状态栏高度填充类
 * 用法：<com.valdabex.wdsc.frame.linearlayout.StatusBarHeightView
    android:layout_width="match_parent"
    android:layout_height="match_parent" />
 类型属性  0代表作为View使用，1代表作为父view，给父View  Padding top

 */
public class StatusBarHeightView extends LinearLayout {
    private int type;
    private int statusBarHeight;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Looks the platform dimension up by name; if it is missing, the identifier is 0 and the
        // height stays at its default of 0.
        int identifier = getResources().getIdentifier("status_bar_height",  "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (identifier > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(identifier);
            }
        }else{
            // Below KitKat the height is 0, so neither type adds any space.
            statusBarHeight=0;
        }
        if(attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Defaults to 0 when the attribute is absent.
            type = a.getInt(R.styleable.StatusBarHeightView_common_use_type, 0);
            a.recycle();
        }
        if (type == 1){
            // Replaces only the top padding and keeps the other paddings from XML.
            setPadding(getPaddingLeft(),statusBarHeight,getPaddingRight(),getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0){
            // Ignores the height spec and the children. For example, with a 24 px status bar the
            // view is 24 px tall and as wide as the width spec allows.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        }else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
