/*
 * Robolectric tests of the launcher against the local EffectServer. They check that the grid shows
 * the served effects and opens the detail screen with the right extras, and that a stopped server
 * leads to the network_error toast. They also check that the update dialog downloads the APK and
 * starts the installer, and that no dialog appears when the installed version is already the
 * latest.
 */
package com.fenrevex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fenrevex.app.activities.EffectDetailActivity;
import com.fenrevex.app.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.serverUp();
    }

    /**
     * MainActivity sets the RecyclerView as its whole content view with no id, so it is found as
     * the first child of the content frame.
     */
    static RecyclerView list(MainActivity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsTheServedEffectsAndOpensOne() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = list(controller.get());
        // Two children are expected, which relies on the server serving exactly two effects.
        Host.waitFor(() -> list.getChildCount() == 2);

        assertEquals("Grey with a caption", ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText());
        list.getChildAt(1).performClick();

        // Clicking the second row must start EffectDetailActivity with that effect's id, its
        // detail URL under DOMAIN, its title and its thumbnail URL.
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EffectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals(EffectDetailActivity.DOMAIN + "/api/effects/2", detail.getStringExtra("url"));
        assertEquals("Side by side", detail.getStringExtra("title"));
        assertEquals(EffectDetailActivity.DOMAIN + "/files/thumb-2.png", detail.getStringExtra("thumbnail"));

        // Pausing ends the resumed interval, so StatService.pageTime must now hold an entry for
        // MainActivity.
        controller.pause();
        assertTrue(StatService.pageTime.containsKey(MainActivity.class.getName()));
    }

    @Test
    public void aFailedListLoadIsTold() throws Exception {
        Host.serverDown();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            Host.serverUp();
        }
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The title must end with "1.0 ->1.1", and the message must start with the first update
        // line.
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith("1.0 ->1.1"));
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Faster uploads.\n"));

        // Accepting must lead to an ACTION_VIEW APK intent whose file matches
        // stubs/server/files/fenrevex-1.1.apk byte for byte, which shows that the download arrived
        // whole.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/fenrevex-1.1.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void noUpdateDialogForTheLatestVersion() throws Exception {
        // A versionName of 1.1 equals the served version, so the server's compare gives 0 and
        // isUpdate is false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.fenrevex.app").versionName = "1.1";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> list(activity).getChildCount() == 2);
        // The extra sleep and idle give a late update reply time to raise a dialog before the test
        // asserts that there is none.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
