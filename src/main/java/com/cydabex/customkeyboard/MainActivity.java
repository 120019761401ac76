/*
 * Runs a three-step keyboard setup screen, followed by a small settings panel. onResume works out
 * the step from the system and setScreen redraws the layout for it. Step 1 means this input method
 * is not enabled, step 2 means it is enabled but not the default, and step 3 means it is the
 * default. InputMethodChangeReceiver redraws in the same way when the input method changes while
 * the activity exists. Sound and vibration choices are kept as "true"/"false" strings in the
 * custom_keyboard preferences, and both the switches and their text labels write them. A static
 * reference to the live instance lets finishActivity close it from elsewhere.
 */
package com.cydabex.customkeyboard;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.InterstitialAdSingleton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.helper.UncachedInputMethodManagerUtils;
import com.service.MyService;

import java.util.List;

public class MainActivity extends AppCompatActivity  {





    /**
     * Name of the private preferences file that holds the style and theme keys below and the sound
     * and vibration flags.
     */
    public static final String APPPREF = "custom_keyboard";
    public static final String SELECTEDSTYLE = "selected_style";
    public static final String SELECTEDTHEME = "theme_selected";
    /**
     * Debounce window for the settings and finish buttons, in milliseconds.
     */
    private static final long MIN_DELAY_MS =   1000;
    /**
     * Preference keys whose values are the strings "true" or "false"; a missing key reads as
     * "true", and any other text parses as false.
     */
    static String sound_flag = "flag_sound";
    static String vib_flag = "flag_vib";
    static RelativeLayout setting_h;
    static RelativeLayout stylesButton;
    boolean flag_sound ;
    boolean flag_vib ;
    private RelativeLayout finishButton;

    private InputMethodManager mImm;
    private InputMethodChangeReceiver mReceiver;
    private RelativeLayout settingsButton;
    /**
     * Current setup step, 1 to 3. It starts at 1 and is overwritten by updateSetupStep in onResume
     * and by the receiver.
     */
    private int setup_step = 1;
    /**
     * Both buttons' click handlers share this, so a tap on one within MIN_DELAY_MS of a tap on the
     * other is dropped too.
     */
    private long mLastClickTime =0;
    List<ActivityManager.RunningAppProcessInfo> pidsTask;
    /**
     * Most recently created instance, cleared in onDestroy and used by finishActivity.
     */
    private static Activity activity;

    SharedPreferences sharedPreferences;

    TextView text_sound;
    TextView text_vib;
    SwitchCompat sound_switch ;
    SwitchCompat vib_switch ;
    LinearLayout circle_st;

    TextView t_how_to_use;
    ImageView i_how_to_close;
    private AdView mAdView;
    ActivityManager activityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setTitle( Html.fromHtml("<font color=\"#ffffff\">" +
                getString(R.string.ime_name) + "</font>"));

