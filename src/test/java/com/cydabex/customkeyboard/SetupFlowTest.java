/*
 * Walks the setup path screen by screen under Robolectric: splash timing, the microphone request
 * through Dexter, the three steps of MainActivity, the polling service, the style picker, and the
 * banners. MainActivity's step follows two things the helpers set, the enabled input-method list
 * and the default input method. Delays pass by advancing the main looper's clock. Started
 * activities and services are read from Robolectric's queue, and each read removes the entry it
 * returns.
 */
package com.cydabex.customkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.FadingCircle;
import com.karumi.dexter.DexterActivity;
import com.service.MyService;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        // Advances the fake clock by this many milliseconds and runs the messages that fall due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the screens and the keyboard use.
        return app.getSharedPreferences(MainActivity.APPPREF, 0);
    }

    private static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Gives the class name for an explicit intent, the action for an implicit one such as the
        // system settings, and null when nothing is queued.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** Enables this keyboard in the system's list; the default input method is ours or another one. */
    private void enableKeyboard(boolean asDefault) {
        // The enabled list holds only this app's SoftKeyboard entry.
        InputMethodInfo mine = new InputMethodInfo(app.getPackageName(), SoftKeyboard.class.getName(), "ime", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(mine));
        makeDefault(asDefault);
    }

    private void makeDefault(boolean mine) {
        // Our default is the service's component in its short flattened form; otherwise an entry
        // from another package is stored.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                mine ? new ComponentName(app, SoftKeyboard.class).flattenToShortString() : "com.other/.Ime");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsSpinnerThenOpensPermissionScreenAfterFiveSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(((ProgressBar) splash.findViewById(R.id.spin_kit)).getIndeterminateDrawable() instanceof FadingCircle);

        // Back is ignored while the splash is waiting.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // Nothing at 4800 ms; the extra 200 reaches 5000 ms, when the permission screen opens and
        // the splash finishes.
        idle(4800);
        assertNull(nextStarted(splash));
        idle(200);
        assertEquals(PermissionsActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
        // Runs any work posted as the splash finishes.
        idle(50);
    }

    @Test
    public void launchWithMicrophoneGrantedOpensSetupAndPauseRestartsTheWait() {
        // Granting before launch sends the splash to the setup screen instead of the permission
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idle(4000);
        // Paused at 4000 ms, and 5000 more ms while paused start nothing. After resume the wait
        // begins again, so a start comes only 5000 ms after resuming.
        controller.pause();
        idle(5000);
        assertNull(nextStarted(controller.get()));
        controller.resume();
        idle(4800);
        assertNull(nextStarted(controller.get()));
        idle(200);
        assertEquals(MainActivity.class.getName(), nextStarted(controller.get()));
    }

    /** Clicks the button, lets Dexter ask the system and answers as the system's dialog would. */
    private PermissionsActivity answerMicrophoneRequest(int answer) {
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        screen.findViewById(R.id.grantPermission).performClick();
        // Dexter runs its own activity, built here from the intent the screen queued.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(dexter).getLastRequestedPermission().requestedPermissions[0]);
        // Discards the intent Dexter queued, so later reads see only what the answer starts.
        shadowOf(dexter).getNextStartedActivity();
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granted in the shadow app before the callback, so any recheck of the permission
            // agrees with the answer.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Code 42 is only passed through to Dexter's callback.
        dexter.onRequestPermissionsResult(42, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {answer});
        // Runs the callbacks that Dexter posted.
        idle(0);
        return screen;
    }

    @Test
    public void microphoneGrantedOpensSetupAndDeniedShowsToast() {
        PermissionsActivity screen = answerMicrophoneRequest(PackageManager.PERMISSION_DENIED);
        // A denial shows a toast and the screen stays where it is.
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(screen));

        screen = answerMicrophoneRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), nextStarted(screen));
    }

    @Test
    public void stepOneOpensInputSettingsWithServiceAndDropsClicksWithinASecond() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the keyboard enabled, the screen is at step one: the button reads "ENABLE" and
        // the switches are hidden.
        assertEquals("ENABLE", text(main, R.id.setting_button_text));
        assertEquals(View.GONE, main.findViewById(R.id.sound_switch).getVisibility());
        View button = main.findViewById(R.id.setting_button);

        button.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted(main));
        // The first click opens the system's input-method settings and starts the polling service.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        button.performClick();
        // A second click inside one second is dropped; the real Thread.sleep, not looper time, is
        // what lets the third click through.
        assertNull(nextStarted(main));
        Thread.sleep(1000);
        button.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted(main));
    }

    @Test
    public void serviceReturnsToANewSetupScreenOnceTheKeyboardIsEnabled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // Three seconds of polling with nothing enabled leave the screen alone.
        idle(3000);
        assertNull(nextStarted(main));
        assertFalse(main.isFinishing());

        // Being enabled is enough, even without being the default; within one second the old
        // screen finishes, a new one starts as a new task, and the service stops itself.
        enableKeyboard(false);
        idle(1000);
        assertTrue(main.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void stepTwoSwitchesAndInputMethodChangesMoveBetweenStepsTwoAndThree() {
        enableKeyboard(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout topParent = main.findViewById(R.id.top_parent);
        // Enabled but not default is step two: the button reads "SWITCH", the instructions sit at
        // the top, and a click starts no activity.
        assertEquals("SWITCH", text(main, R.id.setting_button_text));
        assertSame(main.findViewById(R.id.instructions_area), topParent.getChildAt(0));
        main.findViewById(R.id.setting_button).performClick();
        assertNull(nextStarted(main));

        makeDefault(true);
        // Making ours the default and sending the input-method-changed broadcast moves the live
        // screen to step three without a restart; the styles button moves to the top, and the
        // parent holds three children.
        app.sendBroadcast(new Intent("android.intent.action.INPUT_METHOD_CHANGED"));
        idle(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sound_switch).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.finish_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.styles_button).getVisibility());
        assertSame(main.findViewById(R.id.styles_button), topParent.getChildAt(0));
        assertEquals(3, topParent.getChildCount());

        makeDefault(false);
        // Losing the default moves the same screen back to step two.
        app.sendBroadcast(new Intent("android.intent.action.INPUT_METHOD_CHANGED"));
        idle(0);
        assertEquals("SWITCH", text(main, R.id.setting_button_text));
        assertEquals(View.GONE, main.findViewById(R.id.sound_switch).getVisibility());
        assertSame(main.findViewById(R.id.instructions_area), topParent.getChildAt(0));
    }

    @Test
    public void stepThreeStoresSwitchesOpensStylesAndFinishes() {
        enableKeyboard(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        SwitchCompat sound = main.findViewById(R.id.sound_switch);
        SwitchCompat vib = main.findViewById(R.id.vib_switch);
        assertTrue(sound.isChecked());
        // On first launch sound is on and the theme "hand" is stored.
        assertEquals("hand", prefs().getString(MainActivity.SELECTEDTHEME, null));

        // Switches store the strings "true" and "false", and tapping the vibration label toggles
        // its switch as well.
        sound.performClick();
        assertEquals("false", prefs().getString("flag_sound", null));
        main.findViewById(R.id.text_vib).performClick();
        assertFalse(vib.isChecked());
        assertEquals("false", prefs().getString("flag_vib", null));
        main.findViewById(R.id.text_vib).performClick();
        assertEquals("true", prefs().getString("flag_vib", null));

        prefs().edit().putString("flag_sound", "true").putString("flag_vib", "false").commit();
        // Pausing and resuming reloads both switches from the preferences file.
        controller.pause().resume();
        assertTrue(sound.isChecked());
        assertFalse(vib.isChecked());

        main.findViewById(R.id.styles_button).performClick();
        assertEquals(StylesActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.finish_button).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void howToPanelHidesByCloseIconOrBackAndThenBackCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.setting_h);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The how-to panel is visible on open, and the close icon hides it; after that, back
        // closes the screen.
        main.findViewById(R.id.i_how_to_close).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While the panel is showing, back hides it instead of closing the screen.
        main.onBackPressed();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.setting_h).getVisibility());
        assertFalse(main.isFinishing());
    }

    private static final int[] STYLES = {R.id.hand_1, R.id.hand_2, R.id.hand_3, R.id.hand_4, R.id.hand_5, R.id.hand_6,
            R.id.pumpkin_1, R.id.pumpkin_2, R.id.pumpkin_3, R.id.pumpkin_4, R.id.pumpkin_5, R.id.pumpkin_6};

    @Test
    public void stylePickerShowsTwelvePicturesAndStoresThePickedPair() throws InterruptedException {
        StylesActivity styles = Robolectric.buildActivity(StylesActivity.class).setup().get();
        for (int id : STYLES) {
            ImageView picture = styles.findViewById(id);
            // Pictures arrive asynchronously, so this waits up to 500 rounds of 20 ms of real
            // time, with idle(0) delivering any posted results.
            for (int wait = 0; picture.getDrawable() == null && wait < 500; wait++) {
                Thread.sleep(20);
                idle(0);
            }
            assertNotNull(styles.getResources().getResourceEntryName(id), picture.getDrawable());
        }

        // A click stores the style name and its theme, the part before the underscore (pumpkin_4
        // gives pumpkin), then shows a toast and finishes.
        styles.findViewById(R.id.pumpkin_4).performClick();
        assertEquals("pumpkin_4", prefs().getString(StylesActivity.SELECTEDSTYLE, null));
        assertEquals("pumpkin", prefs().getString(StylesActivity.SELECTEDTHEME, null));
        assertEquals("keyboard selected", ShadowToast.getTextOfLatestToast());
        assertTrue(styles.isFinishing());
        // A fresh setup screen keeps the stored pair instead of resetting the theme to "hand".
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("pumpkin_4", prefs().getString(MainActivity.SELECTEDSTYLE, null));
        assertEquals("pumpkin", prefs().getString(MainActivity.SELECTEDTHEME, null));

        styles = Robolectric.buildActivity(StylesActivity.class).setup().get();
        styles.findViewById(R.id.hand_2).performClick();
        assertEquals("hand_2", prefs().getString(StylesActivity.SELECTEDSTYLE, null));
        assertEquals("hand", prefs().getString(StylesActivity.SELECTEDTHEME, null));
    }

    @Test
    public void bannersRunThroughTheStandInAndOnlyThePickersHides() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StylesActivity styles = Robolectric.buildActivity(StylesActivity.class).create().get();
        // The picker's banner shows until the main looper runs; after that the setup banner stays
        // and the picker's goes.
        assertEquals(View.VISIBLE, styles.findViewById(R.id.adView_styles).getVisibility());
        idle(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView_main).getVisibility());
        assertEquals(View.GONE, styles.findViewById(R.id.adView_styles).getVisibility());

        // With no active network the outcome is the same.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        styles = Robolectric.buildActivity(StylesActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView_main).getVisibility());
        assertEquals(View.GONE, styles.findViewById(R.id.adView_styles).getVisibility());
    }
}
