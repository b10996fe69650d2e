/*
 * Test helper that builds MainActivity under Robolectric and waits for its TextView to fill. It
 * checks the text every 100 ms, at most 100 times, and runs the main looper between checks. It
 * returns whatever text the view holds at the end, and start() prints it.
 */
package com.pridevio.radioific;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity on Robolectric, the Android host, printing what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Sets MainActivity up and returns its screen's text once the list shows, or after ten seconds. */
    static String show() throws InterruptedException {
        TextView screen = (TextView) shadowOf(Robolectric.setupActivity(MainActivity.class)).getContentView();
        // Stops at the first non-empty text, so an empty result means nothing appeared within the
        // hundred tries.
        for (int i = 0; i < 100 && screen.getText().length() == 0; i++) {
            Thread.sleep(100);
            // Runs tasks queued on the main looper, so a result delivered there can reach the view
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen.getText().toString();
    }

    @Test
    public void start() throws InterruptedException {
        System.out.println(show());
    }
}
