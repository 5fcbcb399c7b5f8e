/*
 * Robolectric tests of the settings screen, each building SettingActivity in English and clicking
 * one of its rows. The about row shows the package versionName and copies it with a toast. The IP
 * dialog ignores an empty address and opens a typed one as an http ACTION_VIEW. Help starts
 * ConnectCourseActivity titled Help. Choosing Chinese in LanguageActivity stores type 2, restarts
 * MainActivity and switches the app's strings.
 */
package com.valdabex.wdsc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valdabex.wdsc.R;
import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.config.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings branch: about row, IP dialog, help, and the language choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void english() {
        Context app = RuntimeEnvironment.getApplication();
        // English is fixed in three places (the record, the saved "language" preference and the
        // locale), so labels and strings compare against English text.
        LanguageUtils.setLanguagerecord(app, 1);
        SPHelper.save(app, "language", 1);
        // Applying the locale to the application makes getString return English here; the Chinese
        // test later checks that the same resources flip.
        LanguageUtils.setLocale(app, 1);
    }

    /**
     * Each row reuses the id lineRight, so the lookup is scoped to the row view first; otherwise
     * findViewById would return whichever lineRight comes first.
     */
    private static String right(SettingActivity settings, int row) {
        return ((TextView) settings.findViewById(row).findViewById(R.id.lineRight)).getText().toString();
    }

    /**
     * Idling lets posted work such as the toast, dialog or started activity happen before the
     * caller inspects it.
     */
    private static void click(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsVersionAndCopiesIt() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The expected version comes from the package manager, so the test holds for any
        // versionName as long as it is not null.
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        assertNotNull(version);
        assertEquals(version, right(settings, R.id.lvAbout));
        click(settings, R.id.lvAbout);
        ClipboardManager cm = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied version must be the text of the primary clip's first item.
        assertEquals(version, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(settings.getString(R.string.str_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ipDialogOpensAddressInBrowser() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.lvIp);
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming with the name field empty must start no activity; only after an address is
        // typed does the browser intent appear.
        d.findViewById(R.id.tvConnect).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        ((EditText) d.findViewById(R.id.edName)).setText("127.0.0.1");
        d.findViewById(R.id.tvConnect).performClick();
        Intent browse = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1", browse.getDataString());
        d.findViewById(R.id.tvCancle).performClick();
        // Cancel must dismiss the dialog, not just hide its contents.
        assertFalse(d.isShowing());
    }

    @Test
    public void helpOpensConnectCourse() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.lvHelp);
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(ConnectCourseActivity.class.getName(), help.getComponent().getClassName());
        // The course screen is built from the very intent the help row started, so whatever extras
        // that intent carries decide the title checked below.
        ConnectCourseActivity course = Robolectric.buildActivity(ConnectCourseActivity.class, help).setup().get();
        assertEquals("Help", ((TextView) course.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void choosingChineseSavesAppliesAndRestarts() {
        assertEquals("English", right(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.lvlanguage));
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // A single click on the Chinese radio button saves and applies the choice; no confirm step
        // follows.
        language.findViewById(R.id.rbtnCn).performClick();
        assertEquals(2, LanguageUtils.getLanguageType(language));
        assertEquals(MainActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        // The application's own resources now resolve Chinese, not just the language screen's.
        assertEquals("设置", RuntimeEnvironment.getApplication().getString(R.string.str_setting));
        // A freshly built settings screen reads the new choice, showing the Chinese label on its
        // language row.
        assertEquals("中文", right(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.lvlanguage));
    }
}
