/*
 * Keeps one polling loop on a Handler. Each start cancels any pending check and posts a fresh one,
 * and each check reschedules itself until the keyboard shows up in the enabled list. Destroying
 * the service cancels whatever is still pending.
 */
package com.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.cydabex.customkeyboard.MainActivity;
import com.helper.UncachedInputMethodManagerUtils;

/**
 * Started with the system's input-method settings at step 1. It polls until this keyboard is
 * enabled, then brings the user back to a fresh setup screen, at step 2, and stops.
 */
public class MyService extends Service {
    private static final long CHECK_INTERVAL_MS = 500;
    /**
     * Bound to the looper of the thread that creates the service, so every check runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    private final Runnable checkEnabled = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (UncachedInputMethodManagerUtils.isThisImeEnabled(MyService.this, imm)) {
                MainActivity.finishActivity();
                Intent intent = new Intent(MyService.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            } else {
                // Tries again every 500 ms, so an enabled keyboard is noticed within half a
                // second.
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated starts from running two loops side by side.
        handler.removeCallbacks(checkEnabled);
        handler.post(checkEnabled);
        // The system will not recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ensures no queued check fires after the service is gone.
        handler.removeCallbacks(checkEnabled);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
