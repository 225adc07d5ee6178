/*
 * Lets the user change settings that other screens read: full screen, three on/off preferences and
 * the app language, with a native ad at the bottom. Each control reads its store when the screen
 * is created and writes back on change. Full screen goes to the "ScreenFlag" flag through
 * AppUtils, the switches go to AppPrefs.preferences, and the language goes to "LANG" in the
 * default preferences. A language change also sets the "lang" flag and recreates this screen under
 * the new locale. The full-screen flag is applied to the window on every change and every resume.
 */
package com.app.musicplayer.Activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.prefs.AppPrefs;
import app.ui.listeners.AdFailedListener;
import app.ui.listeners.SettingsAdListener;
import app.ui.listeners.SettingsHierarchyListener;

import app.util.AppUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mp3musicplayer.music.player.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Settings that the screens read and no other screen writes: full screen ("ScreenFlag"), the
 * now-playing gestures, list animations, reopening the last tab, and the language (which restarts
 * the main screen through the "lang" flag). A native ad place at the bottom shows its placeholder
 * until an ad loads.
 */
public class SettingsActivity extends AppCompatActivity {

    public AdLoader adLoader;
    public UnifiedNativeAdView nativeAdView;
    public View spaceAdsLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        // "ScreenFlag": "" or "0" is full screen, "1" keeps the status bar.
        CompoundButton fullScreen = findViewById(R.id.switch_fullscreen);
        String flag = AppUtils.getFlag(this, "ScreenFlag");
        // The switch also shows on for the default empty flag, matching how applyScreenFlag reads
        // it.
        fullScreen.setChecked(flag.equals("") || flag.equals("0"));
        fullScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppUtils.putFlag(SettingsActivity.this, "ScreenFlag", checked ? "0" : "1");
                // Applies the new flag to this window at once instead of waiting for the next
                // resume.
                applyScreenFlag();
            }
        });

        // The returned instance is dropped; the call comes before bindSwitch, which reads the
        // static AppPrefs.preferences.
        AppPrefs.getInstance(this);
        bindSwitch(R.id.switch_gestures, "gestures");
        bindSwitch(R.id.switch_animations, AppPrefs.TOGGLE_ANIMATIONS);
        bindSwitch(R.id.switch_last_tab, "start_page_preference_latopened");

        Spinner language = findViewById(R.id.spinner_language);
        ArrayAdapter<String> languages = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                LanguageSelect_Activity.LANGUAGES);
        languages.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        language.setAdapter(languages);
        final String saved = PreferenceManager.getDefaultSharedPreferences(this).getString("LANG", "");
        // Finds the saved code's index in LANGUAGE_CODES, which lines up with the LANGUAGES shown
        // by the spinner; no saved code or an unknown one gives -1, which falls back to index 1,
        // English.
        int index = Arrays.asList(LanguageSelect_Activity.LANGUAGE_CODES).indexOf(saved);
        language.setSelection(index >= 0 ? index : 1);
        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String code = LanguageSelect_Activity.LANGUAGE_CODES[position];
                // The spinner also reports its starting selection. Returning when the code is
                // already saved stops the recreated screen from saving and recreating again in a
                // loop.
                if (code.equals(PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getString("LANG", ""))) {
                    return;
                }
                // commit writes synchronously, so the new code is stored before the screen is
                // recreated.
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putString("LANG", code).commit();
                // StartActivity restarts on its next resume and then clears the flag.
                AppUtils.putFlag(SettingsActivity.this, "lang", "1");
                recreateInLanguage(code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        nativeAdView = findViewById(R.id.ad_view);
        spaceAdsLabel = findViewById(R.id.spaceAds);
        // The ad view stays hidden until the listeners given to the loader act on a loaded ad.
        nativeAdView.setVisibility(View.GONE);
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        // SettingsHierarchyListener is told when children are added to or removed from the media
        // view.
        mediaView.setOnHierarchyChangeListener(new SettingsHierarchyListener(this));
        nativeAdView.setMediaView(mediaView);
        // Registering the headline, body and call-to-action views tells the ad view which child
        // shows each asset.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        adLoader = new AdLoader.Builder(this, getString(R.string.ad_unit_id_native))
                .forUnifiedNativeAd(new SettingsAdListener(this))
                .withAdListener(new AdFailedListener(this))
                .build();
        // build() gives null when the SDK's service call fails: no ad is asked for then.
        if (adLoader != null) {
            // Asks for a single native ad.
            adLoader.loadAds(new AdRequest.Builder().build(), 1);
        }
    }

    /** A switch over a boolean of the default preferences (default on). */
    private void bindSwitch(int id, final String key) {
        CompoundButton button = findViewById(id);
        // A key that was never written reads as true, so each switch starts on.
        button.setChecked(AppPrefs.preferences.getBoolean(key, true));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply writes to disk in the background, but the new value is visible at once to
                // readers of the same preferences.
                AppPrefs.preferences.edit().putBoolean(key, checked).apply();
            }
        });
    }

    /**
     * Sets the process default locale and this resource configuration. recreate then rebuilds the
     * activity so its views are inflated again with the new language's strings.
     */
    private void recreateInLanguage(String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        recreate();
    }

    private void applyScreenFlag() {
        String flag = AppUtils.getFlag(this, "ScreenFlag");
        // An empty value or "0" means full screen; any other value keeps the status bar.
        if (flag.equalsIgnoreCase("") || flag.equalsIgnoreCase("0")) {
            // Each branch adds one window flag and clears the opposite one, so after a toggle the
            // two are never set together.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the window in line with the stored flag each time the screen comes back, including
        // after recreate.
        applyScreenFlag();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
