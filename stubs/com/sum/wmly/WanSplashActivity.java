package com.sum.wmly;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the channel's sign-in and pay SDK (com.sum.wmly), which no registry serves:
 * its splash screen, which calls onSplashStop() once it has shown for a second.
 */
public abstract class WanSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, 1000);
    }

    public abstract void onSplashStop();
}
