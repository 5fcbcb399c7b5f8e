/*
 * Opens one camera onto a preview surface, turns the preview to match the screen and switches on
 * continuous focus where offered, then hands out preview frames one at a time and switches the
 * torch. The camera and previewing fields are the shared state, and every public method is
 * synchronized on the instance so that opening, previewing and closing do not interleave across
 * threads. Call openDriver before startPreview, and startPreview before requestPreviewFrame; out
 * of that order the later calls do nothing. closeDriver stops the preview before releasing, so a
 * pending one-shot callback is cleared first.
 */
package com.valdabex.wdsc.frame.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the scanner: opens it on a preview surface, hands out single preview
 * frames and switches the torch.
 */
public class CameraManager {
    private final Context context;
    /**
     * Null means closed; it is assigned only as the last step of openDriver, so a failure partway
     * through leaves it null.
     */
    private Camera camera;
    /**
     * True between startPreview and stopPreview; it keeps start and stop from running twice and
     * gates requestPreviewFrame.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the first back camera (or camera 0) and shows its preview on the holder, turned to
     * match the screen.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A second call while open returns at once and ignores the new holder.
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new IOException("No camera");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stays 0 when no back camera is found; the loop stops at the first back camera.
        int id = 0;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                break;
            }
        }
        // The info is read again because after the loop it holds the last camera checked, which
        // differs from id when no back camera exists (two front cameras leave info for camera 1
        // while id is 0).
        Camera.getCameraInfo(id, info);
        Camera theCamera = Camera.open(id);
        if (theCamera == null) {
            throw new IOException("Camera " + id + " could not be opened");
        }
        try {
            theCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The camera is released so a failed surface does not keep it locked, and the field
            // stays null.
            theCamera.release();
            throw e;
        }
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        if (rotation == Surface.ROTATION_90) {
            degrees = 90;
        } else if (rotation == Surface.ROTATION_180) {
            degrees = 180;
        } else if (rotation == Surface.ROTATION_270) {
            degrees = 270;
        }
        // Adding 360 keeps the result non-negative: sensor 90 with screen rotation 0 gives 90,
        // with rotation 90 gives 0, and with rotation 270 gives (90-270+360)%360 = 180.
        theCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        Camera.Parameters parameters = theCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Parameters are written back only when the mode is supported; otherwise the camera's
        // defaults stay.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            theCamera.setParameters(parameters);
        }
        camera = theCamera;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so no frame arrives after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the callback, once.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        // Ignored when no preview runs; because the callback is one-shot, the caller must ask
        // again for each frame.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized void openLight() {
        // The torch mode is preferred and plain flash-on is the fallback.
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON);
    }

    public synchronized void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Sets the first of the modes the camera supports; a camera without a flash is left as it is.
     */
    private void setFlashMode(String... modes) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported == null) {
            return;
        }
        // The modes are tried in the given order, and nothing changes if none is supported.
        for (String mode : modes) {
            if (supported.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
                return;
            }
        }
    }
}
