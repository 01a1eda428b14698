/*
 * Opens the shake, feedback and equalizer screens and checks what they show, save and send, and
 * how shaking the device drives the main screen. Screens are reached by clicking a main-screen
 * view and building the intent it started, so each check also covers the menu wiring. Sensor
 * events go through the shadow sensor manager, and the shake cool-down is passed by idling the
 * main looper. The equalizer tests swap in shadow audio effects that answer parameter queries as a
 * device would. They read the screen's own effect objects by reflection to check the levels it
 * sets.
 */
package com.pelnotra.mp3player2018;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.melsavia.equalizer.EqualizerClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Optional;

public class SettingsScreensTest extends AppTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen that a main-screen view (its tag) starts. */
    static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> cls) {
        // The screen is built from the captured intent, so it receives any extras the main screen
        // put in it.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compared by class name before building, so a wrong target fails here rather than
        // building the wrong screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static Sensor accelerometer() {
        // Registered with the sensor manager so the app finds an accelerometer; without it, the
        // shake feature reports itself unsupported.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    static void shake(Sensor sensor, float strength) {
        // The z axis carries gravity plus the given strength, making strength the extra
        // acceleration; the event goes to every registered listener.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor)
                        .setValues(new float[] { 0, 0, SensorManager.GRAVITY_EARTH + strength }).build());
    }

    @Test
    public void shakeScreenShowsAndSavesStateAndSensitivity() throws Exception {
        MainActivity main = startMain();
        ActivityController<ShakeActivity> shake = open(main, R.id.Shake_menu_textView, ShakeActivity.class);
        SeekBar bar = (SeekBar) shake.get().findViewById(R.id.shakeSeekBar);
        CheckBox box = (CheckBox) shake.get().findViewById(R.id.shakeCheckBox);
        assertTrue(box.isChecked());
        assertEquals(35, bar.getProgress());
        assertEquals(70, bar.getMax());
        assertEquals(View.GONE, shake.get().findViewById(R.id.disable_view).getVisibility());
        box.performClick();
        assertEquals(View.VISIBLE, shake.get().findViewById(R.id.disable_view).getVisibility());
        assertFalse(bar.isEnabled());
        // The reopened screen is still unchecked, so the change outlived leaving by back, not only
        // by Save.
        shake.get().onBackPressed();
        // The lifecycle is ended by hand so the next open builds a fresh screen that reads the
        // saved values.
        shake.pause().stop().destroy();
        shake = open(main, R.id.Shake_menu_textView, ShakeActivity.class);
        bar = (SeekBar) shake.get().findViewById(R.id.shakeSeekBar);
        box = (CheckBox) shake.get().findViewById(R.id.shakeCheckBox);
        assertFalse(box.isChecked());
        assertFalse(bar.isEnabled());
        box.performClick();
        // Re-enabled and moved to 50, then saved; the third open shows both values.
        bar.setProgress(50);
        shake.get().findViewById(R.id.Save_Shake_TextView).performClick();
        assertTrue(shake.get().isFinishing());
        shake.pause().stop().destroy();
        shake = open(main, R.id.Shake_menu_textView, ShakeActivity.class);
        assertTrue(((CheckBox) shake.get().findViewById(R.id.shakeCheckBox)).isChecked());
        assertEquals(50, ((SeekBar) shake.get().findViewById(R.id.shakeSeekBar)).getProgress());
    }

    @Test
    public void shakeAtTheSensitivitySkipsToTheNextSong() throws Exception {
        MediaStoreSongs.add("Alpha", "Artist A", "Album A", 1, 60000);
        MediaStoreSongs.add("Beta", "Artist B", "Album B", 2, 60000);
        Sensor sensor = accelerometer();
        MainActivity main = startMain();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // At the default sensitivity of 35, a shake of 34 does nothing and does not vibrate. A
        // shake of 35 skips to Beta, plays it and vibrates for 500 ms.
        shake(sensor, 34f);
        assertEquals("Alpha", text(main, R.id.songTitle));
        assertFalse(shadowOf(vibrator).isVibrating());
        shake(sensor, 35f);
        assertEquals("Beta", text(main, R.id.songTitle));
        assertTrue(PlayerManager.mediaPlayer.isPlaying());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        // A shake right after a skip is ignored. After 1500 ms of looper time the next shake skips
        // again, wrapping from Beta to Alpha.
        shake(sensor, 60f);
        assertEquals("Beta", text(main, R.id.songTitle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        shake(sensor, 60f);
        assertEquals("Alpha", text(main, R.id.songTitle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // With shake turned off in preferences, even a strong shake no longer skips.
        new PreferenceStore(main).setShakeCheck(false);
        shake(sensor, 60f);
        assertEquals("Alpha", text(main, R.id.songTitle));
    }

    @Test
    public void withoutAnAccelerometerShakeIsNotSupported() throws Exception {
        // No accelerometer is registered here, so starting the main screen shows the unsupported
        // toast.
        startMain();
        assertEquals("Oops! This Device does not Support this Functionality", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsSubjectAndBodyThenSendsThroughAChooser() throws Exception {
        MainActivity main = startMain();
        FeedbackActivity feedback = open(main, R.id.Feedback_menu_textView, FeedbackActivity.class).get();
        View send = feedback.findViewById(R.id.Send_Feedback_TextView);
        // Subject is checked before body, so an empty form reports the subject.
        send.performClick();
        assertEquals("Enter a Subject", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_subject_editText)).setText("Hi");
        send.performClick();
        assertEquals("Enter a Body text", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_body_editText)).setText("Nice app");
        // With both fields filled, send wraps a mail intent in a chooser and closes the screen.
        send.performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
        // The rate view opens a view intent for the app's store page.
        feedback.findViewById(R.id.Rate_Feedback_TextView).performClick();
        Intent rate = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelnotra.mp3player2018", rate.getDataString());
    }

    /** A device's equalizer: five bands, levels -15..15 dB, all flat. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Six edges bound five bands: band i spans EDGES[i] to EDGES[i+1], so band 0 is 30000 to
         * 120000 mHz, shown as 30Hz-120Hz.
         */
        static final int[] EDGES = { 30000, 120000, 460000, 1800000, 7000000, 20000000 };

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The duplicate is read in native order, so the caller's buffer keeps its own order
            // and position.
            ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
            switch (p.getInt(0)) {
                case 1: // band level range
                    return Optional.of(shorts((short) -1500, (short) 1500));
                case 2: // band level
                    return Optional.of(shorts((short) 0));
                case 4: // band frequency range, in milliHertz
                    // The int after the code is the band index.
                    return Optional.of(ints(EDGES[p.getInt(4)], EDGES[p.getInt(4) + 1]));
                default:
                    // Other codes fall back to ShadowEqualizer's own answers.
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    /** Parameter values as the audio engine answers them, in the device's byte order. */
    static ByteBuffer shorts(short... values) {
        // Writing through the short view leaves the byte buffer at position 0, ready to be read.
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        buffer.asShortBuffer().put(values);
        return buffer;
    }

    static ByteBuffer ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.nativeOrder());
        buffer.asIntBuffer().put(values);
        return buffer;
    }

    /** A device's bass boost: strength supported, starting at 0. */
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Read like the equalizer's code, on a duplicate so the caller's buffer is left as it
            // was.
            int code = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
            // 0: strength supported (int 1), 1: strength (short 0)
            return Optional.of(code == 0 ? ints(1) : shorts((short) 0));
        }
    }

    /** A device's equalizer with more bands than the screen has sliders. */
    @Implements(Equalizer.class)
    public static class TenBandEqualizer extends DeviceEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Reports ten bands, more than the screen's eight sliders. Every band reports 60000 to
            // 120000 mHz, so any shown label reads 60Hz-120Hz; codes 1 and 2 still come from
            // DeviceEqualizer.
            switch (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
                case 0: // number of bands
                    return Optional.of(shorts((short) 10));
                case 4:
                    return Optional.of(ints(60000, 120000));
                default:
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    /** Drags a slider to the given share of its track, as a finger does. */
    static void slide(SeekBar bar, float share) {
        // x lies that share of the way along the track between the side paddings; y is mid height.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point set the progress the way a tap on the track does.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not inherited.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    @Config(shadows = { DeviceEqualizer.class, DeviceBassBoost.class })
    public void equalizerShowsTheBandsAndSetsLevels() throws Exception {
        Intent intent = new Intent(app(), EqualizerClass.class);
        // Checks that the manifest declares the screen before building it.
        assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
        ActivityController<EqualizerClass> controller = Robolectric.buildActivity(EqualizerClass.class, intent).setup();
        EqualizerClass screen = controller.get();
        // The private effect fields are read by reflection to check the levels the sliders set.
        Equalizer eq = (Equalizer) field(screen, "equalizer");
        BassBoost bass = (BassBoost) field(screen, "bassBoost");
        String[] labels = { "30Hz-120Hz", "120Hz-460Hz", "460Hz-1kHz", "1kHz-7kHz", "7kHz-20kHz" };
        int[] sliders = { R.id.slider_1, R.id.slider_2, R.id.slider_3, R.id.slider_4, R.id.slider_5 };
        int[] labelIds = { R.id.slider_label_1, R.id.slider_label_2, R.id.slider_label_3, R.id.slider_label_4, R.id.slider_label_5 };
        // Each flat band starts at progress 50, the middle of its slider.
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], text(screen, labelIds[i]));
            assertEquals(50, ((SeekBar) screen.findViewById(sliders[i])).getProgress());
        }
        // With only five bands, slider 6 and label 8 are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.slider_6).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.slider_label_8).getVisibility());
        // Three quarters along the -1500..1500 millibel range gives -1500 + 0.75 * 3000 = 750 for
        // band 1; band 0 stays at 0.
        slide((SeekBar) screen.findViewById(R.id.slider_2), 0.75f);
        assertEquals(750, eq.getBandLevel((short) 1));
        assertEquals(0, eq.getBandLevel((short) 0));
        ((SeekBar) screen.findViewById(R.id.bass_boost)).setProgress(600);
        assertEquals(600, bass.getRoundedStrength());
        assertTrue(bass.getEnabled());
        // Flat sets the bands back to 0, the sliders to the middle and the bass to 0.
        screen.findViewById(R.id.flat).performClick();
        assertEquals(0, eq.getBandLevel((short) 1));
        assertEquals(50, ((SeekBar) screen.findViewById(R.id.slider_2)).getProgress());
        assertEquals(0, bass.getRoundedStrength());
        CheckBox enabled = (CheckBox) screen.findViewById(R.id.enabled);
        assertTrue(enabled.isChecked() && eq.getEnabled());
        // The check box turns the equalizer off and back on.
        enabled.performClick();
        assertFalse(eq.getEnabled());
        enabled.performClick();
        assertTrue(eq.getEnabled());
        // Destroying the screen releases both effects, and a released AudioEffect throws
        // IllegalStateException when used.
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, eq::getEnabled);
        assertThrows(IllegalStateException.class, bass::getEnabled);
    }

    @Test
    @Config(shadows = { TenBandEqualizer.class, DeviceBassBoost.class })
    public void equalizerWithMoreBandsThanSlidersShowsEight() throws Exception {
        // Built without an intent. With ten bands, the eighth slider is shown flat at 50, labelled
        // from the shared band range.
        EqualizerClass screen = Robolectric.buildActivity(EqualizerClass.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.slider_8).getVisibility());
        assertEquals(50, ((SeekBar) screen.findViewById(R.id.slider_8)).getProgress());
        assertEquals("60Hz-120Hz", text(screen, R.id.slider_label_8));
    }
}
