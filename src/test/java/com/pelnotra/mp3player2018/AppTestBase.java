package com.pelnotra.mp3player2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.shake.ShakeDetector;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts each test from a fresh process as far as the app's static state goes, and starts the
 * app the way the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetProcessState() {
        GlobalClass.rescanNeeded = true;
        GlobalClass.serviceStopped = false;
        PlayerManager.mediaPlayer = null;
        MyService.isPlaying = true;
        MainActivity.instance = null;
        ShakeDetector.stopListening();
    }

    static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForBackground();
        return activity;
    }

    /** Lets the AsyncTasks that the screens start finish on their threads and post back. */
    static void waitForBackground() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
