/*
 * Shows a spinner for five seconds, then asks the shared interstitial to show and finishes. It
 * opens PermissionsActivity if the microphone permission is missing, or MainActivity otherwise.
 * The timer is posted in onResume and removed in onPause, so leaving the screen cancels it and
 * coming back starts a full five seconds again. Back presses are ignored, so the splash cannot be
 * left before the timer fires.
 */
package com.cydabex.customkeyboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ads.InterstitialAdSingleton;
import com.github.ybq.android.spinkit.style.FadingCircle;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Delay before moving on, in milliseconds.
     */
    private static int SPLASH_TIME_OUT = 5000;

    ImageView splashIm;
    Runnable runnable = () -> {
        startActivity( ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED? new Intent(this,PermissionsActivity.class) : new Intent(this,MainActivity.class));
        // The interstitial is asked to show 50 ms after the next activity is started, on the main
        // thread.
        new Handler().postDelayed(() -> showInterstitialAd(),50);
        finish();
    };
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();

        /**
         * Loading
         */

        ProgressBar progressBar =findViewById(R.id.spin_kit);
        FadingCircle fadingCircle = new FadingCircle();
        progressBar.setIndeterminateDrawable(fadingCircle);


    }


    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(runnable, SPLASH_TIME_OUT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }



    /**
     * Show the interstitial ad
     */
    private void showInterstitialAd() {
        InterstitialAdSingleton  interstitialAdSingleton = InterstitialAdSingleton.getInstance(getApplicationContext());
        interstitialAdSingleton.showInterstitial();
    }

    /**
     * Override onBackPressed
     */
    @Override
    public void onBackPressed() {
    }



}
