/*
 * Draws a dimming mask around a square scan frame over the camera preview and, while the linked
 * CameraManager reports open, moves a line down the frame by redrawing only the frame area every
 * 20 ms. A torch button at the bottom centre flips isLightOpen and its label and passes the new
 * state to the LightClickListener; the view itself never touches the camera's torch.
 * setCameraManager must be called for the line to run, and it resets the button to off.
 */
package com.valdabex.wdsc.frame.camera.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.frame.camera.CameraManager;

/**
 * Overlay on the camera preview: dims all but a square scan frame, runs a scan line through the
 * frame while the camera is open, and holds the torch button.
 */
public class AutoScannerView extends FrameLayout {
    /**
     * Milliseconds between steps of the scan line.
     */
    private static final long ANIMATION_DELAY = 20;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Rect frame = new Rect();
    private final TextView lightView;
    private CameraManager cameraManager;
    private LightClickListener lightClickListener;
    private boolean isLightOpen;
    /**
     * The scan line's offset from the frame top, kept in the range 0 to side-1.
     */
    private int lineTop;

    public AutoScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the mask and frame would not be drawn.
        setWillNotDraw(false);
        maskPaint.setColor(ContextCompat.getColor(context, R.color.main_scanner_mask));
        framePaint.setColor(ContextCompat.getColor(context, R.color.main_scanner_frame));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(2));

        lightView = new TextView(context);
        lightView.setText(R.string.main_light_open);
        lightView.setTextColor(ContextCompat.getColor(context, R.color.main_white));
        lightView.setBackgroundResource(R.drawable.main_bg_light);
        lightView.setPadding(dp(16), dp(8), dp(16), dp(8));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        params.bottomMargin = dp(48);
        addView(lightView, params);
        lightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isLightOpen = !isLightOpen;
                lightView.setText(isLightOpen ? R.string.main_light_close : R.string.main_light_open);
                if (lightClickListener != null) {
                    lightClickListener.onClick(isLightOpen);
                }
            }
        });
    }

    /**
     * A newly opened camera has its torch off, so the button starts again from "on".
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        isLightOpen = false;
        lightView.setText(R.string.main_light_open);
        invalidate();
    }

    public void setLightClick(LightClickListener lightClickListener) {
        this.lightClickListener = lightClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For a 1080x1920 view the side is 675, left is (1080-675)/2 = 202 and top is (1920-675)/3
        // = 415, so the frame sits above centre.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 3;
        frame.set(left, top, left + side, top + side);
        // Four mask rectangles surround the frame: top and bottom span the full width, the sides
        // span only the frame's height, so none overlap.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
        if (cameraManager != null && cameraManager.isOpen()) {
            // Steps 2 dp per frame and wraps to the top: with side 675 and 6 px per step, 672
            // becomes 678 % 675 = 3.
            lineTop = (lineTop + dp(2)) % side;
            canvas.drawLine(frame.left, frame.top + lineTop, frame.right, frame.top + lineTop, framePaint);
            // Only the frame area is redrawn, and the loop ends by itself once the camera closes,
            // since no further redraw is posted.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    private int dp(int value) {
        // The cast truncates fractional pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface LightClickListener {
        void onClick(boolean isLightOpen);
    }
}
