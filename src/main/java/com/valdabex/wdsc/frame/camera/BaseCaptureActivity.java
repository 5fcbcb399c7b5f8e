/*
 * Runs a barcode scan loop tied to the activity lifecycle. onResume creates a fresh CameraManager
 * and decode thread, and once a surface exists, initCamera starts the preview and asks for one
 * frame. Each frame is decoded on the decode thread: a miss asks for the next frame through the
 * main handler, and a hit goes to dealDecode, after which restartDecode resumes asking once the
 * delay has passed. onPause clears pending main-thread work, closes the camera and quits the
 * decode thread; its null reference is what later posts check.
 */
package com.valdabex.wdsc.frame.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valdabex.wdsc.base.MActivity;
import com.valdabex.wdsc.base.MLog;
import com.valdabex.wdsc.frame.camera.scanner.DecodeFormatManager;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Scanner screen base: while resumed it previews the back camera on getSurfaceView(), decodes the
 * preview frames (QR and Data Matrix) on a worker thread and hands each result to dealDecode on the
 * main thread. Decoding goes on 2 s after a result, once the screen has the focus again.
 */
public abstract class BaseCaptureActivity extends MActivity implements SurfaceHolder.Callback {
    private static final String TAG = "BaseCaptureActivity";
    /**
     * Pause in milliseconds after a result before the next frame is asked for.
     */
    private static final long RESTART_DELAY = 2000;

    protected CameraManager cameraManager;
    /**
     * Kept across pause and resume because the surface can outlive the paused state; only the
     * surface callbacks change it.
     */
    private boolean hasSurface;
    /**
     * Set when restartDecode fires without window focus, so that onWindowFocusChanged resumes the
     * loop.
     */
    private boolean restartOnFocus;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Configured on the main thread in onCreate, then used only by decode on the decode thread.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private ToneGenerator toneGenerator;

    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        restartOnFocus = false;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = getSurfaceView().getHolder();
        // A surface kept from before is used at once; otherwise the camera opens in
        // surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Drops pending frame requests, results and restartDecode so none of them runs while
        // paused.
        mainHandler.removeCallbacksAndMessages(null);
        cameraManager.closeDriver();
        // quit drops decode tasks that have not started; a null decodeThread tells posted
        // main-thread tasks that the screen is paused.
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        if (!hasSurface) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && restartOnFocus) {
            restartOnFocus = false;
            requestFrame();
        }
    }

    private void initCamera(SurfaceHolder holder) {
        // If the camera is already open, the running preview is kept.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            MLog.e(TAG, "camera not opened: " + e);
        }
    }

    private void requestFrame() {
        cameraManager.requestPreviewFrame(previewCallback);
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            // The size is read here and captured, so the decode task does not touch the camera.
            final Camera.Size size = camera.getParameters().getPreviewSize();
            // After onPause decodeHandler is null, and the frame is dropped.
            if (decodeHandler != null && data != null) {
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decode(data, size.width, size.height);
                    }
                });
            }
        }
    };

    private final Runnable restartDecode = new Runnable() {
        @Override
        public void run() {
            // Without focus, for example while a dialog opened by dealDecode is showing, the
            // request waits for onWindowFocusChanged.
            if (hasWindowFocus()) {
                requestFrame();
            } else {
                restartOnFocus = true;
            }
        }
    };

    /**
     * Runs on the decode thread. A found code goes to dealDecode with a half-size grey picture of
     * the frame (scaleFactor = picture width / frame width); otherwise the next frame is asked for.
     */
    private void decode(byte[] data, int width, int height) {
        // Uses the whole frame, with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
        } finally {
            // Clears the state left by decodeWithState before the next frame.
            multiFormatReader.reset();
        }
        if (rawResult == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Frames whose decoding finished after onPause are ignored.
                    if (decodeThread != null) {
                        requestFrame();
                    }
                }
            });
            return;
        }
        final Result result = rawResult;
        final Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), 0, source.getThumbnailWidth(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        // The thumbnail is half the frame's size, e.g. a 1280x720 frame gives 640x360 and a
        // scaleFactor of 0.5.
        final float scaleFactor = (float) source.getThumbnailWidth() / width;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (decodeThread != null) {
                    dealDecode(result, barcode, scaleFactor);
                    // Scanning restarts 2 s later through restartDecode's focus check.
                    mainHandler.postDelayed(restartDecode, RESTART_DELAY);
                }
            }
        });
    }

    public void playBeepSoundAndVibrate(boolean playBeep, boolean vibrate) {
        if (playBeep) {
            if (toneGenerator == null) {
                // Volume 80 on a 0 to 100 scale, on the music stream; the generator is kept for
                // later beeps.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 200 ms.
                vibrator.vibrate(200L);
            }
        }
    }
}
