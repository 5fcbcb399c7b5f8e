package com.valdabex.wdsc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdabex.wdsc.R;

/**
 * A settings row: the label from android:text on the left, a value on the right, and a divider
 * line below.
 */
public class LineItemView extends LinearLayout {
    private TextView tvRight;
    private View vLine;

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.common_view_line_item, this, true);
        TextView tvLeft = (TextView) findViewById(R.id.lineLeft);
        tvRight = (TextView) findViewById(R.id.lineRight);
        vLine = findViewById(R.id.lineDivider);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineItemView);
        tvLeft.setText(a.getText(R.styleable.LineItemView_android_text));
        a.recycle();
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    /**
     * View.VISIBLE, View.INVISIBLE or View.GONE for the divider.
     */
    public void setLineVisisble(int visibility) {
        vLine.setVisibility(visibility);
    }
}
