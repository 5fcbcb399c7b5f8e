package com.valdabex.wdsc.main.fragment;

import static com.valdabex.wdsc.main.fragment.HikTab.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.main.DebugIPCDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import standin.Cameras;
import standin.HikNetSdk;

@RunWith(RobolectricTestRunner.class)
public class IpcHikConnectFragmentTest {

    @Before
    public void setUp() {
        Cameras.reset();
    }

    /**
     * Resolves a string resource, so assertions compare against the app's own text rather than a
     * copied literal.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void listsCamerasByIpAndRefreshSearchesAgain() {
        IpcHikConnectFragment tab = HikTab.open();
        assertNotNull(HikTab.row(tab, "192.168.1.64"));
        assertNotNull(HikTab.row(tab, "192.168.1.65"));

        // Moves the first hik camera to a new address, so a refresh that really searches again
        // must drop the .64 row and show a .70 row.
        Cameras.of("hik").get(0).set("ip", "192.168.1.70");
        tab.ivButtonRefresh.performClick();
        // Two cameras are still found after the move, so the count text settling on "2 IPC
        // Connected" marks the end of the new search.
        waitUntil(() -> tab.tvCount.getText().toString().equals("2 IPC Connected"));
        assertNotNull(HikTab.row(tab, "192.168.1.70"));
        assertNull(HikTab.row(tab, "192.168.1.64"));
    }

    @Test
    public void newCameraIsActivatedThenListedAsActivated() {
        IpcHikConnectFragment tab = HikTab.open();
        // The camera at .65 is expected to be new: connecting it with a password activates it,
        // hides the dialog's llParent and shows the success toast.
        Dialog dialog = HikTab.connect(tab, "192.168.1.65", "admin", "new12345");
        assertEquals(View.GONE, dialog.findViewById(R.id.llParent).getVisibility());
        assertEquals(text(R.string.info_success), ShadowToast.getTextOfLatestToast());
        // The test takes index 1 of the hik cameras to be the one at .65, and checks that
        // activation stored both the flag and the chosen password.
        Cameras.Camera camera = Cameras.of("hik").get(1);
        assertTrue(camera.getBool("activated"));
        assertEquals("new12345", camera.get("password"));

        // the list is cleared and searched again; the count is not reset meanwhile
        waitUntil(() -> HikTab.row(tab, "192.168.1.65") != null);
        // Clicking connect on the new row of the same camera must now open the login dialog rather
        // than the activation one.
        HikTab.row(tab, "192.168.1.65").findViewById(R.id.tvConnect).performClick();
        // an activated camera asks for a login, which has no contact field
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.edmobileOrEmail));
    }

    @Test
    public void loginAlertsAWrongPasswordAndOpensTheDetailOnTheRightOne() {
        IpcHikConnectFragment tab = HikTab.open();
        // A wrong password must end in an alert with the login_faile text and must not start any
        // activity.
        HikTab.connect(tab, "192.168.1.64", "admin", "wrong");
        waitUntil(() -> text(R.string.login_faile).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());

        // With the right password the detail screen is started with type 2, which the detail tests
        // also pass on to the debug screen.
        HikTab.connect(tab, "192.168.1.64", "admin", "hik12345");
        Intent intent = HikTab.started(tab.getActivity());
        assertEquals(2, intent.getIntExtra("type", 0));
        // Building the detail activity from the started intent checks that the intent carries
        // everything the screen shows: address, serial, model, firmware and DHCP state of the
        // camera at .64.
        DebugIPCDetailActivity detail = Robolectric.buildActivity(DebugIPCDetailActivity.class, intent).setup().get();
        assertEquals("IPC: 192.168.1.64", ((TextView) detail.findViewById(R.id.tvIp)).getText().toString());
        assertEquals("DSSI2CD0120180101AAWR000000001",
                ((TextView) detail.findViewById(R.id.tvSerialNumber)).getText().toString());
        assertEquals("DS-SI-2CD", ((TextView) detail.findViewById(R.id.tvModel)).getText().toString());
        assertEquals("V5.5.0 build 180101", ((TextView) detail.findViewById(R.id.tvSoftwareVersion)).getText().toString());
        assertEquals("OFF", ((TextView) detail.findViewById(R.id.tvDHCP)).getText().toString());
    }

    @Test
    public void searchFindsReachTheListOnTheMainThread() throws InterruptedException {
        IpcHikConnectFragment tab = HikTab.open();
        HikTab.refreshListsOnTheMainThread(tab.ivButtonRefresh, tab.rlList, tab.tvCount);
    }

    @Test
    public void loginToASlowCameraLeavesTheScreenFree() throws InterruptedException {
        IpcHikConnectFragment tab = HikTab.open();
        // The latch makes sure the worker thread already holds the HikNetSdk class lock before
        // connect is called; otherwise the login could run before the lock is taken and no
        // slowness would be tested.
        CountDownLatch answering = new CountDownLatch(1);
        // the camera (the SDK) takes two seconds to answer
        new Thread(() -> {
            // Any code that synchronizes on HikNetSdk.class has to wait up to two seconds while
            // this block sleeps.
            synchronized (HikNetSdk.class) {
                answering.countDown();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }).start();
        answering.await();
        // Connect plus 300 ms of main-looper idling must take under one second of wall time, well
        // below the two seconds the lock is held. The detail screen is still expected to be
        // started with type 2 once the login gets through.
        long start = System.nanoTime();
        HikTab.connect(tab, "192.168.1.64", "admin", "hik12345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        assertEquals(2, HikTab.started(tab.getActivity()).getIntExtra("type", 0));
    }
}
