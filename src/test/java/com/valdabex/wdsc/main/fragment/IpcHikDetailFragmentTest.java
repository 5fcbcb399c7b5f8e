package com.valdabex.wdsc.main.fragment;

import static com.valdabex.wdsc.main.fragment.HikTab.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.main.DebugIPCDetailActivity;
import com.valdabex.wdsc.main.OverViewDebugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import standin.Cameras;

@RunWith(RobolectricTestRunner.class)
public class IpcHikDetailFragmentTest {

    @Before
    public void setUp() {
        Cameras.reset();
    }

    /** The request to add a picture to the gallery, or null. */
    private static Intent galleryScan() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void snapshotGoesToTheGalleryWebOpensTheCameraDebugTheOverview() throws IOException {
        // The snapshot is written to external storage, so the permission is granted before the
        // screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DebugIPCDetailActivity detail = Robolectric.buildActivity(DebugIPCDetailActivity.class, HikTab.login())
                .setup().get();
        // the live view starts half a second after the screen
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofMillis(600));

        detail.findViewById(R.id.tvSavePic).performClick();
        // The picture is saved after the click returns, so the test waits for the scan broadcast
        // rather than checking straight away.
        waitUntil(() -> galleryScan() != null);
        try (InputStream in = new FileInputStream(new File(galleryScan().getData().getPath()))) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so these two bytes show that the file
            // was written as a JPEG.
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }

        detail.findViewById(R.id.tvWeb).performClick();
        Intent web = HikTab.started(detail);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web button opens the camera's address over plain http, with no port or path added.
        assertEquals(Uri.parse("http://192.168.1.64"), web.getData());

        detail.findViewById(R.id.tvDeBug).performClick();
        Intent debug = HikTab.started(detail);
        // The debug button opens the overview screen and passes on type 2, the same type the
        // connect tab put in the detail intent.
        assertEquals(OverViewDebugActivity.class.getName(), debug.getComponent().getClassName());
        assertEquals(2, debug.getIntExtra("type", 0));
    }

    @Test
    public void leavingBeforeTheLiveViewStartsIsQuiet() {
        ActivityController<DebugIPCDetailActivity> detail = Robolectric.buildActivity(DebugIPCDetailActivity.class,
                HikTab.login()).setup();
        // The activity is destroyed before its half-second live view delay ends; idling 600 ms
        // afterwards lets any delayed task come due, and the test passes when nothing throws.
        detail.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
