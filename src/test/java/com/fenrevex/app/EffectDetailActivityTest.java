/*
 * Robolectric tests that drive EffectDetailActivity against the local EffectServer, which setUp
 * starts if it is not already running. Each test opens an effect with the id, url, title and
 * thumbnail extras that the list sends, then runs the main looper until the server-built form has
 * its rows. It then picks a generated PNG, submits, and checks the toasts, the preview intent and
 * the saved file. A test that stops the server restarts it in finally, so later tests still reach
 * it.
 */
package com.fenrevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.fenrevex.app.activities.EffectDetailActivity;
import com.fenrevex.app.activities.EffectPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EffectDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.serverUp();
    }

    /** Opens effect 1 as the list does. */
    private EffectDetailActivity open() {
        return open("1", "Grey with a caption");
    }

    private EffectDetailActivity open(String id, String title) {
        // setup() takes the activity through create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectDetailActivity.class)
                .putExtra("id", id)
                .putExtra("url", EffectDetailActivity.DOMAIN + "/api/effects/" + id)
                .putExtra("title", title)
                .putExtra("thumbnail", EffectDetailActivity.DOMAIN + "/files/thumb-" + id + ".png");
        return Robolectric.buildActivity(EffectDetailActivity.class, intent).setup().get();
    }

    /** The input of the form's row i. */
    private static View input(Activity activity, int i) {
        // Assumes each form row holds a group whose second child is the input, so these tests
        // depend on that layout rather than on view ids.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_form)).getChildAt(i);
        return ((ViewGroup) row.getChildAt(0)).getChildAt(1);
    }

    /**
     * Writes a solid red 60x40 PNG to the app cache and clicks the image row's input. It expects a
     * chooser intent, then answers it with RESULT_OK and a file URI of that PNG, as a gallery pick
     * would.
     */
    private static File pickPhoto(EffectDetailActivity activity) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.RED);
        graphics.fillRect(0, 0, 60, 40);
        ImageIO.write(image, "png", photo);
        input(activity, 2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    @Test
    public void opensAnEffectWithItsForm() throws Exception {
        EffectDetailActivity activity = open();
        // Effect 1 must give three rows: a text input, a dropdown and an image input, in that
        // order.
        Host.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_form)).getChildCount() == 3);

        assertEquals("Grey with a caption", activity.getSupportActionBar().getTitle());
        assertEquals("Hello", ((EditText) input(activity, 0)).getText().toString());
        assertEquals("Negative", ((Spinner) input(activity, 1)).getAdapter().getItem(1));
        assertTrue(input(activity, 2) instanceof ImageButton);
        assertTrue(activity.findViewById(R.id.btnSubmit).isEnabled());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedImageIsKeptAndShown() throws Exception {
        EffectDetailActivity activity = open();
        Host.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_form)).getChildCount() == 3);

        File photo = pickPhoto(activity);

        // The pick is stored in the static imagesInputList under the attribute name "one", and the
        // view with id 101 must show it.
        assertEquals(photo.getPath(), EffectDetailActivity.imagesInputList.get("one"));
        assertNotNull(((ImageView) activity.findViewById(101)).getDrawable());

        // The pick belongs to that effect: another effect opened later sends none of it.
        activity.finish();
        // Effect 2 has four rows. Submitting it with no photo must fail with the required-field
        // message, which shows that the static map was not carried over.
        EffectDetailActivity other = open("2", "Side by side");
        Host.waitFor(() -> ((ViewGroup) other.findViewById(R.id.ll_form)).getChildCount() == 4);
        View submit = other.findViewById(R.id.btnSubmit);
        submit.performClick();
        // Waiting until submit is enabled again is how these tests know the reply has been handled
        // before they read the toast.
        Host.waitFor(() -> submit.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The Left photo field is required."));
    }

    @Test
    public void madeEffectIsSavedAndPreviewed() throws Exception {
        EffectDetailActivity activity = open();
        Host.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_form)).getChildCount() == 3);
        pickPhoto(activity);

        activity.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("imagePath"));
        // The made picture must be saved in external storage's fenrevex folder and keep the
        // 60-pixel width of the single picked photo. It must also be grey: the red corner must
        // come back with equal red, green and blue.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "fenrevex"), saved.getParentFile());
        BufferedImage made = ImageIO.read(saved);
        assertEquals(60, made.getWidth());
        Color corner = new Color(made.getRGB(0, 0));
        assertTrue(corner.getRed() == corner.getGreen() && corner.getGreen() == corner.getBlue());

        // Runs the preview intent itself, to check that Glide fills the preview's ImageView from
        // the saved path.
        EffectPreviewActivity shown = Robolectric.buildActivity(EffectPreviewActivity.class, preview).setup().get();
        ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        Host.waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void errorsAreShownAndLeaveTheFormUsable() throws Exception {
        EffectDetailActivity activity = open();
        Host.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_form)).getChildCount() == 3);
        View submit = activity.findViewById(R.id.btnSubmit);

        ((EditText) input(activity, 0)).setText("");
        submit.performClick();
        Host.waitFor(() -> submit.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The Caption field is required."));

        // Writing the static id makes the next submit send an unknown effect id. The server
        // answers that with code 404 and "No such effect.", which must appear verbatim.
        EffectDetailActivity.id = "99";
        submit.performClick();
        Host.waitFor(() -> submit.isEnabled());
        assertEquals("No such effect.", ShadowToast.getTextOfLatestToast());

        // With the server stopped, submit must toast network_error. A newly opened effect must
        // show the retry view instead of the scroll view, and clicking retry after a restart must
        // load the form.
        Host.serverDown();
        try {
            submit.performClick();
            Host.waitFor(() -> submit.isEnabled());
            assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

            EffectDetailActivity offline = open();
            Host.waitFor(() -> offline.findViewById(R.id.rl_retry).getVisibility() == View.VISIBLE);
            assertFalse(offline.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
            Host.serverUp();
            offline.findViewById(R.id.rl_retry).performClick();
            Host.waitFor(() -> ((ViewGroup) offline.findViewById(R.id.ll_form)).getChildCount() == 3);
        } finally {
            Host.serverUp();
        }
    }
}
