package com.valdabex.wdsc.main;

import static com.valdabex.wdsc.main.fragment.DahuaTab.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.main.fragment.DahuaTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Cameras;

@RunWith(RobolectricTestRunner.class)
public class EditDAHUADebugActivityTest {

    private Cameras.Camera camera;

    @Before
    public void setUp() {
        Cameras.reset();
        camera = Cameras.of("dahua").get(0);
    }

    /** Logged in to dahua1: detail → debug → the overview row → the edit screen it starts. */
    private EditDAHUADebugActivity edit(int row) {
        DebugIPCDetailActivity detail = DahuaTab.detail(DahuaTab.open(), "192.168.1.108", "admin", "dahua123");
        DahuaTab.click(detail.findViewById(R.id.tvDeBug));
        OverViewDebugActivity overview = Robolectric.buildActivity(OverViewDebugActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        DahuaTab.click(overview.findViewById(row));
        EditDAHUADebugActivity edit = Robolectric.buildActivity(EditDAHUADebugActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return edit;
    }

    /** Submit; the title's click listener takes one click a second (wall clock). */
    private static void save(EditDAHUADebugActivity edit) throws InterruptedException {
        Thread.sleep(1000);
        edit.findViewById(R.id.titleSubmit).performClick();
    }

    private static void set(EditDAHUADebugActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** After a save: the saved toast, then the main screen five seconds later. */
    private static void assertSavedAndBackToMain(EditDAHUADebugActivity edit) {
        waitUntil(() -> text(R.string.str_save_success).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent main = shadowOf(edit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void ipGatewayAndDhcpAreAppliedAndTheNextSearchShowsThem() throws InterruptedException {
        EditDAHUADebugActivity edit = edit(R.id.lvNetworkInterface);
        assertEquals("192.168.1.108", ((EditText) edit.findViewById(R.id.edIpAddress)).getText().toString());
        set(edit, R.id.edIpAddress, "192.168.1.300");
        save(edit);
        assertEquals(text(R.string.str_ip_error), ShadowToast.getTextOfLatestToast());

        set(edit, R.id.edIpAddress, "192.168.1.120");
        set(edit, R.id.edGateWay, "192.168.1.254");
        ((Switch) edit.findViewById(R.id.swChoose)).setChecked(true);
        save(edit);
        assertSavedAndBackToMain(edit);
        assertEquals("192.168.1.120", camera.get("ip"));
        assertEquals("192.168.1.254", camera.get("gateway"));
        assertEquals("true", camera.get("dhcp"));
        assertNotNull(DahuaTab.row(DahuaTab.open(), "192.168.1.120"));
    }

    @Test
    public void maskIsAppliedByARebootWhileStillLoggedIn() throws InterruptedException {
        EditDAHUADebugActivity edit = edit(R.id.lvMask);
        set(edit, R.id.edSubNetMask, "255.255.0");
        save(edit);
        assertEquals(text(R.string.str_mask_error), ShadowToast.getTextOfLatestToast());

        set(edit, R.id.edSubNetMask, "255.255.0.0");
        save(edit);
        assertSavedAndBackToMain(edit);
        assertEquals("255.255.0.0", camera.get("mask"));
    }

    @Test
    public void channelNameIsSaved() throws InterruptedException {
        EditDAHUADebugActivity edit = edit(R.id.lvChannelName);
        assertEquals("Gate", ((EditText) edit.findViewById(R.id.edDeviceName)).getText().toString());
        set(edit, R.id.edDeviceName, "Back yard");
        save(edit);
        assertSavedAndBackToMain(edit);
        assertEquals("Back yard", camera.get("channelName"));
    }
}
