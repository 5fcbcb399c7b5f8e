/*
 * Stand-in cameras (not a product part): the state of the cameras that the ONVIF, Hikvision-SDK and
 * Dahua-SDK stand-ins play, read from cameras.properties beside this folder. One table per process;
 * a change that needs a reboot is staged and applied by reboot().
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Cameras {

    public static final class Camera {
        public final String id;
        private final Map<String, String> values = new HashMap<>();
        private final Map<String, String> staged = new HashMap<>();

        Camera(String id) {
            this.id = id;
        }

        public synchronized String get(String key) {
            String v = values.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key) {
            String v = get(key);
            return v.isEmpty() ? 0 : Integer.parseInt(v.trim());
        }

        public boolean getBool(String key) {
            return Boolean.parseBoolean(get(key).trim());
        }

        /** Changes the value at once. */
        public synchronized void set(String key, Object value) {
            values.put(key, String.valueOf(value));
        }

        /** Changes the value at the next reboot. */
        public synchronized void stage(String key, Object value) {
            staged.put(key, String.valueOf(value));
        }

        /** The value as it will be after the next reboot. */
        public synchronized String pending(String key) {
            return staged.containsKey(key) ? staged.get(key) : get(key);
        }

        public synchronized void reboot() {
            values.putAll(staged);
            staged.clear();
        }
    }

    private static List<Camera> cameras;

    public static synchronized List<Camera> all() {
        if (cameras == null) {
            cameras = load();
        }
        return cameras;
    }

    public static List<Camera> of(String kind) {
        List<Camera> list = new ArrayList<>();
        for (Camera c : all()) {
            if (c.get("kind").equals(kind)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Back to the data file's state. */
    public static synchronized void reset() {
        cameras = null;
    }

    private static List<Camera> load() {
        Properties p = new Properties();
        try (InputStream in = Cameras.class.getResourceAsStream("/cameras.properties")) {
            p.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cameras.properties not on the class path", e);
        }
        List<Camera> list = new ArrayList<>();
        for (String id : p.getProperty("cameras", "").split(",")) {
            Camera c = new Camera(id.trim());
            for (String key : p.stringPropertyNames()) {
                if (key.startsWith(c.id + ".")) {
                    c.values.put(key.substring(c.id.length() + 1), p.getProperty(key));
                }
            }
            list.add(c);
        }
        return list;
    }
}
