/*
 * Tests for the version check on the about screen and at the start of the main screen, and for the
 * view test screen. The answer of the check is set through the update.latest system property. Wifi
 * is faked through Robolectric's shadow of ConnectivityManager. The main looper is idled after
 * each check, because the answer shows up as a toast or dialog only then.
 */
package com.altetia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The version check against the update stand-in, and the view test screen.
 */
public class VersionCheckTest extends AppTestCase {

    /**
     * System properties are shared by the whole JVM, so the property is cleared after each test to
     * keep it from reaching the next one.
     */
    @After
    public void noUpdate() {
        System.clearProperty("update.latest");
    }

    static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as a connected wifi one; without it, the check answers only
        // with the no-wifi toast.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Checks that the newest dialog is showing and names 1.3, the version every test here sets
     * before it expects a dialog.
     */
    static AlertDialog updateDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("最新版本：1.3", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void aboutScreenShowsTheVersionAndGivesEachAnswerOfTheCheck() {
        AboutUsActivity about = launch(AboutUsActivity.class);
        assertEquals("当前版本：V1.2", text(about.getWindow().getDecorView(), R.id.text_version));
        // Even with a newer version set, the first check runs before wifi is faked and only toasts
        // the wifi message.
        System.setProperty("update.latest", "14 1.3");
        click(about, R.id.btn_check_version);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());

        onWifi();
        click(about, R.id.btn_check_version);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is dismissed before the next check.
        updateDialog().dismiss();

        // With 13 instead of 14 the check finds nothing newer: it toasts, relabels the button and
        // disables it, so it can't be pressed again.
        System.setProperty("update.latest", "13 1.2");
        click(about, R.id.btn_check_version);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals("当前已是最新版本", text(about.getWindow().getDecorView(), R.id.btn_check_version));
        assertFalse(about.findViewById(R.id.btn_check_version).isEnabled());
    }

    @Test
    public void mainScreenChecksForAnUpdateAtStart() {
        onWifi();
        System.setProperty("update.latest", "14 1.3");
        // Launching the main screen alone starts the check; wifi and the property must be set
        // before launch.
        launch(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        updateDialog();
    }

    @Test
    public void viewTestScreenOpensItsLayout() {
        ViewTestActivity screen = launch(ViewTestActivity.class);
        // Exactly one child under content shows that the screen's layout was inflated into it.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
