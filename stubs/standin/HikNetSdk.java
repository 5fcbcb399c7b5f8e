/*
 * Stand-in for the Hikvision network SDK's native library (not a product part): the one state
 * that both bindings call into, the JNI one (com.hikvision.netsdk.HCNetSDK) and the JNA one
 * (com.bravolin.jna.HCNetSDKJNAInstance): init, the last error, the session table (user ids),
 * the live-view handles, and the stand-in Hikvision cameras (Cameras, kind "hik") behind them.
 * A camera is reached by its current IP and SDK port; nothing goes over the network.
 */
package standin;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class HikNetSdk {

    public static final int NOERROR = 0;
    public static final int PASSWORD_ERROR = 1;
    public static final int NOINIT = 3;
    public static final int NETWORK_FAIL_CONNECT = 7;
    public static final int PARAMETER_ERROR = 17;
    public static final int CREATEFILE_ERROR = 34;
    public static final int USERNOTEXIST = 47;
    /** Stand-in codes: login on a camera without a password yet, activation of one that has one. */
    public static final int NOT_ACTIVATED = 250;
    public static final int ALREADY_ACTIVATED = 251;

    private static final class Session {
        final Cameras.Camera camera;
        /** Set when the camera reboots: the connection is gone, only logout still works. */
        boolean dropped;

        Session(Cameras.Camera camera) {
            this.camera = camera;
        }
    }

    private static boolean initialised;
    private static volatile int lastError;
    private static final Map<Integer, Session> sessions = new HashMap<>();
    private static int nextUserId;
    private static final Map<Integer, Integer> previews = new HashMap<>();
    private static int nextPreview;

    public static synchronized boolean init() {
        initialised = true;
        return ok();
    }

    public static int getLastError() {
        return lastError;
    }

    public static synchronized boolean activate(String ip, int port, String password) {
        Cameras.Camera camera = reach(ip, port);
        if (camera == null) {
            return false;
        }
        if (camera.getBool("activated")) {
            return fail(ALREADY_ACTIVATED);
        }
        if (password.isEmpty()) {
            return fail(PARAMETER_ERROR);
        }
        camera.set("password", password);
        camera.set("activated", true);
        return ok();
    }

    /** Returns the new user id, or -1 (see getLastError). */
    public static synchronized int login(String ip, int port, String user, String password) {
        Cameras.Camera camera = reach(ip, port);
        if (camera == null) {
            return -1;
        }
        if (!camera.getBool("activated")) {
            fail(NOT_ACTIVATED);
            return -1;
        }
        if (!camera.get("user").equals(user) || !camera.get("password").equals(password)) {
            fail(PASSWORD_ERROR);
            return -1;
        }
        int userId = nextUserId++;
        sessions.put(userId, new Session(camera));
        ok();
        return userId;
    }

    /** Logging out a session that is already closed does nothing and succeeds. */
    public static synchronized boolean logout(int userId) {
        if (userId < 0 || userId >= nextUserId) {
            return fail(USERNOTEXIST);
        }
        sessions.remove(userId);
        Integer[] handles = previews.keySet().toArray(new Integer[0]);
        for (Integer handle : handles) {
            if (previews.get(handle) == userId) {
                previews.remove(handle);
            }
        }
        return ok();
    }

    /** The camera behind an open session, or null (see getLastError). */
    public static synchronized Cameras.Camera camera(int userId) {
        if (!initialised) {
            fail(NOINIT);
            return null;
        }
        Session session = sessions.get(userId);
        if (session == null) {
            fail(USERNOTEXIST);
            return null;
        }
        if (session.dropped) {
            fail(NETWORK_FAIL_CONNECT);
            return null;
        }
        ok();
        return session.camera;
    }

    /** Applies the staged settings; every session on the camera loses its connection. */
    public static synchronized boolean reboot(int userId) {
        Cameras.Camera camera = camera(userId);
        if (camera == null) {
            return false;
        }
        camera.reboot();
        for (Session session : sessions.values()) {
            if (session.camera == camera) {
                session.dropped = true;
            }
        }
        return ok();
    }

    /** Starts a live view of the channel (the cameras have one); returns its handle or -1. */
    public static synchronized int startPreview(int userId, int channel) {
        if (camera(userId) == null) {
            return -1;
        }
        if (channel != 1) {
            fail(PARAMETER_ERROR);
            return -1;
        }
        int handle = nextPreview++;
        previews.put(handle, userId);
        ok();
        return handle;
    }

    public static synchronized boolean isPreview(int handle) {
        return previews.containsKey(handle) ? ok() : fail(PARAMETER_ERROR);
    }

    public static synchronized boolean stopPreview(int handle) {
        return previews.remove(handle) != null ? ok() : fail(PARAMETER_ERROR);
    }

    /** Writes the live view's current picture as a small plain JPEG file. */
    public static synchronized boolean capture(int handle, String path) {
        if (!isPreview(handle) || camera(previews.get(handle)) == null) {
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff556677);
        try (OutputStream out = new FileOutputStream(path)) {
            if (!frame.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                return fail(CREATEFILE_ERROR);
            }
        } catch (IOException e) {
            return fail(CREATEFILE_ERROR);
        }
        return ok();
    }

    public static boolean fail(int error) {
        lastError = error;
        return false;
    }

    private static boolean ok() {
        lastError = NOERROR;
        return true;
    }

    private static Cameras.Camera reach(String ip, int port) {
        if (!initialised) {
            fail(NOINIT);
            return null;
        }
        for (Cameras.Camera camera : Cameras.of("hik")) {
            if (camera.get("ip").equals(ip) && camera.getInt("port") == port) {
                return camera;
            }
        }
        fail(NETWORK_FAIL_CONNECT);
        return null;
    }
}
