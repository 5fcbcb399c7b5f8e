/*
 * Stand-in for the NodeMedia video player's view (a renderer that cannot be had here): holds the
 * render view the player would draw into; nothing is drawn, so a frame taken from it is blank.
 */
package cn.nodemedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {

    public enum RenderType {
        TEXTUREVIEW
    }

    public enum UIViewContentMode {
        ScaleToFill
    }

    private View renderView;

    public NodePlayerView(Context context) {
        super(context);
    }

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderType(RenderType renderType) {
        if (renderView != null) {
            removeView(renderView);
        }
        renderView = new BlankTextureView(getContext());
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUIViewContentMode(UIViewContentMode contentMode) {
    }

    public View getRenderView() {
        return renderView;
    }

    /**
     * No video is decoded, so the current frame is black, in the view's size.
     */
    private static class BlankTextureView extends TextureView {

        BlankTextureView(Context context) {
            super(context);
        }

        @Override
        public Bitmap getBitmap() {
            if (getWidth() <= 0 || getHeight() <= 0) {
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
            return frame;
        }
    }
}
