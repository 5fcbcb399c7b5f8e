package com.valdabex.wdsc.main;

import com.valdabex.wdsc.Wait;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.config.SPHelper;
import com.valdabex.wdsc.frame.onvif.DiscoveryThread;
import com.valdabex.wdsc.frame.onvif.onvif_interface.getOSD.OnvifOSd;
import com.valdabex.wdsc.frame.recyclerView.recyclerview.LRecyclerView;
import com.valdabex.wdsc.frame.soap.onvif.OnvifService;
import com.valdabex.wdsc.main.fragment.IpcDetailFragment;

import butterknife.internal.DebouncingOnClickListener;

import cn.nodemedia.NodePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.Cameras;
import standin.OnvifCameraServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ONVIF jobs (search, login, camera details, channel name, network settings, live view), through
 * the app's screens against the stand-in cameras on 127.0.0.x.
 */
@RunWith(RobolectricTestRunner.class)
public class OnvifJobsTest {

    private Application app;
    private final Cameras.Camera cam1 = Cameras.of("onvif").get(0);

    @Before
    public void setUp() throws ReflectiveOperationException {
        // ButterKnife's click guard is static; a test that ended mid-click leaves it shut.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        app = RuntimeEnvironment.getApplication();
        SPHelper.save(app, "language", 1);
        LanguageUtils.setLanguagerecord(app, 1);
        LanguageUtils.setLocale(app, 1);
        OnvifCameraServer.start();
    }

    @After
    public void tearDown() {
        OnvifCameraServer.stop();
        Cameras.reset();
    }

    @Test
    public void listsCamerasByIpAndSearchesAgain() {
        Activity main = openMainOnCameraWifi();
        TextView count = main.findViewById(R.id.tvCount);
        waitFor("2 cameras listed", () -> "2 IPC Connected".contentEquals(count.getText()));
        assertTrue(rowOf(main, "127.0.0.21") != null && rowOf(main, "127.0.0.22") != null);

        main.findViewById(R.id.ivButtonRefresh).performClick();
        assertEquals("0 IPC Connected", count.getText().toString());
        waitFor("found again", () -> "2 IPC Connected".contentEquals(count.getText()));
    }

