package com.valdabex.wdsc.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.main.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shared dialogs open with their layouts and hand what was typed to their listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private SettingActivity activity;
    private final List<String> got = new ArrayList<>();

    @Before
    public void open() {
        LanguageUtils.setLanguagerecord(RuntimeEnvironment.getApplication(), 1);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void loadingDialogShows() {
        LoadingDialog d = new LoadingDialog();
        d.show();
        assertTrue(d.isShowing());
    }

    @Test
    public void loginHandsAccountToListener() {
        IpcLoginDialog login = new IpcLoginDialog(activity, "127.0.0.1", (user, pwd) -> got.addAll(Arrays.asList(user, pwd)));
        login.show();
        Dialog d = login.getDialog();
        assertTrue(((TextView) d.findViewById(R.id.tvAddress)).getText().toString().endsWith(" 127.0.0.1"));
        type(d, R.id.edName, "admin");
        d.findViewById(R.id.tvConnect).performClick();
        assertTrue(got.isEmpty());
        type(d, R.id.edPwd, "pw");
        d.findViewById(R.id.tvConnect).performClick();
        assertEquals(Arrays.asList("admin", "pw"), got);
    }

    @Test
    public void registerHandsAllThreeAndCloses() {
        IpcRegisterDialog reg = new IpcRegisterDialog(activity, "127.0.0.1", 1, (user, pwd, mail) -> got.addAll(Arrays.asList(user, pwd, mail)));
        reg.show();
        Dialog d = reg.getDialog();
        type(d, R.id.edName, "admin");
        type(d, R.id.edPwd, "pw");
        d.findViewById(R.id.tvConnect).performClick();
        assertTrue(got.isEmpty());
        type(d, R.id.edmobileOrEmail, "a@b.c");
        d.findViewById(R.id.tvConnect).performClick();
        assertEquals(Arrays.asList("admin", "pw", "a@b.c"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void registerType3LocksAdminAndHidesContact() {
        IpcRegisterDialog reg = new IpcRegisterDialog(activity, null, 3, (user, pwd, mail) -> got.addAll(Arrays.asList(user, pwd)));
        reg.show();
        Dialog d = reg.getDialog();
        assertEquals(View.GONE, d.findViewById(R.id.llParent).getVisibility());
        type(d, R.id.edPwd, "pw");
        d.findViewById(R.id.tvConnect).performClick();
        assertEquals(Arrays.asList("admin", "pw"), got);
    }
}
