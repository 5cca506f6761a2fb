package com.fenrevex.app;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenrevex.app.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would (README: mvn test -Dtest=StartApp): the server stand-in, then
 * the launcher, and prints each effect the list shows. Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.serverUp();
        try {
            RecyclerView list = MainActivityTest.list(Robolectric.buildActivity(MainActivity.class).setup().get());
            Host.waitFor(() -> list.getChildCount() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("Effect: " + ((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText());
            }
        } finally {
            Host.serverDown();
        }
    }
}
