package com.valdabex.wdsc.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.frame.recyclerView.recyclerview.LRecyclerView;
import com.valdabex.wdsc.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives MainActivity's HIK tab for the Hikvision tests. */
public final class HikTab {

    private HikTab() {
    }

    public static IpcHikConnectFragment open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a first start restarts MainActivity in the phone's language
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        main.findViewById(R.id.tvHIK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IpcHikConnectFragment tab = (IpcHikConnectFragment) main.getFragmentManager().findFragmentById(R.id.frgHik);
        waitUntil(() -> tab.tvCount.getText().toString().equals("2 IPC Connected"));
        return tab;
    }

    /** The list row showing this address, or null. */
    public static View row(IpcHikConnectFragment tab, String ip) {
        return row(tab.rlList, ip);
    }

    /** The row of a camera list (laid out first) showing this address, or null. */
    static View row(ViewGroup list, String ip) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tvIpcName);
            if (name != null && ip.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Refresh, then checks that the cameras reported meanwhile reach the list on the main thread alone. */
    static void refreshListsOnTheMainThread(View refresh, LRecyclerView list, TextView count) throws InterruptedException {
        refresh.performClick();
        int cleared = list.getAdapter().getItemCount();
        // the search thread reports both cameras meanwhile; the list drawn waits for the main thread
        Thread.sleep(500);
        assertEquals(cleared, list.getAdapter().getItemCount());
        waitUntil(() -> count.getText().toString().equals("2 IPC Connected"));
    }

    /** Connect on the row; fills the dialog it opens with user and password and confirms it. */
    public static Dialog connect(IpcHikConnectFragment tab, String ip, String user, String password) {
        row(tab, ip).findViewById(R.id.tvConnect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edName)).setText(user);
        ((TextView) dialog.findViewById(R.id.edPwd)).setText(password);
        dialog.findViewById(R.id.tvConnect).performClick();
        return dialog;
    }

    /** Logs in on hik1 through the tab and returns the intent of the detail screen. */
    public static Intent login() {
        IpcHikConnectFragment tab = open();
        connect(tab, "192.168.1.64", "admin", "hik12345");
        return started(tab.getActivity());
    }

    /** The next activity that this one starts. */
    public static Intent started(Activity activity) {
        // also lets a debounced click listener take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void waitUntil(BooleanSupplier done) {
        com.valdabex.wdsc.Wait.until("the tab", done);
    }
}
