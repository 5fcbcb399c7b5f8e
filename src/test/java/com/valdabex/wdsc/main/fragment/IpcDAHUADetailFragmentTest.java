/*
 * Robolectric test of the Dahua detail screen, reached by logging in on 192.168.1.108. The
 * snapshot button saves a picture and broadcasts a media scan for it. Web opens the camera address
 * over http, and debug starts OverViewDebugActivity with type 1. Cameras.reset in setUp returns
 * the camera set to its starting state before the test.
 */
package com.valdabex.wdsc.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.main.DebugIPCDetailActivity;
import com.valdabex.wdsc.main.OverViewDebugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.Cameras;

@RunWith(RobolectricTestRunner.class)
public class IpcDAHUADetailFragmentTest {

    @Before
    public void setUp() {
        Cameras.reset();
    }

    @Test
    public void snapshotSavesAPictureWebOpensTheCameraDebugOpensTheOverview() {
        DebugIPCDetailActivity detail = DahuaTab.detail(DahuaTab.open(), "192.168.1.108", "admin", "dahua123");

        DahuaTab.click(detail.findViewById(R.id.tvSavePic));
        // The first broadcast must be the scan request, and its data path points at the saved
        // picture file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File picture = new File(scan.getData().getPath());
        assertTrue(picture.length() > 0);
        // Decoding to width 64 shows the file is a real image, not just non-empty bytes.
        assertEquals(64, BitmapFactory.decodeFile(picture.getPath()).getWidth());

        DahuaTab.click(detail.findViewById(R.id.tvWeb));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web button opens the camera's own address, http plus the IP logged into.
        assertEquals(Uri.parse("http://192.168.1.108"), web.getData());

        DahuaTab.click(detail.findViewById(R.id.tvDeBug));
        Intent debug = shadowOf(detail).getNextStartedActivity();
        assertEquals(OverViewDebugActivity.class.getName(), debug.getComponent().getClassName());
        // The overview receives type 1, the same extra the detail screen itself was started with.
        assertEquals(1, debug.getIntExtra("type", 0));
    }
}
