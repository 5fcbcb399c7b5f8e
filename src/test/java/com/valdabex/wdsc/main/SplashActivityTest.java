/*
 * Robolectric tests of the launcher entry. launch resolves the MAIN/LAUNCHER activity declared for
 * the package and builds it with that intent, so the tests cover the manifest's choice rather than
 * a named class. With a language record present, the splash hands over to MainActivity and
 * finishes. On a first run it stores a language taken from the system locale (1 by default, 2
 * under a zh qualifier) and restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK.
 */
package com.valdabex.wdsc.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.valdabex.wdsc.common.uitls.LanguageUtils;
import com.valdabex.wdsc.config.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Only the first match is used; the first test asserts that it is SplashActivity.
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    @Test
    public void launcherSplashHandsOverToMainActivity() throws Exception {
        // With a record present the splash takes its normal handoff path instead of first-run
        // language detection.
        LanguageUtils.setLanguagerecord(RuntimeEnvironment.getApplication(), 1);
        Activity splash = launch();
        assertEquals(SplashActivity.class, splash.getClass());
        // The handoff is checked only after 1.7 s of wall time and a looper drain; a shorter wait
        // risks finding no started activity yet.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunPicksEnglishFromTheSystemAndRestartsMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before launch nothing is stored, and the type reads 2.
        assertEquals(2, LanguageUtils.getLanguageType(app));
        Activity splash = launch();
        // The default passed is 2, so reading 1 proves launch wrote the value rather than the
        // default showing through.
        assertEquals(1, SPHelper.get(app, "language", 2));
        assertEquals(1, LanguageUtils.getLanguageType(app));
        assertEquals(1, LanguageUtils.getLanguagerecord(app));
        Intent restart = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task, so the splash does not stay underneath.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    @Config(qualifiers = "zh")
    public void firstRunPicksChineseOnAChineseSystem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        // Here the default is 0, so 2 can only be the stored value.
        assertEquals(2, SPHelper.get(app, "language", 0));
        // The chosen language is also applied to the application's configuration, not only saved.
        assertEquals("zh", app.getResources().getConfiguration().locale.getLanguage());
    }
}
