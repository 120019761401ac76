package com.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One full-screen ad for the whole app, built on the application context so that it outlives the
 * screens that show it.
 */
public class InterstitialAdSingleton {
    private static InterstitialAdSingleton instance;
    private final InterstitialAd interstitialAd;

    private InterstitialAdSingleton(Context context) {
        interstitialAd = new InterstitialAd(context);
        loadInterstitial();
    }

    public static synchronized InterstitialAdSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdSingleton(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shows the ad once it has loaded; until then each call asks for a new load.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
