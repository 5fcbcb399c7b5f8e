/*
 * Test helpers that drive MainActivity's DAHUA tab. open grants the Wi-Fi, location and storage
 * permissions, builds MainActivity, switches to the tab and blocks until the search reports two
 * cameras. The other helpers take the fragment open returns: row finds a camera's list row via
 * HikTab's lookup, and connect fills and confirms the dialog that row opens. detail goes on to
 * build DebugIPCDetailActivity from the intent the app then starts.
 */
package com.valdabex.wdsc.main.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.main.DebugIPCDetailActivity;
import com.valdabex.wdsc.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Drives MainActivity's DAHUA tab for the Dahua tests. */
public final class DahuaTab {

    private DahuaTab() {
    }

    public static IpcDaHuaConnectFragment open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities started during setup, such as a first-run restart, so later
        // getNextStartedActivity calls see only what the tab starts.
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.tvDAHUA));
        IpcDaHuaConnectFragment tab = (IpcDaHuaConnectFragment) main.getFragmentManager().findFragmentById(R.id.frgDahua);
        // Blocks until the count reads exactly "2 IPC Connected", which ties these helpers to
        // English strings and to a search that finds two cameras.
        waitUntil(() -> tab.tvCount.getText().toString().equals("2 IPC Connected"));
        return tab;
    }

    /** The list row showing this address. */
    public static View row(IpcDaHuaConnectFragment tab, String ip) {
        return HikTab.row(tab.rlList, ip);
    }

    /** Connect on the row, then fill and confirm the dialog it opens. */
    public static Dialog connect(IpcDaHuaConnectFragment tab, String ip, String... fields) {
        row(tab, ip).findViewById(R.id.tvConnect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fields fill by position: name, password, then contact. Two fields leave the contact
        // empty, and a fourth would index past ids and throw ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.edName, R.id.edPwd, R.id.edmobileOrEmail};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        // Confirm is clicked even when no fields were passed.
        dialog.findViewById(R.id.tvConnect).performClick();
        return dialog;
    }

    /** Logs in from the row and opens the detail screen the app starts. */
    public static DebugIPCDetailActivity detail(IpcDaHuaConnectFragment tab, String ip, String user, String password) {
        connect(tab, ip, user, password);
        // peek does not consume the intent, so the getNextStartedActivity call below still returns
        // it.
        waitUntil(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(DebugIPCDetailActivity.class, intent).setup().get();
    }

    /** Clicks, then lets the main looper run (ButterKnife's click debounce re-arms there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(BooleanSupplier done) {
        // Timeout and failure handling belong to the shared Wait helper; "the tab" is the label it
        // is given.
        com.valdabex.wdsc.Wait.until("the tab", done);
    }
}
