package com.valdabex.wdsc.main.fragment;

import static com.valdabex.wdsc.main.fragment.DahuaTab.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.main.DebugIPCDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Cameras;

@RunWith(RobolectricTestRunner.class)
public class IpcDaHuaConnectFragmentTest {

    @Before
    public void setUp() {
        Cameras.reset();
    }

    /**
     * Resolves a string resource through the application, so expected toasts and hints follow the
     * app's current language.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void listsCamerasByIpAndRefreshSearchesAgain() {
        IpcDaHuaConnectFragment tab = DahuaTab.open();
        assertNotNull(DahuaTab.row(tab, "192.168.1.108"));
        assertNotNull(DahuaTab.row(tab, "192.168.1.109"));

        // Giving the first camera a new IP and MAC makes refresh see a different device in its
        // place.
        Cameras.of("dahua").get(0).set("ip", "192.168.1.120");
        Cameras.of("dahua").get(0).set("mac", "3c:ef:8c:00:00:09");
        tab.ivButtonRefresh.performClick();
        // The count stays at 2 after refresh, so the moved camera replaces its old entry rather
        // than being added beside it.
        waitUntil(() -> tab.tvCount.getText().toString().equals("2 IPC Connected"));
        assertNotNull(DahuaTab.row(tab, "192.168.1.120"));
        // The old address must be gone, proving refresh rebuilds the list instead of appending.
        assertNull(DahuaTab.row(tab, "192.168.1.108"));
    }

    @Test
    public void newCameraIsInitialisedWithTheContactOfItsResetWay() {
        IpcDaHuaConnectFragment tab = DahuaTab.open();
        // dahua2 resets its password by e-mail
        Dialog dialog = DahuaTab.connect(tab, "192.168.1.109", "admin", "new12345", "me@example.com");
        // The contact field's hint asks for an e-mail, matching this camera's reset method.
        assertEquals(text(R.string.str_email), ((TextView) dialog.findViewById(R.id.edmobileOrEmail)).getHint().toString());
        // Initialisation finishes after the click returns, so the success toast is awaited rather
        // than read at once.
        waitUntil(() -> text(R.string.init_device_success).equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 in the Dahua set is the .109 camera that was just initialised.
        Cameras.Camera camera = Cameras.of("dahua").get(1);
        assertTrue(camera.getBool("initialised"));
        assertEquals("new12345", camera.get("password"));
        assertEquals("me@example.com", camera.get("resetContact"));
    }

    @Test
    public void loginTellsAWrongPasswordAndOpensTheDetailOnTheRightOne() {
        IpcDaHuaConnectFragment tab = DahuaTab.open();
        DahuaTab.connect(tab, "192.168.1.108", "admin", "wrong");
        waitUntil(() -> text(R.string.NET_LOGIN_ERROR_PASSWORD).equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must not start the detail screen.
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());

        DebugIPCDetailActivity detail = DahuaTab.detail(tab, "192.168.1.108", "admin", "dahua123");
        // Type 1 marks the detail as a Dahua camera, the same value the overview receives in the
        // detail test.
        assertEquals(1, detail.getIntent().getIntExtra("type", 0));
        assertEquals("IPC: 192.168.1.108", ((TextView) detail.findViewById(R.id.tvIp)).getText().toString());
        assertEquals("SI0A1B2C3D4E5F1", ((TextView) detail.findViewById(R.id.tvSerialNumber)).getText().toString());
        assertEquals("IPC-SI-HFW", ((TextView) detail.findViewById(R.id.tvDahuaModel)).getText().toString());
        // The detail fields come from the logged-in camera's data; here DHCP shows OFF.
        assertEquals("OFF", ((TextView) detail.findViewById(R.id.tvDHCP)).getText().toString());
    }

    @Test
    public void searchFindsReachTheListOnTheMainThread() throws InterruptedException {
        IpcDaHuaConnectFragment tab = DahuaTab.open();
        // Reuses the Hikvision check with the Dahua refresh button, list and count.
        HikTab.refreshListsOnTheMainThread(tab.ivButtonRefresh, tab.rlList, tab.tvCount);
    }

    @Test
    public void leavingWhileALoginRunsIsQuiet() {
        IpcDaHuaConnectFragment tab = DahuaTab.open();
        Activity main = tab.getActivity();
        DahuaTab.connect(tab, "192.168.1.108", "admin", "dahua123");
        // The fragment is removed while the login is still running.
        leave(tab);
        // Once the login ends, nothing is started on the activity the fragment belonged to.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingWhileAnInitialisationRunsIsQuiet() {
        IpcDaHuaConnectFragment tab = DahuaTab.open();
        DahuaTab.connect(tab, "192.168.1.109", "admin", "new12345", "me@example.com");
        leave(tab);
        // The camera is still initialised even though the fragment was removed before the work
        // ended.
        assertTrue(Cameras.of("dahua").get(1).getBool("initialised"));
    }

    /** The user leaves the tab while its progress shows; waits for the work to end. */
    private static void leave(IpcDaHuaConnectFragment tab) {
        // The latest dialog at this point is the progress dialog shown after confirming, captured
        // before the fragment goes away.
        Dialog progress = ShadowDialog.getLatestDialog();
        // commitNow removes the fragment synchronously, so the removal has happened before the
        // wait starts.
        tab.getFragmentManager().beginTransaction().remove(tab).commitNow();
        // The wait ends only when the progress dialog closes, so the background work has finished
        // and reported back after the removal.
        waitUntil(() -> !progress.isShowing());
    }
}