    @Test
    public void loginWithSavedOrEnteredCredentials() {
        SPHelper.save(app, "userName_127.0.0.21", "admin");
        SPHelper.save(app, "password_127.0.0.21", "admin123");
        Activity main = openMainOnCameraWifi();
        waitFor("rows", () -> rowOf(main, "127.0.0.22") != null);

        rowOf(main, "127.0.0.21").findViewById(R.id.tvConnect).performClick();
        assertEquals("rtsp://admin:admin123@127.0.0.21:554/Profile_1", detailStartedFrom(main));

        rowOf(main, "127.0.0.22").findViewById(R.id.tvConnect).performClick();
        login("admin", "wrong");
        waitFor("login failed", () -> app.getString(R.string.login_faile)
                .contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        rowOf(main, "127.0.0.22").findViewById(R.id.tvConnect).performClick();
        login("admin", "admin456");
        assertEquals("rtsp://admin:admin456@127.0.0.22:554/Profile_2", detailStartedFrom(main));

        // The web screen on that camera answers its page's login with the one just used.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("data", "127.0.0.22")).setup().get();
        WebView page = web.findViewById(R.id.ip_webview);
        List<String> answers = new ArrayList<>();
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                answers.add(user + ":" + password);
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        shadowOf(page).getWebViewClient().onReceivedHttpAuthRequest(page, handler, "127.0.0.22", "camera");
        shadowOf(page).getWebViewClient().onReceivedHttpAuthRequest(page, handler, "127.0.0.21", "camera");
        assertEquals("[admin:admin456, cancel]", answers.toString());
    }

    @Test
    public void detailShowsCameraFactsAndOpensWebAndDebug() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loggedInTo(cam1);
        Activity detail = Robolectric.buildActivity(DebugIPCDetailActivity.class, new Intent(app, DebugIPCDetailActivity.class)
                .putExtra("data", "rtsp://admin:admin123@127.0.0.21:554/Profile_1")).setup().get();
        waitFor("facts", () -> text(detail, R.id.tvDeviceName).length() > 0 && text(detail, R.id.tvGateway).length() > 0
                && text(detail, R.id.tvMAC).length() > 0 && text(detail, R.id.tvEncode).length() > 0);
        assertEquals("StandIn|SI-ONVIF-200|V1.0.3|SIONVIF0001|HW-1|127.0.0.21|255.255.255.0|127.0.0.1|00-11-22-33-44-01|OFF|H264",
                String.join("|", text(detail, R.id.tvDeviceName), text(detail, R.id.tvModel), text(detail, R.id.tvFirmwareVersion),
                        text(detail, R.id.tvSerialNumber), text(detail, R.id.tvSoftwareVersion), text(detail, R.id.tvIpAddress),
                        text(detail, R.id.tvSubnetMask), text(detail, R.id.tvGateway), text(detail, R.id.tvMAC),
                        text(detail, R.id.tvDHCP), text(detail, R.id.tvEncode)));

        click(detail, R.id.tvSavePic);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        click(detail, R.id.tvWeb);
        assertEquals("http://127.0.0.21", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail, R.id.tvDeBug);
        Intent overview = shadowOf(detail).getNextStartedActivity();
        assertEquals(OverViewDebugActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals("127.0.0.1", overview.getStringExtra("data"));
    }

    @Test
    public void channelNameSavedOnCamera() throws InterruptedException {
        loggedInTo(cam1);
        Activity edit = openEdit("127.0.0.1", 0);
        EditText name = edit.findViewById(R.id.edDeviceName);
        waitFor("OSD text", () -> "Front door".contentEquals(name.getText()));
        name.setText("Gate A");
        save(edit);
        waitFor("saved", () -> app.getString(R.string.str_save_success).equals(ShadowToast.getTextOfLatestToast()));

        AtomicReference<String> shown = new AtomicReference<>();
        OnvifService.getInstance().requestGetOSDs(cam1Url("media"), new OnvifService.OnGetOSDListener() {
            @Override
            public void onSuccess(ArrayList<OnvifOSd> osds) {
                shown.set(osds.get(0).getPlainText());
            }

            @Override
            public void onFailure(String error) {
                shown.set(error);
            }
        });
        waitFor("GetOSDs", () -> shown.get() != null);
        assertEquals("Gate A", shown.get());
    }

    @Test
    public void cameraWithoutTextOsdGetsOneCreated() throws InterruptedException {
        cam1.set("channelName", "");
        loggedInTo(cam1);
        Activity edit = openEdit("127.0.0.1", 0);
        waitFor("loaded", () -> "127.0.0.21".contentEquals(((EditText) edit.findViewById(R.id.edIpAddress)).getText()));
        ((EditText) edit.findViewById(R.id.edDeviceName)).setText("Gate B");
        save(edit);
        waitFor("created", () -> "Gate B".equals(cam1.get("channelName")));
        assertEquals("udb_001", cam1.get("osdToken"));
    }

    @Test
    public void ipGatewayAndMaskSavedOnCamera() throws InterruptedException {
        loggedInTo(cam1);
        Activity edit = openEdit("127.0.0.1", 1);
        EditText ip = edit.findViewById(R.id.edIpAddress);
        EditText gateway = edit.findViewById(R.id.edGateWay);
        waitFor("interface", () -> "127.0.0.21".contentEquals(ip.getText()));
        assertEquals("127.0.0.1", gateway.getText().toString());

        ip.setText("127.0.0.300");
        assertEquals(app.getString(R.string.str_ip_error), save(edit));
        ip.setText("127.0.0.23");
        gateway.setText("127.0.1.1");
        assertEquals(app.getString(R.string.str_IP_Gateway_not_same_network), save(edit));
        gateway.setText("127.0.0.254");
        save(edit);
        waitFor("back on the main screen", () -> {
            Intent next = shadowOf(edit).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("127.0.0.23|127.0.0.254", cam1.get("ip") + "|" + cam1.get("gateway"));

        loggedInTo(cam1);
        Activity mask = openEdit("127.0.0.254", 2);
        EditText maskText = mask.findViewById(R.id.edSubNetMask);
        waitFor("mask", () -> "255.255.255.0".contentEquals(maskText.getText()));
        maskText.setText("255.255.0.0");
        save(mask);
        waitFor("mask saved", () -> "255.255.0.0".equals(cam1.get("mask")));

        // The camera reboots on the same address and a search finds it again.
        Activity main = openMainOnCameraWifi();
        waitFor("both found after the reboot", () -> rowOf(main, "127.0.0.23") != null && rowOf(main, "127.0.0.22") != null);
    }

    @Test
    public void networkSaveFailsWhenTheCameraCouldNotBeRead() throws InterruptedException {
        loggedInTo(cam1);
        OnvifService.getInstance().setUserNameAndPsw(cam1.get("user"), "wrong");
        Activity edit = openEdit("127.0.0.1", 1);
        waitFor("load failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) edit.findViewById(R.id.edIpAddress)).setText("127.0.0.23");
        ((EditText) edit.findViewById(R.id.edGateWay)).setText("127.0.0.254");
        assertEquals(app.getString(R.string.str_save_error), save(edit));
    }

    // ---- the phone and the app's state ----

    private Activity openMainOnCameraWifi() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("UTP-T2-0001");
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What a login leaves behind: the credentials in OnvifService and the service map. */
    private void loggedInTo(Cameras.Camera camera) {
        OnvifService.getInstance().setUserNameAndPsw(camera.get("user"), camera.get("password"));
        HashMap<String, String> services = new HashMap<>();
        services.put("device", cam1Url("device"));
        services.put("media", cam1Url("media"));
        MApplcation.getInstance().setServiceMap(services);
    }

    private String cam1Url(String service) {
        return "http://" + cam1.get("ip") + ":" + cam1.get("port") + "/onvif/" + service + "_service";
    }

    private Activity openEdit(String gateway, int type) {
        return Robolectric.buildActivity(EditDebugActivity.class, new Intent(app, EditDebugActivity.class)
                .putExtra("data", gateway).putExtra("type", type)).setup().get();
    }

    // ---- screen helpers ----

    private static View rowOf(Activity main, String ip) {
        ViewGroup list = main.findViewById(R.id.lrView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvIpcName);
            if (name != null && ip.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void login(String user, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edName)).setText(user);
        ((EditText) dialog.findViewById(R.id.edPwd)).setText(password);
        dialog.findViewById(R.id.tvConnect).performClick();
    }

    private static String detailStartedFrom(Activity main) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor("detail screen", () -> {
            next.set(shadowOf(main).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(DebugIPCDetailActivity.class.getName(), next.get().getComponent().getClassName());
        return next.get().getStringExtra("data");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        idle(50);
        activity.findViewById(id).performClick();
        idle(50);
    }

    /** Taps the title bar's save (which takes one tap a second) and returns the toast it ends with. */
    private static String save(Activity edit) throws InterruptedException {
        Thread.sleep(1100);
        ShadowToast.reset();
        edit.findViewById(R.id.titleSubmit).performClick();
        idle(50);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(String what, BooleanSupplier done) {
        Wait.until(what, done);
    }

    @Test
    public void loginToACameraWithoutH264EndsItsProgress() {
        Cameras.of("onvif").get(1).set("subEncoding", "H265");
        loginEndsItsProgress();
    }

    @Test
    public void loginToAnOlderCameraEndsItsProgress() {
        Cameras.of("onvif").get(1).set("olderServices", true);
        loginEndsItsProgress();
    }

    /** Logs in to onvif2 with its saved account; the progress ends and no live view opens. */
    private void loginEndsItsProgress() {
        SPHelper.save(app, "userName_127.0.0.22", "admin");
        SPHelper.save(app, "password_127.0.0.22", "admin456");
        Activity main = openMainOnCameraWifi();
        waitFor("rows", () -> rowOf(main, "127.0.0.22") != null);

        rowOf(main, "127.0.0.22").findViewById(R.id.tvConnect).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("progress ended", () -> !progress.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void liveViewGoesOnAfterAPause() throws ReflectiveOperationException {
        ActivityController<DebugIPCDetailActivity> detail = openLiveView();
        // a dialog or a permission prompt over the screen pauses it without stopping it
        detail.pause().resume();
        assertTrue(playerOf(detail).isPlaying());
    }

    @Test
    public void liveViewIsReleasedWithTheScreen() throws ReflectiveOperationException {
        ActivityController<DebugIPCDetailActivity> detail = openLiveView();
        NodePlayer player = playerOf(detail);
        detail.pause().stop().destroy();
        player.start();
        assertFalse("released", player.isPlaying());
    }

    private ActivityController<DebugIPCDetailActivity> openLiveView() {
        loggedInTo(cam1);
        return Robolectric.buildActivity(DebugIPCDetailActivity.class, new Intent(app, DebugIPCDetailActivity.class)
                .putExtra("data", "rtsp://admin:admin123@127.0.0.21:554/Profile_1")).setup();
    }

    private static NodePlayer playerOf(ActivityController<DebugIPCDetailActivity> detail) throws ReflectiveOperationException {
        Field field = IpcDetailFragment.class.getDeclaredField("nodePlayer");
        field.setAccessible(true);
        return (NodePlayer) field.get(detail.get().getFragmentManager().findFragmentById(R.id.flDetail));
    }

    @Test
    public void searchFindsReachTheListOnTheMainThread() throws InterruptedException {
        Activity main = openMainOnCameraWifi();
        TextView count = main.findViewById(R.id.tvCount);
        waitFor("2 cameras listed", () -> "2 IPC Connected".contentEquals(count.getText()));
        LRecyclerView list = main.findViewById(R.id.lrView);
        main.findViewById(R.id.ivButtonRefresh).performClick();
        int cleared = list.getAdapter().getItemCount();
        // both cameras answer the search meanwhile; the list drawn waits for the main thread
        Thread.sleep(1000);
        assertEquals(cleared, list.getAdapter().getItemCount());
    }

    @Test
    public void oneSearchFollowsAnother() throws InterruptedException {
        Activity main = openMainOnCameraWifi();
        waitFor("2 cameras listed", () -> rowOf(main, "127.0.0.22") != null);
        for (int second = 0; second < 5; second++) {
            Thread.sleep(100);
            idle(1000);
        }
        // a search listens for three seconds, so all of these still run
        long searches = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof DiscoveryThread).count();
        assertTrue(searches + " searches", searches < 16);
    }
}
