package com.valdabex.wdsc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.common.uitls.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ping runs the system ping against loopback only.
 */
@RunWith(RobolectricTestRunner.class)
public class PingTestActivityTest {
    private PingTestActivity ping;
    private TextView test;
    private TextView content;

    @Before
    public void open() {
        // Records language 1 before the activity is built, so the screen starts with a recorded
        // language as on a run after the first.
        LanguageUtils.setLanguagerecord(RuntimeEnvironment.getApplication(), 1);
        ping = Robolectric.buildActivity(PingTestActivity.class).setup().get();
        test = ping.findViewById(R.id.tvTest);
        content = ping.findViewById(R.id.tvPingContent);
    }

    /**
     * Idling after the click runs whatever the click posted, so the button label is current when
     * the caller asserts on it.
     */
    private void tap() {
        test.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Never fails by itself: on timeout it just returns and the caller's assertions decide. With
     * 20000 ms that is about 200 rounds of 100 ms sleeps.
     */
    private void waitFor(long ms, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !content.getText().toString().contains(text)) {
            Thread.sleep(100);
            // Without this drain, updates posted to the main looper would never reach the content
            // view, and the loop would spin until the deadline.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pingShowsOutputThenSuccess() throws Exception {
        // The address field is still empty here, so the tap must not start a run and the label
        // stays on the test label.
        tap();
        assertEquals(ping.getString(R.string.str_test), test.getText().toString());
        ((EditText) ping.findViewById(R.id.edAddress)).setText("127.0.0.1");
        tap();
        assertEquals(ping.getString(R.string.str_stop), test.getText().toString());
        // A timeout does not fail here; the asserts below pass the whole output as their message,
        // so a failure shows what did arrive.
        waitFor(20000, "Success");
        String out = content.getText().toString();
        assertTrue(out, out.contains("from 127.0.0.1"));
        assertTrue(out, out.trim().endsWith("Success"));
        assertEquals(ping.getString(R.string.str_test), test.getText().toString());
    }

    @Test
    public void stopCancelsThePing() throws Exception {
        ((EditText) ping.findViewById(R.id.edAddress)).setText("127.0.0.1");
        tap();
        // The second tap comes immediately after the first, while the run is active, and acts as
        // stop.
        tap();
        assertEquals(ping.getString(R.string.str_test), test.getText().toString());
        // This wait is expected to time out: it gives a run that was not cancelled four seconds to
        // print Success.
        waitFor(4000, "Success");
        assertFalse(content.getText().toString().contains("Success"));
    }
}
