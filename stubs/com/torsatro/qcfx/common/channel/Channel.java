package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Stand-in for the channel framework's base class (com.torsatro.qcfx.common), which no registry
 * serves: the calls that the framework makes on a channel, and lifecycle hooks that only log.
 */
public abstract class Channel {
    private static final String TAG = "Channel";

    public abstract boolean isNeedUploadRealNameInfo();

    public abstract void initChannel(String qcId);

    public abstract String getSdkPlatform(Activity activity);

    public abstract void init(Activity activity, HashMap<String, Object> map, ChannelCallBackListener listener);

    public abstract void login(Activity activity, HashMap<String, Object> map, ChannelCallBackListener listener);

    public abstract void pay(Activity activity, String jsonStr, ChannelCallBackListener listener);

    public abstract void reportRoleInfo(Activity activity, String jsonStr, ChannelCallBackListener listener);

    public abstract void exit(Activity activity, int keyCode, KeyEvent event, ChannelCallBackListener listener);

    public abstract void logout(Activity activity, ChannelCallBackListener listener);

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
    }
}
