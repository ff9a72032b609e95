/*
 * Drives the start, pattern lock, PIN lock and settings screens under Robolectric and checks which
 * activity each step launches and what it stores. Each test starts from an empty Paper book. start
 * builds an activity through its setup, draw and press feed touches and key clicks to the lock
 * views, and next reports the last activity launched since the previous check. Stored values are
 * read back through LockPrefs, Paper and shared preferences, and MainActivity is started again to
 * confirm that it follows the stored lock type.
 */
package com.ixvovan.callrecorde;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.pinlockview.PinLockView;
import com.cyrovo.ui.CallFilterMode;
import com.cyrovo.ui.LockPrefs;
import com.ixvovan.callrecorde.activity.*;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start, the pattern and PIN locks and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clearPaper() {
        // Paper must be initialised with the application before book() is used, and destroying the
        // book wipes any pattern code a previous test wrote.
        Paper.init(app);
        Paper.book().destroy();
    }

    /** The screen started last since the previous call, or null. */
    static Class<?> next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = null;
        // Each getNextStartedActivity call removes one intent, so the loop empties the queue and
        // keeps only the newest; a later call to next therefore sees only launches made after this
        // one.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) intent = started;
        if (intent == null) return null;
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Draws through the grid cells (0 to 8, row by row) as a finger would. */
    static void draw(PatternLockView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell index to centre: the column is cell % 3 and the row is cell / 3, each offset by
            // half a cell. For cell 5 on a 300×300 view that is column 2, row 1, giving (250,
            // 150).
            float x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3, y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift is sent at (-1, -1), outside the view, so select ignores it and the completed
        // pattern holds exactly the cells listed.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -1, -1, 0));
    }

    static void press(PinLockView view, String keys) {
        // Keys are found by a tag equal to their digit, which PinLockView sets on each digit
        // button.
        for (char key : keys.toCharArray()) view.findViewWithTag(String.valueOf(key)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void startOpensTheScreenOfTheStoredLock() {
        assertTrue(app instanceof MyApplication);
        // With no lock type stored, the start screen goes straight to DrawerActivity; once pattern
        // or pin is stored, it opens the matching lock screen instead.
        assertEquals(DrawerActivity.class, next(start(MainActivity.class)));
        LockPrefs.setLockType(app, "pattern");
        assertEquals(PatternLockActivity1.class, next(start(MainActivity.class)));
        LockPrefs.setLockType(app, "pin");
        assertEquals(PinLockViewActivity1.class, next(start(MainActivity.class)));
    }

    @Test
    public void patternIsSetByTwoEqualDrawsThenUnlocks() {
        PatternLockActivity1 setUp = start(PatternLockActivity1.class);
        draw(setUp.patternLockView, 0, 1, 2, 5);
        // A second draw that differs from the first must not finish set-up; the third draw, which
        // matches the first, completes it, so the first draw stays the one compared.
        draw(setUp.patternLockView, 0, 1, 2);
        assertNull(next(setUp));
        draw(setUp.patternLockView, 0, 1, 2, 5);
        assertEquals(DrawerActivity.class, next(setUp));
        // The expected value joins the cell indices row * 3 + column in drawing order: dots (0,0),
        // (0,1), (0,2) and (1,2) become 0125.
        assertEquals("0125", Paper.book().read("pattern_code"));
        assertEquals(PatternLockActivity1.class, next(start(MainActivity.class)));

        PatternLockActivity1 unlock = start(PatternLockActivity1.class);
        draw(unlock.patternLockView, 8, 7, 6);
        assertNull(next(unlock));
        draw(unlock.patternLockView, 0, 1, 2, 5);
        assertEquals(DrawerActivity.class, next(unlock));
    }

    @Test
    public void patternIsChangedFromTheSettings() {
        // Seeding an old code shows that two equal draws on the change screen overwrite it and
        // also set the lock type to pattern.
        Paper.book().write("pattern_code", "012");
        PatternLockActivity2 change = start(PatternLockActivity2.class);
        draw(change.patternLockView, 6, 4, 2);
        draw(change.patternLockView, 6, 4, 2);
        assertEquals(SettingActivity.class, next(change));
        assertEquals("642", Paper.book().read("pattern_code"));
        assertEquals("pattern", LockPrefs.getLockType(app));

        PatternLockActivity2 back = start(PatternLockActivity2.class);
        back.moveback1(null);
        assertEquals(DrawerActivity.class, next(back));
    }

    @Test
    public void pinIsSetTwiceThenChecked() {
        PinLockViewActivity1 setUp = start(PinLockViewActivity1.class);
        press(setUp.pinLockView, "1234");
        // After the first PIN, the title asks for it again and the indicator is back at zero
        // digits, so the entry was reset for the confirmation.
        assertEquals("Re Enter your PIN", setUp.titleText.getText().toString());
        assertEquals(0, setUp.indicatorDots.entered);
        press(setUp.pinLockView, "1234");
        // Reading the queue directly checks that the first launch is DrawerActivity; next then
        // confirms that nothing else was started after it.
        assertEquals(DrawerActivity.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
        assertNull(next(setUp));
        // A confirmed PIN leaves three marks: lockFlag in LockPrefs, the digits under pin_code in
        // MyPreferences, and the pinlocker flag.
        assertTrue(LockPrefs.prefs(app).getBoolean("lockFlag", false));
        assertEquals("1234", app.getSharedPreferences("MyPreferences", 0).getString("pin_code", null));
        assertTrue(app.getSharedPreferences("pinlocker", 0).getBoolean("pinlocker", false));
        assertEquals(PinLockViewActivity1.class, next(start(MainActivity.class)));

        PinLockViewActivity1 check = start(PinLockViewActivity1.class);
        press(check.pinLockView, "4321");
        assertNull(next(check));
        press(check.pinLockView, "1234");
        assertEquals(DrawerActivity.class, next(check));
    }

    @Test
    public void pinSetUpRefusesADifferentSecondPin() {
        PinLockViewActivity1 setUp = start(PinLockViewActivity1.class);
        press(setUp.pinLockView, "1234");
        // 1243 has the same digits in another order; the mismatch launches nothing and leaves no
        // lock type stored.
        press(setUp.pinLockView, "1243");
        assertNull(next(setUp));
        assertNull(LockPrefs.getLockType(app));
    }

    @Test
    public void settingsWriteWhatTheReceiverReads() {
        SettingActivity settings = start(SettingActivity.class);
        ((CompoundButton) settings.findViewById(R.id.incoming_calls)).setChecked(false);
        // The read defaults to true, so false proves the switch wrote its state at once, to the
        // file and key RecordingTest uses for the incoming switch.
        assertFalse(app.getSharedPreferences("settings_pref", 0).getBoolean("prefIncomingCalls", true));
        assertTrue(((CompoundButton) settings.findViewById(R.id.all_calls)).isChecked());
        settings.findViewById(R.id.filter_listed).performClick();
        assertTrue(CallFilterMode.recordsListedOnly(app));
        // The filter choices are exclusive: picking unknown-only after listed-only turns
        // listed-only off.
        settings.findViewById(R.id.filter_unknown).performClick();
        assertTrue(CallFilterMode.recordsUnknownOnly(app) && !CallFilterMode.recordsListedOnly(app));
        ((EditText) settings.findViewById(R.id.never_numbers)).setText("555 0100\n\n123");
        // The field is saved as a JSON list on each edit: an empty line is dropped and a space
        // inside a number is kept, so the three lines become two entries.
        assertEquals("[{\"number\":\"555 0100\"},{\"number\":\"123\"}]",
                app.getSharedPreferences("USER2", 0).getString("Setting", null));
        settings.findViewById(R.id.set_pattern).performClick();
        assertEquals(PatternLockActivity2.class, next(settings));
        settings.findViewById(R.id.set_pin).performClick();
        assertEquals(PinLockViewActivity1.class, next(settings));

        SettingActivity reopened = start(SettingActivity.class);
        assertFalse(((CompoundButton) reopened.findViewById(R.id.incoming_calls)).isChecked());
        // A new settings screen loads the list back one number per line, without the empty line.
        assertEquals("555 0100\n123", ((EditText) reopened.findViewById(R.id.never_numbers)).getText().toString());
    }
}
