/*
 * A View that animates by redrawing itself: each onDraw derives a phase from the clock and, while
 * the view is shown, asks for another animation frame. Both styles share one paint, and its colour
 * is put back after every frame.
 */
package com.valdabex.wdsc.frame.recyclerView.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Animated loading indicator. Indicator id 22 draws a ring of dots fading in turn; any other id
 * draws a turning arc. Both use the indicator colour.
 */
public class AVLoadingIndicatorView extends View {
    public static final int BALL_SPIN_FADE = 22;
    private static final int DOTS = 8;
    private static final long TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int indicatorId;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 30 dp converted to pixels; resolveSize keeps it unless the parent
        // demands an exact or smaller size.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The phase runs from 0 to just under 1 once every TURN_MS; a clock value of 1250 gives
        // 1250 % 1000 = 250 and a phase of 0.25.
        float phase = (System.currentTimeMillis() % TURN_MS) / (float) TURN_MS;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // setAlpha rewrites the alpha of the paint colour, so the colour is saved here and put
        // back at the end for the next frame.
        int color = paint.getColor();
        if (indicatorId == BALL_SPIN_FADE) {
            float dot = radius / 5f;
            int lead = (int) (phase * DOTS);
            for (int i = 0; i < DOTS; i++) {
                double angle = 2 * Math.PI * i / DOTS;
                // Dots behind the lead fade. At phase 0.25 the lead is dot 2 with alpha 255, dot 1
                // has age 1 and alpha 255 - 200/8 = 230, and dot 3 has age 7 and alpha 255 - 175 =
                // 80.
                int age = (lead - i + DOTS) % DOTS;
                paint.setAlpha(255 - age * 200 / DOTS);
                canvas.drawCircle(cx + (float) Math.cos(angle) * (radius - dot),
                        cy + (float) Math.sin(angle) * (radius - dot), dot, paint);
            }
        } else {
            float stroke = radius / 5f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // The stroke straddles the oval's edge, so insetting the oval by a full stroke width
            // keeps the arc inside the view.
            oval.set(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke, cy + radius - stroke);
            canvas.drawArc(oval, phase * 360f, 270f, false, paint);
            // The style goes back to FILL so that a later switch to the dot ring draws filled
            // circles.
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(color);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
