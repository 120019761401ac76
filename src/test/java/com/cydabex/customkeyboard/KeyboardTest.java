/*
 * Drives SoftKeyboard under Robolectric against a real EditText. bind builds the service and view
 * in the order the framework uses, tap presses keys found on the page now showing, and each test
 * then reads the field's text, the recorded key events, started activities, or a recording canvas.
 * Every code a test taps must exist on the page shown at that moment, because tap fails on a
 * missing key.
 */
package com.cydabex.customkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.helper.KeyCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Down key codes sent through the connection; commitText bypasses sendKeyEvent, so only cursor
     * and Enter keys land here.
     */
    private final List<Integer> keyEvents = new ArrayList<>();
    private SoftKeyboard ime;
    private LatinKeyboardView view;
    private EditText field;

    /** SoftKeyboard that also tells what it asked of the audio service and of the host. */
    public static class RecordingKeyboard extends SoftKeyboard {
        final List<Integer> sounds = new ArrayList<>();
        boolean hidden;

        @Override
        public Object getSystemService(String name) {
            if (!AUDIO_SERVICE.equals(name)) {
                return super.getSystemService(name);
            }
            // Each lookup returns a new AudioManager, but all of them append to the same sounds
            // list.
            return new AudioManager(this) {
                @Override
                public void playSoundEffect(int effectType) {
                    sounds.add(effectType);
                }
            };
        }

        @Override
        public void requestHideSelf(int flags) {
            // Records the request, then still hides as the real service would.
            hidden = true;
            super.requestHideSelf(flags);
        }
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same preferences file that the keyboard opens in onCreate.
        return app.getSharedPreferences(MainActivity.APPPREF, 0);
    }

    /** Binds the keyboard as the system does: input starts on a field, then the input view is shown. */
    private <T extends SoftKeyboard> T bind(Class<T> cls) {
        T keyboard = Robolectric.buildService(cls).create().get();
        ime = keyboard;
        field = new EditText(app);
        EditorInfo info = new EditorInfo();
        // Passes every call through to the field's own connection; only ACTION_DOWN is recorded,
        // so each down-up pair adds one code.
        InputConnectionWrapper connection = new InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyEvents.add(event.getKeyCode());
                }
                return super.sendKeyEvent(event);
            }
        };
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(connection, info);
        view = (LatinKeyboardView) ime.onCreateInputView();
        // Runs after onCreateInputView because it uses the view, which is null before then.
        ime.onStartInputView(info, false);
        return keyboard;
    }

    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Matches on the primary code only, and the first matching key wins.
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /** Presses the key of the shown keyboard that carries this code. */
    private void tap(int code) {
        Keyboard.Key key = key(code);
        assertNotNull("no key " + code + " on the shown keyboard", key);
        // onPress before onKey, as the view itself calls them.
        ime.onPress(key.codes[0]);
        ime.onKey(key.codes[0], key.codes);
    }

    @Test
    public void typingLettersShiftDeleteSpaceAndEnter() {
        bind(SoftKeyboard.class);
        tap('q');
        tap(Keyboard.KEYCODE_SHIFT);
        // Shift upper-cases 'a' and clears itself, so 'b' stays lower case: "qAb".
        tap('a');
        tap('b');
        assertEquals("qAb", field.getText().toString());
        // Delete drops the 'b', and the space then gives "qA ".
        tap(Keyboard.KEYCODE_DELETE);
        tap(' ');
        assertEquals("qA ", field.getText().toString());
        tap(KeyCodes.DONE);
        // Index 0, because committed letters never pass through sendKeyEvent.
        assertEquals(KeyEvent.KEYCODE_ENTER, (int) keyEvents.get(0));
    }

    @Test
    public void pagesEmojiArrowsCancelAndLongPressOnCancel() {
        RecordingKeyboard keyboard = bind(RecordingKeyboard.class);
        // Each tap is found on the page left by the tap before it, so the sequence also checks
        // that every page carries the swap keys leading out of it.
        tap(KeyCodes.SYMBOLS);
        tap('1');
        tap(KeyCodes.SYMBOLSSHIFT);
        tap('~');
        tap(KeyCodes.SYMBOLS);
        tap(KeyCodes.QWERTY);
        tap(18);
        tap(0x1F600);
        tap(0x2600);
        // The emoji arrives as a surrogate pair and the sun as one char.
        assertEquals("1~" + new String(Character.toChars(0x1F600)) + "\u2600", field.getText().toString());
        tap(KeyCodes.QWERTY);

        tap(21);
        tap(22);
        // Still index 0, since none of the earlier taps sent a key event.
        assertEquals(KeyEvent.KEYCODE_DPAD_LEFT, (int) keyEvents.get(0));
        assertEquals(KeyEvent.KEYCODE_DPAD_RIGHT, (int) keyEvents.get(1));

        tap(Keyboard.KEYCODE_CANCEL);
        assertTrue(keyboard.hidden);
        // A long press on the cancel key is expected to open the setup screen as a new task.
        view.onLongPress(key(Keyboard.KEYCODE_CANCEL));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void longPressOnALetterTypesItsSecondCharacter() {
        bind(SoftKeyboard.class);
        assertTrue(view.onLongPress(key('q')));
        view.onLongPress(key('p'));
        view.onLongPress(key('a'));
        view.onLongPress(key('m'));
        // The expected long-press characters are q to 1, p to 0, a to @, and m to ?.
        assertEquals("10@?", field.getText().toString());
    }

    /** Keeps the corner hints (with their colour) and counts the pictures drawn, the keys' own buffer among them. */
    private static class RecordingCanvas extends Canvas {
        final List<String> hints = new ArrayList<>();
        /**
         * Holds the colour of the last drawText call only.
         */
        int hintColour;
        int pictures;

        RecordingCanvas() {
            // A 1x1 bitmap gives the canvas a target; the overrides below keep the recorded calls
            // from drawing anything.
            super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            hints.add(text);
            hintColour = paint.getColor();
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            pictures++;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            pictures++;
        }
    }

    private RecordingCanvas drawWithTheme(String theme) {
        prefs().edit().putString(MainActivity.SELECTEDTHEME, theme).commit();
        bind(SoftKeyboard.class);
        // Exact width of 480 with an unspecified height, so the keyboard picks its own height;
        // layout gives the view a size before onDraw runs.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        RecordingCanvas canvas = new RecordingCanvas();
        view.onDraw(canvas);
        return canvas;
    }

    @Test
    public void themesPaintIconsAndCornerHintsRedInPumpkin() {
        // With no theme no hints are drawn, and this count serves as the baseline for the picture
        // comparisons below.
        RecordingCanvas plain = drawWithTheme(null);
        assertTrue(plain.hints.isEmpty());

        RecordingCanvas hand = drawWithTheme("hand");
        // The "hand" theme draws 26 hints, among them the four long-press characters above, all in
        // white.
        assertEquals(26, hand.hints.size());
        assertTrue(hand.hints.containsAll(List.of("1", "0", "@", "?")));
        assertEquals(Color.WHITE, hand.hintColour);
        assertTrue(hand.pictures - plain.pictures >= 7);

        // Switches the hand-themed view to the emoji page; invalidateAllKeys forces the cached key
        // buffer to be redrawn for that page.
        tap(18);
        view.invalidateAllKeys();
        RecordingCanvas emoji = new RecordingCanvas();
        view.onDraw(emoji);
        assertTrue(emoji.pictures - plain.pictures >= 120);

        assertEquals(Color.RED, drawWithTheme("pumpkin").hintColour);
    }

    @Test
    public void startingInputSetsTheStoredStyleAsBackground() {
        prefs().edit().putString(MainActivity.SELECTEDSTYLE, "pumpkin_3").commit();
        bind(SoftKeyboard.class);
        // The stored name is resolved to the drawable with that name.
        assertEquals(R.drawable.pumpkin_3, shadowOf(view.getBackground()).getCreatedFromResId());
    }

    @Test
    public void keyPressesClickAndVibrateAsTheSetupSwitchesSay() {
        RecordingKeyboard keyboard = bind(RecordingKeyboard.class);
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // Written after bind, so it checks that the switch is read at press time; flag_vib is
        // absent here and therefore counts as on.
        prefs().edit().putString("flag_sound", "false").commit();
        tap('q');
        assertTrue(keyboard.sounds.isEmpty());
        assertTrue(shadowOf(vibrator).isVibrating());
        // Lets the 30 ms buzz run out, so the next isVibrating check reflects only the second
        // press.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        prefs().edit().putString("flag_sound", "true").putString("flag_vib", "false").commit();
        tap('w');
        assertEquals(1, keyboard.sounds.size());
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
