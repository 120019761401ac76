/*
 * Shows twelve keyboard style tiles, six in a hand group and six in a pumpkin group, and stores
 * the tapped tile's style key and group name in the app's shared preferences before closing.
 * onCreate opens the preferences, sets up the image loader, then calls initializeAds, init and
 * regClicks in that order. init must run before regClicks, because the listeners are attached to
 * the ImageView fields that init assigns. The image loader must be initialized before init,
 * because init calls displayImage on it. A banner ad is requested only when a network is reported,
 * and the listener shows or hides it from the load result.
 */
package com.cydabex.customkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class StylesActivity extends AppCompatActivity {

    /**
     * Assigned in both branches of initializeAds, so the ad listener attached afterwards always
     * has a view to act on.
     */
    private AdView mAdView;
    /**
     * Preference key for the chosen style; each tile listener writes one of the twelve HANDSTYLE
     * or PUMPKINSTYLE values under it.
     */
    public static final String SELECTEDSTYLE = "selected_style";
    public static final String HANDSTYLE_1 = "hand_1";
    public static final String HANDSTYLE_2 = "hand_2";
    public static final String HANDSTYLE_3 = "hand_3";
    public static final String HANDSTYLE_4 = "hand_4";
    public static final String HANDSTYLE_5 = "hand_5";
    public static final String HANDSTYLE_6 = "hand_6";
    public static final String PUMPKINSTYLE_1 = "pumpkin_1";
    public static final String PUMPKINSTYLE_2 = "pumpkin_2";
    public static final String PUMPKINSTYLE_3 = "pumpkin_3";
    public static final String PUMPKINSTYLE_4 = "pumpkin_4";
    public static final String PUMPKINSTYLE_5 = "pumpkin_5";
    public static final String PUMPKINSTYLE_6 = "pumpkin_6";

    /**
     * Preference key for the style group; listeners store "hand" for the hand tiles and "pumpkin"
     * for the pumpkin tiles.
     */
    public static final String SELECTEDTHEME = "theme_selected";

    SharedPreferences sharedPref;
    /**
     * One editor is created in onCreate and reused by every tile listener, so each click batches
     * its two puts and commits them with a single apply.
     */
    SharedPreferences.Editor editor;

    ImageLoader imageLoader;

    /**
     * Null until init runs; regClicks and keyboardSelected dereference them, so both depend on
     * init having been called first.
     */
    ImageView
            handStyle_1, handStyle_2, handStyle_3, handStyle_4, handStyle_5, handStyle_6,
            pumpkinStyle_1, pumpkinStyle_2, pumpkinStyle_3, pumpkinStyle_4,
            pumpkinStyle_5, pumpkinStyle_6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_styles);

        // Html.fromHtml turns the font tag into styled text, so the app name appears in the given
        // colour rather than as literal markup.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#f3c11d\">" + getString(R.string.ime_name) + "</font>"));

        // Any reader of the stored style must open the same file, MainActivity.APPPREF.
        sharedPref = getSharedPreferences(MainActivity.APPPREF, MODE_PRIVATE);
        // Taken once here rather than per click; later puts on the same editor accumulate until
        // apply is called.
        editor = sharedPref.edit();

        // Configures the loader's global singleton with default settings; init below depends on
        // this, since it loads every tile image through that singleton.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(configuration);

        imageLoader = ImageLoader.getInstance();

        // The ad view, the tiles and their listeners are set up only after setContentView, because
        // every findViewById here searches that layout.
        initializeAds();
        init();
        regClicks();
    }


    /**
     * Every listener runs the same three steps: it puts the tile's style value and its group name,
     * applies both together, then calls keyboardSelected. For example, tapping pumpkinStyle_3
     * stores selected_style=pumpkin_3 and theme_selected=pumpkin. The two puts share one apply, so
     * the style and group are committed as a single batch and never written apart.
     */
    private void regClicks() {
        handStyle_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, HANDSTYLE_1);
                editor.putString(SELECTEDTHEME, "hand");
                editor.apply();
                keyboardSelected();
            }
        });
        handStyle_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, HANDSTYLE_2);
                editor.putString(SELECTEDTHEME, "hand");
                editor.apply();
                keyboardSelected();
            }
        });
        // Lambdas behave the same as the anonymous listener classes around them;
        // View.OnClickListener has a single method.
        handStyle_3.setOnClickListener(view -> {
            editor.putString(SELECTEDSTYLE, HANDSTYLE_3);
            editor.putString(SELECTEDTHEME, "hand");
            editor.apply();
            keyboardSelected();
        });
        handStyle_4.setOnClickListener(view -> {
            editor.putString(SELECTEDSTYLE, HANDSTYLE_4);
            editor.putString(SELECTEDTHEME, "hand");
            editor.apply();
            keyboardSelected();
        });
        handStyle_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, HANDSTYLE_5);
                editor.putString(SELECTEDTHEME, "hand");
                editor.apply();
                keyboardSelected();
            }
        });
        handStyle_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, HANDSTYLE_6);
                editor.putString(SELECTEDTHEME, "hand");
                editor.apply();
                keyboardSelected();
            }
        });

        // Pumpkin tiles follow the hand pattern but store "pumpkin" as the group name.
        pumpkinStyle_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, PUMPKINSTYLE_1);
                editor.putString(SELECTEDTHEME,"pumpkin");
                editor.apply();
                keyboardSelected();
            }
        });
        pumpkinStyle_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, PUMPKINSTYLE_2);
                editor.putString(SELECTEDTHEME,"pumpkin");
                editor.apply();
                keyboardSelected();
            }
        });
        pumpkinStyle_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, PUMPKINSTYLE_3);
                editor.putString(SELECTEDTHEME,"pumpkin");
                editor.apply();
                keyboardSelected();
            }
        });
        pumpkinStyle_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, PUMPKINSTYLE_4);
                editor.putString(SELECTEDTHEME,"pumpkin");
                editor.apply();
                keyboardSelected();
            }
        });
        pumpkinStyle_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, PUMPKINSTYLE_5);
                editor.putString(SELECTEDTHEME,"pumpkin");
                editor.apply();
                keyboardSelected();
            }
        });
        pumpkinStyle_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString(SELECTEDSTYLE, PUMPKINSTYLE_6);
                editor.putString(SELECTEDTHEME,"pumpkin");
                editor.apply();
                keyboardSelected();
            }
        });
    }

    /**
     * Runs after the choice has been applied. It clears every tile's background, shows a short
     * toast, then finishes the activity, which returns the user to the previous screen.
     */
    public void keyboardSelected() {

        // A resource id of 0 removes any background drawable from the view.
        handStyle_1.setBackgroundResource(0);
        handStyle_2.setBackgroundResource(0);
        handStyle_3.setBackgroundResource(0);
        handStyle_4.setBackgroundResource(0);
        handStyle_5.setBackgroundResource(0);
        handStyle_6.setBackgroundResource(0);

        pumpkinStyle_1.setBackgroundResource(0);
        pumpkinStyle_2.setBackgroundResource(0);
        pumpkinStyle_3.setBackgroundResource(0);
        pumpkinStyle_4.setBackgroundResource(0);
        pumpkinStyle_5.setBackgroundResource(0);
        pumpkinStyle_6.setBackgroundResource(0);

        Toast.makeText(this, "keyboard selected", Toast.LENGTH_SHORT).show();
        // Finishing after apply is enough for the stored values to persist; apply updates the
        // in-memory preferences at once and writes to disk in the background.
        this.finish();
    }

    /**
     * Binds the twelve ImageViews from the layout and loads each drawable through the image
     * loader. It then gives every tile the same minimum width.
     */
    private void init() {
        handStyle_1 = findViewById(R.id.hand_1);
        handStyle_2 = findViewById(R.id.hand_2);
        handStyle_3 = findViewById(R.id.hand_3);
        handStyle_4 = findViewById(R.id.hand_4);
        handStyle_5 = findViewById(R.id.hand_5);
        handStyle_6 = findViewById(R.id.hand_6);

        pumpkinStyle_1 = findViewById(R.id.pumpkin_1);
        pumpkinStyle_2 = findViewById(R.id.pumpkin_2);
        pumpkinStyle_3 = findViewById(R.id.pumpkin_3);
        pumpkinStyle_4 = findViewById(R.id.pumpkin_4);
        pumpkinStyle_5 = findViewById(R.id.pumpkin_5);
        pumpkinStyle_6 = findViewById(R.id.pumpkin_6);

        imageLoader.displayImage("drawable://" + R.drawable.hand_1, handStyle_1);
        // getDimension returns pixels as a float for the current screen density, and the int cast
        // truncates it; for example, 787.5 becomes 787.
        handStyle_1.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.hand_2, handStyle_2);
        handStyle_2.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.hand_3, handStyle_3);
        handStyle_3.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.hand_4, handStyle_4);
        handStyle_4.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.hand_5, handStyle_5);
        handStyle_5.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.hand_6, handStyle_6);
        handStyle_6.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.pumpkin_1, pumpkinStyle_1);
        pumpkinStyle_1.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.pumpkin_2, pumpkinStyle_2);
        pumpkinStyle_2.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.pumpkin_3, pumpkinStyle_3);
        pumpkinStyle_3.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.pumpkin_4, pumpkinStyle_4);
        pumpkinStyle_4.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.pumpkin_5, pumpkinStyle_5);
        pumpkinStyle_5.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));

        imageLoader.displayImage("drawable://" + R.drawable.pumpkin_6, pumpkinStyle_6);
        pumpkinStyle_6.setMinimumWidth((int) getResources().getDimension(R.dimen._300sdp));
    }

    /**
     * When a network is reported, shows the banner and calls loadAd; otherwise it hides the banner
     * and makes no request. Either way the same listener is attached, and it then drives
     * visibility from the load outcome.
     */
    private void initializeAds() {
        if (isNetworkConnected()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView = findViewById(R.id.adView_styles);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);
        } else {
            mAdView = findViewById(R.id.adView_styles);
            mAdView.setVisibility(View.GONE);
        }
        // Overrides that only call super add no behaviour; only the failure and loaded callbacks
        // change visibility.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // GONE also frees the banner's layout space, so a failed load leaves no empty gap
                // on screen.
                mAdView.setVisibility(View.GONE);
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
                // Shows the banner again once an ad arrives, in case an earlier failure had hidden
                // it.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns true whenever the system reports any active network and false when none is active.
     * This decides whether initializeAds requests an ad at all.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

}
