/*
 * Runs the app inside a Robolectric test for a set time and prints what its screens show. launch
 * starts the camera server and sets the phone's permissions, location and Wi-Fi state. run then
 * opens the launcher activity and, every 100 ms, runs the main looper and opens any activity the
 * app has started since. The texts of each opened screen are printed by walking its view tree, and
 * the server is stopped in a finally block even if run throws.
 */
package com.valdabex.wdsc.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: plays the phone's part (permissions granted, location
 * on, Wi-Fi connected to the SSID given by -Dlaunch.ssid, the stand-in cameras on this machine),
 * launches the manifest's launcher activity and prints what each screen shows as it comes up.
 * Asserts nothing. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without -Dlaunch.ssid the phone reports the SSID "UTP-T2-0001".
        String ssid = System.getProperty("launch.ssid", "UTP-T2-0001");
        standInCameras();
        phone(app, ssid);
        try {
            run(app);
        } finally {
            standin.OnvifCameraServer.stop();
        }
    }

    private static void run(Application app) throws Exception {
        // Run length comes from -Dlaunch.seconds; Long.getLong falls back to 12 when the property
        // is missing or not a number.
        long seconds = Long.getLong("launch.seconds", 12);

        // An implicit MAIN/LAUNCHER intent limited to this app's package, resolved against the
        // manifest.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first match is named explicitly, since open reads the class from getComponent; with
        // no match, get(0) throws IndexOutOfBoundsException.
        Intent start = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        open(start, screens);
        // Wall-clock deadline in milliseconds, e.g. 12 s gives now + 12000.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Runs the tasks queued on the main looper, so posted work and handler messages of the
            // screens advance while this thread loops.
            shadowOf(Looper.getMainLooper()).idle();
            // Each call returns and removes one started intent, so two starts in one tick are
            // opened on consecutive ticks.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next, screens);
            }
        }
        System.out.println("\n>>> after " + seconds + " s");
        print(screens.get(screens.size() - 1).get());
    }

    /** Starts the screen as the system would: a new task clears the screens before it. */
    private static void open(Intent intent, List<ActivityController<? extends Activity>> screens) throws Exception {
        // Needs an explicit component; the class is loaded by name and must extend Activity, or
        // asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // With FLAG_ACTIVITY_CLEAR_TASK every earlier screen not yet destroyed is paused, stopped
        // and destroyed; without the flag they are left as they are.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> screen : screens) {
                if (!screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
        }
        System.out.println("\n>>> started " + type.getSimpleName());
        // setup takes the activity through create, start, resume and making it visible before it
        // is printed.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        print(screen.get());
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + " shows:");
        // Starting at the decor view prints the texts of the whole window, not only the content
        // layout.
        texts(activity.getWindow().getDecorView(), "  ");
    }

    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // The marker is added once and passed down, so every view under a hidden parent is
            // marked too; the indent does not grow with depth.
            indent = indent.contains("(hidden)") ? indent : indent + "(hidden) ";
        }
        // Empty texts are skipped, and line breaks become spaces so each text prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }

    /** The phone's state: what the system of a phone on the camera's Wi-Fi would report. */
    private static void phone(Application app, String ssid) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Code that checks the location setting reads it as high accuracy.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // getConnectionInfo now returns a WifiInfo carrying the given SSID.
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the per-type lookup and the active network are set, so either query sees Wi-Fi
        // connected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Because the broadcast is sticky, a receiver registered later for this action still gets
        // this network state when it registers.
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        System.out.println("phone: permissions granted, location on, Wi-Fi connected to \"" + ssid + "\"");
    }

    /** The cameras on the camera Wi-Fi: the ONVIF stand-in serves on this machine; the SDK stand-ins answer in-process. */
    private static void standInCameras() {
        standin.OnvifCameraServer.start();
        System.out.println("cameras: stand-ins of stubs/cameras.properties (ONVIF ones on this machine)");
    }
}
