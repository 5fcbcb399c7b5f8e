/*
 * Stand-in for the vendor's native Dahua play library (not the vendor's code): play ports that
 * show a live stream on a surface. The stand-in cameras send no picture data, so a port draws
 * nothing and a captured picture is one plain grey frame.
 */
package com.company.PlaySDK;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IPlaySDK {

    public static final int PicFormat_JPEG = 1;

    private static final int FRAME_WIDTH = 64;
    private static final int FRAME_HEIGHT = 36;
    private static final int MAX_PORTS = 32;

    private static final class Port {
        SurfaceView surface;
        boolean playing;
        boolean sound;
    }

    private static final Map<Integer, Port> sPorts = new HashMap<>();

    /** A free port (1..MAX_PORTS), or 0 when all are taken. */
    public static synchronized int PLAYGetFreePort() {
        for (int port = 1; port <= MAX_PORTS; port++) {
            if (!sPorts.containsKey(port)) {
                sPorts.put(port, new Port());
                return port;
            }
        }
        return 0;
    }

    public static synchronized void PLAYReleasePort(int nPort) {
        sPorts.remove(nPort);
    }

    /** The surface the port draws on (null: none). */
    public static synchronized boolean PLAYSetDisplay(int nPort, SurfaceView surface) {
        Port port = sPorts.get(nPort);
        if (port == null) {
            return false;
        }
        port.surface = surface;
        return true;
    }

    public static synchronized boolean PLAYPlay(int nPort) {
        Port port = sPorts.get(nPort);
        if (port == null) {
            return false;
        }
        port.playing = true;
        return true;
    }

    public static synchronized boolean PLAYStop(int nPort) {
        Port port = sPorts.get(nPort);
        if (port == null || !port.playing) {
            return false;
        }
        port.playing = false;
        port.sound = false;
        return true;
    }

    /** Plays the stream's sound until PLAYStop. */
    public static synchronized boolean PLAYPlaySound(int nPort) {
        Port port = sPorts.get(nPort);
        if (port == null) {
            return false;
        }
        port.sound = true;
        return true;
    }

    /** Writes the frame the playing port shows to the file; only JPEG is made. */
    public static boolean PLAYCatchPicEx(int nPort, String sFileName, int ePicfomat) {
        synchronized (IPlaySDK.class) {
            Port port = sPorts.get(nPort);
            if (port == null || !port.playing || ePicfomat != PicFormat_JPEG) {
                return false;
            }
        }
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(sFileName)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            frame.recycle();
        }
    }
}
