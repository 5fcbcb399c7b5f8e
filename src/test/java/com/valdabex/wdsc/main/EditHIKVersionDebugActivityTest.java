package com.valdabex.wdsc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.hikvision.netsdk.HCNetSDK;
import com.valdabex.wdsc.R;
import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.frame.hik.control.SDKGuider;
import com.valdabex.wdsc.main.fragment.HikTab;
import com.valdabex.wdsc.main.fragment.IpcHikConnectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Cameras;
import standin.HikNetSdk;

@RunWith(RobolectricTestRunner.class)
public class EditHIKVersionDebugActivityTest {

    private Cameras.Camera camera;

    @Before
    public void setUp() {
        Cameras.reset();
        camera = Cameras.of("hik").get(0);
        // a closed session first, so that the login under test does not get user id 0
        new SDKGuider();
        HikNetSdk.logout(HikNetSdk.login("192.168.1.64", 8000, "admin", "hik12345"));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Logs in, opens the overview from the detail screen and the edit screen from the row. */
    private static EditHIKVersionDebugActivity edit(int row) {
        DebugIPCDetailActivity detail = Robolectric.buildActivity(DebugIPCDetailActivity.class, HikTab.login())
                .setup().get();
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofMillis(600));
        detail.findViewById(R.id.tvDeBug).performClick();
        OverViewDebugActivity overview = Robolectric.buildActivity(OverViewDebugActivity.class, HikTab.started(detail))
                .setup().get();
        overview.findViewById(row).performClick();
        EditHIKVersionDebugActivity edit = Robolectric.buildActivity(EditHIKVersionDebugActivity.class,
                HikTab.started(overview)).setup().get();
        shadowOf(edit.getMainLooper()).idleFor(Duration.ofMillis(200));
        return edit;
    }

    private static void save(EditHIKVersionDebugActivity edit) throws InterruptedException {
        // the submit takes one click a second, by the wall clock
        Thread.sleep(1000);
        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.titleSubmit).performClick();
        shadowOf(edit.getMainLooper()).idle();
        // the camera is written on a thread of its own; every save here ends with a toast
        HikTab.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static void assertSavedAndBackToMain(EditHIKVersionDebugActivity edit) {
        assertEquals(text(R.string.str_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), HikTab.started(edit).getComponent().getClassName());
    }

    @Test
    public void channelNameIsReadAndSavedOnTheCamera() throws InterruptedException {
        EditHIKVersionDebugActivity edit = edit(R.id.lvChannelName);
        assertEquals("Lobby", edit.edDeviceName.getText().toString());
        edit.edDeviceName.setText("Back door");
        save(edit);
        assertEquals("Back door", camera.get("channelName"));
        assertSavedAndBackToMain(edit);
    }

    @Test
    public void networkIsCheckedThenAppliedAtTheRebootAndFoundThere() throws InterruptedException {
        EditHIKVersionDebugActivity edit = edit(R.id.lvNetworkInterface);
        edit.edIpAddress.setText("192.168.1.300");
        save(edit);
        assertEquals(text(R.string.str_ip_error), ShadowToast.getTextOfLatestToast());
        edit.edIpAddress.setText("10.0.0.70");
        save(edit);
        assertEquals(text(R.string.str_IP_Gateway_not_same_network), ShadowToast.getTextOfLatestToast());

        edit.edIpAddress.setText("192.168.1.70");
        save(edit);
        assertEquals("192.168.1.70", camera.get("ip"));
        assertSavedAndBackToMain(edit);
        IpcHikConnectFragment tab = HikTab.open();
        assertNull(HikTab.row(tab, "192.168.1.64"));
        assertNotNull(HikTab.row(tab, "192.168.1.70"));
    }

    @Test
    public void networkSaveStopsWhenTheCameraCannotBeRead() throws InterruptedException {
        EditHIKVersionDebugActivity edit = edit(R.id.lvNetworkInterface);
        // the camera restarts meanwhile, so its configuration cannot be read
        HCNetSDK.getInstance().NET_DVR_RebootDVR(MApplcation.getInstance().getmDahuaDevice().getId());
        save(edit);
        assertEquals(text(R.string.str_save_error), ShadowToast.getTextOfLatestToast());
        assertEquals("192.168.1.64", camera.pending("ip"));
    }

    @Test
    public void maskIsCheckedThenApplied() throws InterruptedException {
        EditHIKVersionDebugActivity edit = edit(R.id.lvMask);
        assertEquals("255.255.255.0", edit.edSubNetMask.getText().toString());
        edit.edSubNetMask.setText("255.255.0");
        save(edit);
        assertEquals(text(R.string.str_mask_error), ShadowToast.getTextOfLatestToast());
        edit.edSubNetMask.setText("255.255.0.0");
        save(edit);
        assertEquals("255.255.0.0", camera.get("mask"));
        assertSavedAndBackToMain(edit);
    }
}
