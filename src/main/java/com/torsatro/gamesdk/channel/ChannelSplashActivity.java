/*
 * Splash screen built on the SDK's WanSplashActivity that, when the splash ends, launches the
 * activity named in the asset qc_splash_jump.txt. readAssetFile supplies the class name and
 * jumpToActivity resolves it by reflection and starts it.
 */
package com.torsatro.gamesdk.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.sum.wmly.WanSplashActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelSplashActivity extends WanSplashActivity {
    @Override
    public void onSplashStop() {
        // Line breaks are dropped when the file is read, so "a.b.GameActivity" followed by a
        // newline yields "a.b.GameActivity".
        String qc_splash_jump = readAssetFile(this, "qc_splash_jump.txt");
        jumpToActivity(this,qc_splash_jump);
    }
    public void jumpToActivity(Context context, String className) {
        Class<?> cls = null;
        try {
            // A name that matches no class is caught below and printed, so no activity is started.
            cls = Class.forName(className);
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public  String readAssetFile(Context context, String fileName) {
        StringBuilder result = new StringBuilder();
        AssetManager assetManager = context.getAssets();

        try (InputStream inputStream = assetManager.open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

}
