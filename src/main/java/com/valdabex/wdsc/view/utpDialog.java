package com.valdabex.wdsc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valdabex.wdsc.R;

/**
 * Message dialogs that send the user to a system settings page (permissions, location, Wi-Fi).
 */
public class utpDialog {

    public utpDialog() {
    }

    /**
     * Shows the message; the open button starts the settings action.
     */
    public void checkPermissionDialog(Activity activity, String msg, String title, String action) {
        showSettingsDialog(activity, msg, title, action);
    }

    public void checkPermissionDialog(String msg, Activity activity, String title, String action) {
        showSettingsDialog(activity, msg, title, action);
    }

    /**
     * Shows the message with only an OK button.
     */
    public void checkPermissionDialog(Activity activity, String msg, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.Dialog_alert_yes, null)
                .show();
    }

    /**
     * ACTION_APPLICATION_DETAILS_SETTINGS opens this app's own details page.
     */
    private void showSettingsDialog(final Activity activity, String msg, String title, final String action) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.str_jump_to, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(action);
                        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) {
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        }
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .show();
    }
}
