/*
 * Shows the splash layout with the navigation bar hidden, then after 3000 ms opens StartActivity
 * when the stored "lang" preference is "1" and LanguageSelect_Activity otherwise. It then finishes
 * itself so Back skips it. The delayed launch is posted on an activity-owned Handler that
 * onDestroy clears, and onResume applies the full-screen setting.
 */
package com.app.musicplayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import app.music.ThemePreferences;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import com.mp3musicplayer.music.player.R;

public class Splash_screen extends AppCompatActivity  {

    public Intent launchIntent;
    public ThemePreferences settings;
    /**
     * Created on the main thread, so the posted launch runs there too; onDestroy removes
     * everything it still holds.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        settings = new ThemePreferences(Splash_screen.this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A missing key reads as "", so a first launch, like any value other than "1",
                // goes to language selection.
                if (settings.prefs.getString("lang", "")
                        .equalsIgnoreCase("1")) {
                    launchIntent = new Intent(Splash_screen.this, StartActivity.class);
                } else {
                    launchIntent = new Intent(Splash_screen.this, LanguageSelect_Activity.class);
                }
                startActivity(launchIntent);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        // Left with Back before the delay ends: the next screen is not started.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        String flag = AppUtils.getFlag(this, "ScreenFlag");
        // An empty or "0" ScreenFlag means full screen; any other value forces non-full-screen.
        if (flag.equalsIgnoreCase("") || flag.equalsIgnoreCase("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
