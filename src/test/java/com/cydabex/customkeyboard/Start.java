/*
 * Walks through the app as a user would, under Robolectric with native graphics, and writes a PNG
 * at each stage. Each screen is found by following the intent the previous activity started, not
 * by naming it. run goes through splash, permissions and main screen in that order, then builds
 * the SoftKeyboard service and binds it to a new EditText. start turns a started intent into a
 * set-up activity, and save lays a view out 480 pixels wide and draws it to a file.
 */
package com.cydabex.customkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test: Robolectric plays the host. It launches the app from its launcher intent,
 * lets the splash time pass, starts each screen that the app asks for (granting the microphone when
 * asked), then binds the keyboard to a text field, and saves each screen as target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        save("1-splash", splash.getWindow().getDecorView());
        // Moves the main looper clock on by five seconds, so the splash's delayed hand-off runs
        // and leaves its intent for the next line.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);

        Activity permissions = start(shadowOf(splash).getNextStartedActivity());
        save("2-" + permissions.getClass().getSimpleName(), permissions.getWindow().getDecorView());
        permissions.findViewById(R.id.grantPermission).performClick();
        // The click only starts the next activity; granting on the shadow application is what
        // makes later permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dexter = start(shadowOf(permissions).getNextStartedActivity());
        // Delivers the permission result by hand with request code 42 and result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        dexter.onRequestPermissionsResult(42, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {0});
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity hands out intents in the order they were started, so this second
        // call on the permissions screen returns the intent started after the first one.
        Activity main = start(shadowOf(permissions).getNextStartedActivity());
        save("3-" + main.getClass().getSimpleName(), main.getWindow().getDecorView());

        SoftKeyboard ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditText field = new EditText(app);
        EditorInfo info = new EditorInfo();
        // Connects the service to the field's input connection through its InputMethod interface
        // before the input view is created and started.
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        method.startInput(field.onCreateInputConnection(info), info);
        View input = ime.onCreateInputView();
        ime.onStartInputView(info, false);
        save("4-keyboard", input);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class name comes from the intent's explicit component, so an intent without a
        // component fails here with a NullPointerException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void save(String name, View view) throws Exception {
        // Activity windows get an exact 480 by 800 size; the keyboard view gets at most 800 pixels
        // of height, so it keeps its own measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, view instanceof LatinKeyboardView ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // If layout gives a zero width or height, createBitmap throws here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored, so an existing folder is fine, and a file with the same
        // name is overwritten.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