        // Stores "hand_0" / "hand" only while no style is stored, so a style picked earlier stays.
        sharedPreferences = getSharedPreferences(APPPREF, MODE_PRIVATE);
        activity=this;
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!sharedPreferences.contains(SELECTEDSTYLE)) {
            editor.putString(SELECTEDSTYLE, "hand_0");
            editor.putString(SELECTEDTHEME, "hand");
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // later contains checks already see the defaults.
        editor.apply();

        initializeAds();


        //choose style button
        stylesButton = findViewById(R.id.styles_button);
        stylesButton.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, StylesActivity.class)));
        circle_st = findViewById(R.id.circle_st);

        mReceiver = new InputMethodChangeReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.INPUT_METHOD_CHANGED");
        // Registered for the activity's whole life and unregistered in onDestroy, so the receiver
        // also redraws the steps while the activity is not in the foreground.
        registerReceiver(mReceiver, filter);

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        settingsButton = findViewById(R.id.setting_button);
        finishButton = findViewById(R.id.finish_button);
        settingsButton.setOnClickListener(view -> {
            // The time is stored before the check, so every tap restarts the window, even one that
            // is dropped. Example: with taps at 5000, 5600 and 6400 ms, the second comes 600 ms
            // after the first and the third 800 ms after the second, so both are dropped. The
            // first tap ever compares against 0 and passes.
            final long previousClickTime = mLastClickTime;
            mLastClickTime = System.currentTimeMillis();
            if (mLastClickTime - previousClickTime < MIN_DELAY_MS) {
                return;
            }

            // At step 1 this sends the user to the system input method settings to enable the
            // keyboard and starts MyService. At steps 2 and 3 it shows the system picker, so the
            // keyboard can be chosen or switched away from.
            if (setup_step == 1) {
                enableKeyBoard();
                startService(new Intent(MainActivity.this, MyService.class));

            } else {
                mImm.showInputMethodPicker();
            }
        });

        finishButton.setOnClickListener(view -> {
            final long previousClickTime = mLastClickTime;
            mLastClickTime = System.currentTimeMillis();
            if (mLastClickTime - previousClickTime < MIN_DELAY_MS) {
                return;
            }

            if (!sharedPreferences.contains(SELECTEDSTYLE)){
                Toast.makeText(view.getContext(), "Please Select Keybaord ", Toast.LENGTH_SHORT).show();
            }
            finish();
        });

        vib_switch =  findViewById(R.id.vib_switch);
        sound_switch = findViewById(R.id.sound_switch);
        text_sound = findViewById(R.id.text_sound);
        text_vib = findViewById(R.id.text_vib);

        vib_switch.setOnCheckedChangeListener(switchListeners);
        sound_switch.setOnCheckedChangeListener(switchListeners);
        // Tapping a label flips its switch and stores the new value. setChecked also fires
        // switchListeners, which writes the same value again.
        text_vib.setOnClickListener(view -> {
            flag_vib =  Boolean.parseBoolean(sharedPreferences.getString(vib_flag, "true"));
            if (vib_switch.isChecked()) {
                vib_switch.setChecked(false);
                flag_vib =false;
                sharedPreferences.edit().putString(vib_flag, String.valueOf(flag_vib)).apply();
            } else {
                vib_switch.setChecked(true);
                flag_vib=true;
                sharedPreferences.edit().putString(vib_flag, String.valueOf(flag_vib)).apply();
            }
        });
        text_sound.setOnClickListener(view -> {
            flag_sound =  Boolean.parseBoolean(sharedPreferences.getString(sound_flag, "true"));
            if (sound_switch.isChecked()) {
                sound_switch.setChecked(false);
                flag_sound=false;
                sharedPreferences.edit().putString(sound_flag, String.valueOf(flag_sound)).apply();
            } else {
                sound_switch.setChecked(true);
                flag_sound=true;
                sharedPreferences.edit().putString(sound_flag, String.valueOf(flag_sound)).apply();
            }
        });


        setting_h = findViewById(R.id.setting_h) ;
        i_how_to_close=findViewById(R.id.i_how_to_close);
        t_how_to_use=findViewById(R.id.t_how_to_use);
        // Tapping the how-to text hides the help panel with GONE and disables the settings button.
        // The close icon hides the panel with INVISIBLE and re-enables the button. onBackPressed
        // treats the panel as open only when it is VISIBLE.
        t_how_to_use.setOnClickListener(view -> {
            setting_h.setVisibility(View.GONE);
            settingsButton.setEnabled(false);
        });
        i_how_to_close.setOnClickListener(view -> {
            setting_h.setVisibility(View.INVISIBLE);
            settingsButton.setEnabled(true);
        });




    }

    /**
     * Reads the system's default input method setting, a flattened "package/class" component name,
     * and compares it with this package's SoftKeyboard component. A string that does not parse
     * gives null, which compares unequal and returns false.
     */
    public boolean isDefaultInputMethod() {
        ComponentName cn = ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        ComponentName mine = new ComponentName(this, SoftKeyboard.class);
        return mine.equals(cn);
    }


    /**
     * Redraws the screen for setup_step, and any value outside 1 to 3 leaves the screen as it is.
     * The stylesButton visibility is set after each setup method and overrides what that method
     * did: setupScreen_3 hides the styles button, yet at step 3 it ends up VISIBLE.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setScreen() {
        switch (setup_step) {
            case 1:
                setupScreen_1();
                stylesButton.setVisibility(View.GONE);

                break;
            case 2:
                setupScreen_2();
                stylesButton.setVisibility(View.GONE);

                break;
            case 3:
                setupScreen_3();
                stylesButton.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * Opens the system screen where input methods are enabled. Any change made there is picked up
     * by onResume when the user comes back, which works out the step again.
     */
    public void enableKeyBoard() {
        startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS),
        0);
    }

    /**
     * Gives step 1 when isThisImeEnabled reports the keyboard is not enabled. Otherwise it gives
     * step 2, raised to 3 when the keyboard is also the default input method.
     */
    private void updateSetupStep() {
        boolean exist = UncachedInputMethodManagerUtils.isThisImeEnabled(this, mImm);
        if (exist) {
            setup_step = 2;
            boolean selected = isDefaultInputMethod();

            if (selected)
                setup_step = 3;
        } else
            setup_step = 1;

    }


    /**
     * Step 1 layout: only the first marker is highlighted and both connecting lines lose their
     * background (resource 0). The button reads ENABLE, and every optional control is hidden.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setupScreen_1() {


        findViewById(R.id.step_1).setBackground(getResources().getDrawable(R.drawable.selected_yellow));
        findViewById(R.id.step_2).setBackground( getResources().getDrawable( R.drawable.unseleted_page_drawable));
        findViewById(R.id.step_3).setBackground( getResources().getDrawable( R.drawable.unseleted_page_drawable));

        findViewById(R.id.st_line1).setBackgroundResource(0);
        findViewById(R.id.st_line2).setBackgroundResource(0);
        ((TextView) findViewById(R.id.setting_button_text)).setText("ENABLE");
        findViewById(R.id.instructions_text_bottom).setVisibility(View.GONE);
        findViewById(R.id.instructions_text_bottom).setVisibility(View.GONE);
        findViewById(R.id.styles_button).setVisibility(View.GONE);

        findViewById(R.id.text_sound).setVisibility(View.GONE);
        findViewById(R.id.sound_switch).setVisibility(View.GONE);
        findViewById(R.id.text_vib).setVisibility(View.GONE);
        findViewById(R.id.vib_switch).setVisibility(View.GONE);

        t_how_to_use.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);

    }

    /**
     * Step 2 layout: the first two markers are highlighted and the first line is colored. The
     * button reads SWITCH, and the settings and styles buttons get fixed sizes from dimension
     * resources and a dotted background.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setupScreen_2() {

        findViewById(R.id.step_1).setBackground(getResources().getDrawable(R.drawable.selected_yellow));
        findViewById(R.id.step_2).setBackground( getResources().getDrawable( R.drawable.selected_yellow));
        findViewById(R.id.step_3).setBackground( getResources().getDrawable( R.drawable.unseleted_page_drawable));


        findViewById(R.id.st_line1).setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
        findViewById(R.id.st_line2).setBackgroundResource(0);

        ((TextView) findViewById(R.id.setting_button_text)).setText("SWITCH");
        findViewById(R.id.instructions_text_bottom).setVisibility(View.GONE);
        findViewById(R.id.styles_button).setVisibility(View.GONE);


        findViewById(R.id.text_sound).setVisibility(View.GONE);
        findViewById(R.id.sound_switch).setVisibility(View.GONE);
        findViewById(R.id.text_vib).setVisibility(View.GONE);
        findViewById(R.id.vib_switch).setVisibility(View.GONE);

        t_how_to_use.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);

        RelativeLayout styles_button = findViewById(R.id.styles_button);

        LinearLayout instructions_area = findViewById(R.id.instructions_area);
        LinearLayout top_parent = findViewById(R.id.top_parent);

        // Index 2 is removed before index 0, so the first removal does not shift the second. With
        // children [a, b, c], removing 2 gives [a, b] and removing 0 gives [b]. Adding
        // instructions_area at 0 and styles_button at 2 then gives [instructions_area, b,
        // styles_button]. The two views added back must be the two just removed, because addView
        // rejects a view that still has a parent.
        top_parent.removeViewAt(2);
        top_parent.removeViewAt(0);

        top_parent.addView(instructions_area,0);
        top_parent.addView(styles_button,2);

        RelativeLayout setting_button = findViewById(R.id.setting_button);
        setting_button.getLayoutParams().height = (int) getResources().getDimension(R.dimen._45sdp);
        setting_button.getLayoutParams().width = (int) getResources().getDimension(R.dimen._178sdp);
        setting_button.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dotted_blue) );


        styles_button.getLayoutParams().height = (int) getResources().getDimension(R.dimen._40sdp);
        styles_button.getLayoutParams().width =  (int) getResources().getDimension(R.dimen._140sdp);


        TextView setting_button_text_styles = findViewById(R.id.setting_button_text_styles);
        setting_button_text_styles.setVisibility(View.GONE);
        setting_button_text_styles.setText("");


        styles_button.setBackground(  ContextCompat.getDrawable(MainActivity.this, R.drawable.dotted_blue) );




    }



    /**
     * Step 3 layout: all markers and both lines are highlighted, the sound and vibration controls
     * and the finish button are shown, and the button reads Disable.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setupScreen_3() {



        findViewById(R.id.step_1).setBackground(getResources().getDrawable(R.drawable.selected_yellow));
        findViewById(R.id.step_2).setBackground( getResources().getDrawable( R.drawable.selected_yellow));
        findViewById(R.id.step_3).setBackground( getResources().getDrawable( R.drawable.selected_yellow));


        findViewById(R.id.st_line1).setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
        findViewById(R.id.st_line2).setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.orange));

        findViewById(R.id.styles_button).setVisibility(View.GONE);

        findViewById(R.id.text_sound).setVisibility(View.VISIBLE);
        findViewById(R.id.sound_switch).setVisibility(View.VISIBLE);
        findViewById(R.id.text_vib).setVisibility(View.VISIBLE);
        findViewById(R.id.vib_switch).setVisibility(View.VISIBLE);
        t_how_to_use.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.setting_button_text)).setText("Disable");


        finishButton.setVisibility(View.VISIBLE);

        RelativeLayout styles_button = findViewById(R.id.styles_button);
        LinearLayout instructions_area = findViewById(R.id.instructions_area);
        LinearLayout top_parent = findViewById(R.id.top_parent);
        RelativeLayout setting_button = findViewById(R.id.setting_button);

        // Same removal as in setupScreen_2, but the two views go back in swapped order,
        // styles_button first and instructions_area last. Since each step rebuilds positions 0 and
        // 2, running either screen again leaves the same order: from [styles_button, b,
        // instructions_area], step 2 gives [instructions_area, b, styles_button].
        top_parent.removeViewAt(2);
        top_parent.removeViewAt(0);

        top_parent.addView(styles_button,0);
        top_parent.addView(instructions_area,2);






        setting_button.getLayoutParams().height = (int) getResources().getDimension(R.dimen._40sdp);

        setting_button.getLayoutParams().width =  (int) getResources().getDimension(R.dimen._140sdp);
        setting_button.setBackground(  ContextCompat.getDrawable(MainActivity.this, R.drawable.dotted_blue));

        TextView setting_button_text_styles = findViewById(R.id.setting_button_text_styles);
        setting_button_text_styles.setVisibility(View.VISIBLE);
        setting_button_text_styles.setText("SELECT KEYBOARD");
        setting_button_text_styles.setVisibility(View.GONE);
        styles_button.setBackground(null);
        stylesButton.setVisibility(View.GONE);
        styles_button.setVisibility(View.GONE);
        circle_st.setVisibility(View.GONE);


        top_parent.invalidate();
        styles_button.invalidate();
        stylesButton.invalidate();


    }

    /**
     * Finishes the most recently created instance, if it has not been destroyed yet.
     */
    public static void finishActivity() {
        // Does nothing when no instance is alive.
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        // Cleared only if this instance is still the one stored, so an older instance being
        // destroyed does not wipe the reference to a newer one.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Sets each switch from its stored string. setChecked fires switchListeners, which writes
        // the same value back.
        flag_sound =  Boolean.parseBoolean(sharedPreferences.getString(sound_flag, "true"));
        flag_vib =  Boolean.parseBoolean(sharedPreferences.getString(vib_flag, "true"));
        if(flag_sound)
            sound_switch.setChecked(true);
        else
            sound_switch.setChecked(false);

        if(flag_vib)
            vib_switch.setChecked(true);
        else
            vib_switch.setChecked(false);


        // The step is worked out on every resume, because the user may have enabled, disabled or
        // switched the keyboard in system settings in the meantime.
        updateSetupStep();
        setScreen();
    }



    /**
     * Shared by both switches, which it tells apart by view id. Each change stores the new state
     * as "true" or "false" under that switch's key.
     */
    CompoundButton.OnCheckedChangeListener switchListeners = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            switch (compoundButton.getId()){
                case R.id.sound_switch:
                    if (b) {
                        flag_sound=true;
                        sharedPreferences.edit().putString(sound_flag, String.valueOf(flag_sound)).apply();

                    } else {

                        flag_sound=false;
                        sharedPreferences.edit().putString(sound_flag, String.valueOf(flag_sound)).apply();

                    }

                    break ;

                case R.id.vib_switch:
                    if (b) {
                        flag_vib=true;
                        sharedPreferences.edit().putString(vib_flag, String.valueOf(flag_vib)).apply();

                    } else {
                        flag_vib=false;
                        sharedPreferences.edit().putString(vib_flag, String.valueOf(flag_vib)).apply();
                    }
                    break ;

            }
        }
    };



    /**
     * Show the interstitial ad
     */
    private void showInterstitialAd() {
        InterstitialAdSingleton  interstitialAdSingleton = InterstitialAdSingleton.getInstance(getApplicationContext());
        interstitialAdSingleton.showInterstitial();
    }


    /**
     * Initialize the ads
     */
    private void initializeAds() {
        mAdView =  findViewById(R.id.adView_main);
        // The ad view is made visible either way; only the load request depends on a network being
        // found.
        if (isNetworkConnected()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else
            mAdView.setVisibility(View.VISIBLE);


        // A successful load and a failed one both keep the ad view visible, and the other
        // callbacks only call through to the parent.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * @return true if there is an active network
     */
    private boolean isNetworkConnected() {
        // True when the system reports an active default network, which does not by itself show
        // that the network can reach the internet.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * An inner class, so it reads and changes the activity's setup_step and redraws through
     * setScreen directly.
     */
    public class InputMethodChangeReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onReceive(Context context, Intent intent) {
            // This path only ever chooses step 2 or 3, never step 1. A keyboard that was disabled
            // is caught by updateSetupStep in onResume.
            if (intent.getAction().equals("android.intent.action.INPUT_METHOD_CHANGED")) {
                boolean selected = isDefaultInputMethod();
                if (selected) {
                    setup_step = 3;
                } else {
                    setup_step = 2;
                }
                setScreen();
            }
        }
    }

    /**
     * Override onBackPressed
     */
    @Override
    public void onBackPressed() {
        // Back first closes the help panel if it is VISIBLE and re-enables the settings button;
        // otherwise it finishes the activity.
        if (setting_h.getVisibility()==View.VISIBLE) {
            setting_h.setVisibility(View.INVISIBLE);
            settingsButton.setEnabled(true);
        }
        else{
            if (!sharedPreferences.contains(SELECTEDSTYLE)){
                Toast.makeText(this, "Please Select Keybaord ", Toast.LENGTH_SHORT).show();
            }

            finish();



        }
    }

}
