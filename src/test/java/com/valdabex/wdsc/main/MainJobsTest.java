package com.valdabex.wdsc.main;

import com.valdabex.wdsc.Wait;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.config.SPHelper;
import com.valdabex.wdsc.frame.camera.scanner.ScannerActivity;
import com.valdabex.wdsc.frame.image.PreviewImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Cameras;
import standin.OnvifCameraServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs (camera Wi-Fi check, brand tabs, permissions, QR scanner, settings, picture
 * preview) through MainActivity as the program starts it, on a phone whose Wi-Fi state the tests set
 * (the host's part), against the stand-in cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private static final String CAMERA_WIFI = "UTP-T2-0001";

    private Application app;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        SPHelper.save(app, "language", 1);
        LanguageUtils.setLanguagerecord(app, 1);
        LanguageUtils.setLocale(app, 1);
        OnvifCameraServer.start();
        // ButterKnife's click debounce is static: a click whose re-enable never ran must not carry over.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        OnvifCameraServer.stop();
        Cameras.reset();
    }

    @Test
    public void offCameraWifiUnconnectedPanelRecheckedEachSecond() {
        MainActivity main = start("Home", true);
        assertTrue(fragment(main, R.id.frIpConnect).isHidden() && !fragment(main, R.id.frIpUnConnect).isHidden());

        ssid(CAMERA_WIFI);
        assertTrue(fragment(main, R.id.frIpConnect).isHidden());
        idle(1000);
        assertTrue(!fragment(main, R.id.frIpConnect).isHidden() && fragment(main, R.id.frIpUnConnect).isHidden());
        assertEquals("Model: " + CAMERA_WIFI, text(main, R.id.tvAddres));
    }

    @Test
    public void onCameraWifiChineseModelAndOnvifTabSearching() {
        SPHelper.save(app, "language", 2);
        LanguageUtils.setLocale(app, 2);
        MainActivity main = start(CAMERA_WIFI, true);
        assertEquals("型号: " + CAMERA_WIFI, text(main, R.id.tvAddres));
        assertEquals(View.VISIBLE, indicator(main, R.id.tvOnvif));
        assertEquals(View.INVISIBLE, indicator(main, R.id.tvHIK));
        waitFor(() -> "找到2个IPC".equals(count(main, R.id.frgOnvif)));
    }

    @Test
    public void tabsSwitchListsEachSearchingStandIns() {
        MainActivity main = start(CAMERA_WIFI, true);
        int[][] tabs = {{R.id.tvHIK, R.id.frgHik}, {R.id.tvDAHUA, R.id.frgDahua}, {R.id.tvOnvif, R.id.frgOnvif}};
        for (int[] tab : tabs) {
            click(main, tab[0]);
            for (int[] other : tabs) {
                assertEquals(other == tab, !fragment(main, other[1]).isHidden());
                assertEquals(other == tab ? View.VISIBLE : View.INVISIBLE, indicator(main, other[0]));
            }
            waitFor(() -> "2 IPC Connected".equals(count(main, tab[1])));
        }
    }

    @Test
    public void wifiStateAndLocationAskedLocationOffLeadsToSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        joinWifi("Home", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_WIFI_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.local_server_open), shadowOf(dialog).getMessage().toString());
        shadowOf(main).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Wi-Fi state is a normal permission, which a phone grants at install.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_local), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An interrupted request comes back with both arrays empty.
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void scannerJoinsQrWifiAndTogglesTorch() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        MainActivity main = start("Home", true);
        click(main, R.id.ivScanner);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "cameraManager"), "camera");

        wifi.setWifiEnabled(false);
        shadowOf(camera).invokePreviewCallback(qrFrame("WIFI:T:WPA;S:UTP-T2-0009;P:12345678;;"));
        waitFor(() -> wifi.isWifiEnabled());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        idle(2000);
        shadowOf(camera).invokePreviewCallback(qrFrame("WIFI:T:WPA;S:UTP-T2-0009;P:12345678;;"));
        waitFor(() -> !wifi.getConfiguredNetworks().isEmpty());
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"UTP-T2-0009\"", added.SSID);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals("\"12345678\"", added.preSharedKey);
        assertEquals("Please join the Wi-Fi: UTP-T2-0009",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(wifi).setAddNetworkFailure();
        idle(2000);
        shadowOf(camera).invokePreviewCallback(qrFrame("WIFI:T:nopass;S:Other;;"));
        waitFor(() -> app.getString(R.string.permission_scanner_wifi_fail)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        View torch = ((ViewGroup) scanner.findViewById(R.id.autoscanner_view)).getChildAt(0);
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // A code whose last value has no closing semicolon is read to its end.
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        idle(2000);
        shadowOf(camera).invokePreviewCallback(qrFrame("WIFI:T:nopass;S:Other"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
    }

    @Test
    public void wifiRecheckedOnEachResumeAndNoMoreOnceTheScreenIsGone() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        joinWifi("Home", true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        idle(50);
        // The phone is on the camera Wi-Fi at one resume and off it at the next.
        screen.pause();
        ssid(CAMERA_WIFI);
        screen.resume();
        idle(50);
        assertFalse(fragment(main, R.id.frIpConnect).isHidden());
        screen.pause();
        ssid("Home");
        screen.resume();
        idle(50);
        assertTrue(fragment(main, R.id.frIpConnect).isHidden() && !fragment(main, R.id.frIpUnConnect).isHidden());

        // Left off the camera Wi-Fi, with a Wi-Fi change while stopped: no check stays pending.
        screen.pause().stop();
        joinWifi("Office", true);
        idle(50);
        screen.destroy();
        idle(3000);
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            assertFalse(m.getTarget() != null && m.getTarget().getClass().getEnclosingClass() == MainActivity.class);
        }
    }

    @Test
    public void settingsIconOpensSettings() {
        MainActivity main = start("Home", true);
        click(main, R.id.ivSetting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewPagesBothImagesTapClosesLongPressSaves() throws Exception {
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getCacheDir(), "picture" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file.getPath());
        }
        MainActivity main = start("Home", true);
        PreviewImageActivity.getInstance(main, files, 0);
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_page);
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> pager.getChildCount() == 2 && loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(1)));

        ImageView image = pager.getChildAt(0).findViewById(R.id.iv_content_vpp);
        image.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
        image.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void wifiGateMatchesUnquotedSsidOnlyWhileConnected() {
        MainActivity main = start("Home", true);
        assertFalse(main.isWifiConnect());
        joinWifi("my-utp-t2-cam", true);
        assertTrue(main.isWifiConnect());
        joinWifi(CAMERA_WIFI, false);
        assertFalse(main.isWifiConnect());
        assertEquals("UTP-T2", main.whetherToRemoveTheDoubleQuotationMarks("\"UTP-T2\""));
        assertEquals("\"UTP-T2", main.whetherToRemoveTheDoubleQuotationMarks("\"UTP-T2"));
    }

    // ---- the phone ----

    /** Starts the main screen on a phone with its permissions granted, location on and this Wi-Fi. */
    private MainActivity start(String ssid, boolean connected) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        joinWifi(ssid, connected);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(50);
        return main;
    }

    /** The phone's Wi-Fi: on this SSID, connected or not; the sticky broadcast says so too. */
    private void joinWifi(String ssid, boolean connected) {
        ssid(ssid);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo network = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    private void ssid(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** A 640x480 NV21 preview frame showing the text as a QR code. */
    private static byte[] qrFrame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (code.get(x, y)) {
                    frame[(y + 40) * 640 + x + 120] = 0;
                }
            }
        }
        return frame;
    }

    // ---- screen helpers ----

    /** A page is ready once its picture arrived: tap and long-press are set then. */
    private static boolean loaded(View page) {
        return page.findViewById(R.id.iv_content_vpp).hasOnClickListeners();
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle(50);
    }

    private static Fragment fragment(MainActivity main, int id) {
        return main.getFragmentManager().findFragmentById(id);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String count(MainActivity main, int fragmentId) {
        return ((TextView) fragment(main, fragmentId).getView().findViewById(R.id.tvCount)).getText().toString();
    }

    /** Visibility of the tab's indicator (child 1 of the tab's layout). */
    private static int indicator(MainActivity main, int tabId) {
        return ((ViewGroup) main.findViewById(tabId).getParent()).getChildAt(1).getVisibility();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier done) {
        Wait.until("the screen", done);
    }
}
