/*
 * Builds the four key pages once and shows the QWERTY page each time a field gains focus. Each key
 * code from the view becomes an edit on the current input connection, a page swap on the one view,
 * or a launch of the setup screen. onPress gives feedback before onKey acts, and both read
 * preferences opened in onCreate. Shift on the QWERTY page lasts for one letter only.
 */
package com.cydabex.customkeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.helper.KeyCodes;

/**
 * The input method: shows a LatinKeyboardView and turns its keys into text, cursor moves and page
 * changes. The style, theme, sound and vibration come from the "custom_keyboard" preferences that
 * the setup screen and the style picker write.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Buzz length in milliseconds passed to Vibrator.vibrate on each press while vibration is on.
     */
    private static final long VIBRATE_MS = 30;

    private LatinKeyboardView mInputView;
    private LatinKeyboard mQwertyKeyboard;
    private LatinKeyboard mSymbolsKeyboard;
    private LatinKeyboard mSymbolsShiftedKeyboard;
    private LatinKeyboard mEmojiKeyboard;
    /**
     * Opened in onCreate and read again on every field start and key press, so edits made by other
     * screens are seen without a restart.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences(MainActivity.APPPREF, Context.MODE_PRIVATE);
    }

    @Override
    public void onInitializeInterface() {
        // The pages are built here, and onCreateInputView, onStartInputView and onKey all expect
        // them to be non-null, so this must have run before any of those.
        mQwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty);
        mSymbolsKeyboard = new LatinKeyboard(this, R.xml.symbols);
        mSymbolsShiftedKeyboard = new LatinKeyboard(this, R.xml.symbols_shift);
        mEmojiKeyboard = new LatinKeyboard(this, R.xml.emoji);
    }

    @Override
    public View onCreateInputView() {
        // A new view is inflated whenever the framework asks for one, and registering this service
        // as its listener routes every key back to onPress and onKey.
        mInputView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        mInputView.setOnKeyboardActionListener(this);
        mInputView.setKeyboard(mQwertyKeyboard);
        return mInputView;
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // Every new field starts on the QWERTY page, even if the last field was left on symbols or
        // emoji.
        mInputView.setKeyboard(mQwertyKeyboard);
        // KeyboardView.closing dismisses any key popup still open from the previous field.
        mInputView.closing();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mInputView.setSubtypeOnSpaceKey(imm.getCurrentInputMethodSubtype());

        // The stored style is a drawable name looked up at run time, e.g. "pumpkin_3" resolves to
        // R.drawable.pumpkin_3; with no stored style the background is left as it is.
        String style = sharedPreferences.getString(MainActivity.SELECTEDSTYLE, null);
        if (style != null) {
            mInputView.setBackgroundResource(getResources().getIdentifier(style, "drawable", getPackageName()));
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Fetched on every key so the text goes to whichever field is focused now.
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Removes one character before the cursor and none after it.
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Flips the state; the default branch clears it again after one letter.
                mInputView.setShifted(!mInputView.isShifted());
                break;
            case KeyCodes.SYMBOLS:
                mInputView.setKeyboard(mSymbolsKeyboard);
                break;
            case KeyCodes.SYMBOLSSHIFT:
                mInputView.setKeyboard(mSymbolsShiftedKeyboard);
                break;
            case KeyCodes.QWERTY:
                mInputView.setKeyboard(mQwertyKeyboard);
                break;
            // Code 18 opens the emoji page, whose keys carry Unicode code points that reach the
            // default branch.
            case 18:
                mInputView.setKeyboard(mEmojiKeyboard);
                break;
            case Keyboard.KEYCODE_CANCEL:
                // Hides the keyboard window, and closing dismisses any open popup along with it.
                requestHideSelf(0);
                mInputView.closing();
                break;
            case LatinKeyboardView.KEYCODE_OPTIONS:
                Intent intent = new Intent(this, MainActivity.class);
                // The new-task flag is needed because a service, not an activity, starts this
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Sends a down and an up event so the editor moves its cursor instead of receiving
                // text.
                sendDownUpKeyEvents(primaryCode);
                break;
            case KeyCodes.DONE:
                // sendKeyChar turns a newline into an Enter key event, which is what the tests see
                // instead of committed text.
                sendKeyChar('\n');
                break;
            default:
                // Only the QWERTY page honours shift, and shift is cleared after one letter: q,
                // shift, a, b types "qAb".
                int code = primaryCode;
                if (mInputView.getKeyboard() == mQwertyKeyboard && mInputView.isShifted()) {
                    code = Character.toUpperCase(primaryCode);
                    mInputView.setShifted(false);
                }
                // Character.toChars handles code points above 16 bits, so 0x1F600 is committed as
                // a two-char surrogate pair and 0x2600 as one char.
                ic.commitText(new String(Character.toChars(code)), 1);
                break;
        }
    }

    /**
     * Reads the switches of the setup screen at each press, so a change there counts at once.
     * A missing value counts as "true".
     */
    @Override
    public void onPress(int primaryCode) {
        // The switches are stored as strings, so any value other than "true" (case ignored) turns
        // the effect off.
        if (Boolean.parseBoolean(sharedPreferences.getString(MainActivity.sound_flag, "true"))) {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
        if (Boolean.parseBoolean(sharedPreferences.getString(MainActivity.vib_flag, "true"))) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        // Commits a key's whole output text at once and leaves the cursor after it.
        getCurrentInputConnection().commitText(text, 1);
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
