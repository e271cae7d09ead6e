/*
 * Robolectric tests feed the tuner a synthetic sine wave through ShadowAudioRecord, then wait for
 * the dial, the notes bar, the needle angle and the marker to follow. The pitch comes from the
 * static hz field, and each test changes it as it goes. Views and private fields are read by
 * reflection. Polling through AppServer.waitFor lets the app's own threads catch up. The @After
 * method tears the activity down, waits for recording to stop, and resets the static Constant
 * values the tests change, so no test inherits another's state.
 */
package com.elnenix.nanjingaaa.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnenix.nanjingaaa.AppServer;
import com.elnenix.nanjingaaa.R;
import com.elnenix.nanjingaaa.SecondActivity;
import com.elnenix.nanjingaaa.constant.Constant;
import com.elnenix.nanjingaaa.interfaces.MineLisenter;
import com.elnenix.nanjingaaa.utils.SharedPreferencesUtils;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TunerTest {
    /**
     * The chromatic names from C. Index i mod 12 gives a note, which the octave test uses to build
     * the five names around each note.
     */
    private static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    /**
     * volatile because the audio source reads it on the recording thread while the test thread
     * changes it.
     */
    private static volatile double hz = 110;

    /**
     * Two hosts get separate replies. The member-lock test replaces the first one, with time "1"
     * instead of "600", before starting.
     */
    @Rule
    public AppServer app = new AppServer()
            .answer("www.alpha-host.example/mp3/fengqian1.php", "{\"code\":1,\"price3\":\"18\",\"time\":\"600\"}")
            .answer("beta-host.example/mp3/fengqian1.php", "{\"code\":1,\"kaiqi\":\"0\"}");
    private ActivityController<SecondActivity> controller;
    private SecondActivity activity;
    private TunerFragment tuner;

    @Before
    public void microphone() {
        hz = 110;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter survives across reads, so the sine continues with no phase jump
            // between buffers.
            long n;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // An amplitude of 8000 stays well within the short range. The phase assumes
                    // 44100 samples per second.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hz * n++ / 44100));
                }
                // Every call reports a full read of the requested size.
                return size;
            }
        });
    }

    private void start() {
        controller = Robolectric.buildActivity(SecondActivity.class).setup();
        activity = controller.get();
        tuner = ReflectionHelpers.getField(activity, "tunerFragment");
    }

    @After
    public void stop() throws Exception {
        // Some tests destroy the activity themselves, so it is torn down only if still alive.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Waits for the recording thread to end, at most 500 rounds of 10 ms (about 5 s), and
        // fails beyond that.
        for (int i = 0; TunerFragment.IS_RECORDING; i++) {
            assertTrue(i < 500);
            Thread.sleep(10);
        }
        ShadowAudioRecord.clearSource();
        // These statics outlive the activity, so they are reset for the next test.
        Constant.jtType = -1;
        Constant.AUTOTXT = "";
    }

    private String dial() {
        return ReflectionHelpers.getField(tuner.dashboardView, "selectValue");
    }

    private String[] bar() {
        return ReflectionHelpers.getField(tuner.displayTxt, "notes");
    }

    /** Draws a frame of the window and returns the needle's marker. */
    private View marker() {
        View decor = activity.getWindow().getDecorView();
        // A decor of zero width or height would make createBitmap throw, so this relies on the
        // window already being laid out.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return tuner.autoFrame.getChildAt(0);
    }

    @Test
    public void sineFromMicrophoneShowsNearestNoteAndDeviation() throws Exception {
        start();
        AppServer.waitFor(() -> "A".equals(dial()));
        // At 110 Hz (A2) the bar holds two names either side of A, and an in-tune note puts the
        // dial at angle 180.
        assertArrayEquals(new String[]{"G", "G#", "A", "A#", "B"}, bar());
        assertEquals(180, tuner.dashboardView.getStartAngle());
        assertEquals(View.VISIBLE, marker().getVisibility());
        float inTune = marker().getTranslationX();

        // 22 cents above A2, 110 Hz at the 440 Hz reference: getAngle gives -6.
        hz = 110 * Math.pow(2, 22 / 1200.0);
        // 180 - 6 = 174. Sharp moves the angle down and the marker to the right.
        AppServer.waitFor(() -> tuner.dashboardView.getStartAngle() == 174);
        assertEquals("A", dial());
        assertTrue(marker().getTranslationX() > inTune);

        // 82.41 Hz is E2, within a fraction of a cent, so the angle returns to 180.
        hz = 82.41;
        AppServer.waitFor(() -> "E".equals(dial()) && tuner.dashboardView.getStartAngle() == 180);
        assertArrayEquals(new String[]{"D", "D#", "E", "F", "F#"}, bar());
    }

    @Test
    public void everyNoteOfTheOctaveReachesDialAndNotesBar() throws Exception {
        start();
        for (int i = 0; i < 12; i++) {
            String note = NOTES[i];
            String[] around = new String[5];
            for (int k = 0; k < 5; k++) {
                // (i + 10 + k) % 12 runs from i - 2 to i + 2 with wrap-around. For C (i = 0) that
                // is A#, B, C, C#, D.
                around[k] = NOTES[(i + 10 + k) % 12];
            }
            // 2 cents sharp of each note of octave 3: YIN finds no pitch in a sine of a whole number of samples.
            hz = 440 * Math.pow(2, (i - 21) / 12.0 + 2 / 1200.0);
            AppServer.waitFor(() -> note.equals(dial()) && Arrays.equals(around, bar()));
        }
    }

    @Test
    public void instrumentTypeChosenInToolsPicksButtonsThatPlayTheirTone() throws Exception {
        start();
        // Each row holds the button to tap, the sound it must play, and the expected bottom image.
        // The rows map to type-list entries t + 2: 吉他, 尤克里里, 贝斯.
        int[][] taps = {{R.id.activity_main_left_a, R.raw.a2, R.mipmap.liuxuan2},
                {R.id.activity_main_ykll_right_a, R.raw.ua5, R.mipmap.ykll},
                {R.id.activity_main_bass_left_e, R.raw.bass_e, R.mipmap.bs}};
        // One digit per entry of groups, in that order. Guitar shows both guitar groups, ukulele
        // both ukulele groups, and bass only its left group.
        String[] shown = {"11000", "00110", "00001"};
        View[] groups = {tuner.left_all, tuner.right_all, tuner.ykll_left_all, tuner.ykll_right_all, tuner.bass_left_all};
        SoundPool pool = ReflectionHelpers.getField(tuner, "mSoundPool");
        for (int t = 0; t < 3; t++) {
            activity.findViewById(R.id.activity_second_tool_all).performClick();
            activity.findViewById(R.id.activity_setting_type).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) popup.getContentView().findViewById(R.id.pop_window_list)).performItemClick(null, t + 2, t + 2);
            activity.findViewById(R.id.activity_second_tuner_all).performClick();
            // Runs the posted main-thread work so the tab switch has applied before the views are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            String visible = "";
            for (View group : groups) {
                visible += group.getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(shown[t], visible);
            // Equal constant states mean the same drawable resource is shown.
            assertEquals(activity.getDrawable(taps[t][2]).getConstantState(), tuner.bottom.getDrawable().getConstantState());
            View button = activity.findViewById(taps[t][0]);
            assertTrue(button.isShown());
            button.performClick();
            assertTrue(shadowOf(pool).wasResourcePlayed(taps[t][1]));
        }
    }

    @Test
    public void autoSwitchFlipsItsLabelAndSavesAuto() throws Exception {
        start();
        assertEquals("自动", tuner.autoTxt.getText().toString());
        tuner.auto.performClick();
        assertEquals("手动", tuner.autoTxt.getText().toString());
        assertFalse(SharedPreferencesUtils.getBooleanData(activity, Constant.AUTO, true));
        // Set to a non-default value, so that switching back to auto can be seen resetting it to
        // -1.
        Constant.jtType = 3;
        tuner.auto.performClick();
        assertEquals("自动", tuner.autoTxt.getText().toString());
        assertTrue(SharedPreferencesUtils.getBooleanData(activity, Constant.AUTO, false));
        assertEquals(-1, Constant.jtType);
    }

    @Test
    public void autoModeResetsTheStringForNotesThatAreNoOpenGuitarString() throws Exception {
        start();
        // Auto as the switch shows from the start: A2 keeps the chosen string, A3 resets it.
        Constant.jtType = 3;
        // Both 22 and 25 cents give 6 degrees here. So -25 cents gives 180 + 6 = 186.
        hz = 110 * Math.pow(2, -25 / 1200.0);
        AppServer.waitFor(() -> tuner.dashboardView.getStartAngle() == 186);
        assertEquals(3, Constant.jtType);
        // A3 at 220 Hz clears the chosen string in auto mode, whereas A2 kept it.
        hz = 220;
        AppServer.waitFor(() -> Constant.jtType == -1);
        // Manual once toggled.
        tuner.auto.performClick();
        Constant.jtType = 3;
        // In manual mode, an A3 at +25 cents (angle 174) leaves the chosen string alone.
        hz = 220 * Math.pow(2, 25 / 1200.0);
        AppServer.waitFor(() -> tuner.dashboardView.getStartAngle() == 174);
        assertEquals(3, Constant.jtType);
    }

    @Test
    public void leavingEndsTheNeedleRepeat() throws Exception {
        start();
        AppServer.waitFor(() -> "A".equals(dial()));
        assertEquals(View.VISIBLE, marker().getVisibility()); // the needle repeat runs
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle(); // readings sent before the pause arrive
        controller.stop().destroy();
        // There is no final assertion. The test passes if a second of main-looper tasks run after
        // destroy without throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void memberLockHidesNeedleAndShowsCover() throws Exception {
        // Replaced before start, so the activity's first request already gets this reply.
        app.answer("www.alpha-host.example/mp3/fengqian1.php", "{\"code\":1,\"price3\":\"18\",\"time\":\"1\"}");
        start();
        AppServer.waitFor(() -> "A".equals(dial()));
        assertEquals(View.VISIBLE, marker().getVisibility());
        AppServer.waitFor(() -> {
            // Each check advances the main-looper clock by a second, until the lock's popup shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_cancle).performClick();
        View[] lock = {tuner.display, tuner.autoFrame, tuner.zzUp, tuner.zheZhao, tuner.zzDown};
        for (int i = 0; i < lock.length; i++) {
            // After cancel, the needle views (the first three) are hidden and the cover views
            // show. updateMember(true) swaps them back.
            assertEquals(i < 3 ? View.INVISIBLE : View.VISIBLE, lock[i].getVisibility());
        }
        ((MineLisenter) activity).updateMember(true);
        for (int i = 0; i < lock.length; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, lock[i].getVisibility());
        }
    }
}
