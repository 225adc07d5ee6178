package com.app.musicplayer.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.music.ThemePreferences;
import app.ui.listeners.LanguageDismissListener;
import app.ui.listeners.LanguageSelectClickListener;
import app.ui.listeners.NumberPickerListener;
import app.ui.listeners.PermissionSettingsListener;

import com.afollestad.materialdialogs.MaterialDialog;

import com.mp3musicplayer.music.player.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

/**
 * First-run language picker. The button (LanguageSelectClickListener) asks for the storage
 * permission, saves the language and opens StartActivity; a refused permission offers the app's
 * settings screen.
 */
public class LanguageSelect_Activity extends AppCompatActivity {

    /** In the order LanguageSelectClickListener maps the picker's index to a language code. */
    public static final String[] LANGUAGES = {"Hindi", "English", "Dutch", "French", "Russian", "Portuguese", "Spanish"};
    /** The codes LanguageSelectClickListener saves for LANGUAGES, in the same order. */
    public static final String[] LANGUAGE_CODES = {"hi", "en", "nl", "fr", "ru", "pt", "es"};

    public NumberPicker languagePicker;
    /** The "LuxApp" preferences, where Splash_screen reads "lang". */
    public ThemePreferences prefs;
    public Intent nextIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        prefs = new ThemePreferences(this);
        languagePicker = findViewById(R.id.language_picker);
        languagePicker.setMinValue(0);
        languagePicker.setMaxValue(LANGUAGES.length - 1);
        languagePicker.setDisplayedValues(LANGUAGES);
        languagePicker.setValue(1);
        languagePicker.setOnValueChangedListener(new NumberPickerListener(this));
        findViewById(R.id.language_ok).setOnClickListener(new LanguageSelectClickListener(this));
    }

    /** Applies the language to this process now (BaseMusicActivity applies the saved one when it is created). */
    public void setLocale(String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 290) {
            return;
        }
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                // Granted: go on with the language that was picked.
                new LanguageSelectClickListener(this).onClick(null);
                return;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title = "Permission needed";
        builder.content = "The app needs the storage permission to find your music. Allow it in the app's settings.";
        builder.positiveText = "SETTINGS";
        builder.negativeText = "CANCEL";
        builder.onPositiveCallback = new PermissionSettingsListener(this);
        builder.onNegativeCallback = new LanguageDismissListener(this);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app's settings screen: go on if the permission was given there.
        if (requestCode == 4) {
            new LanguageSelectClickListener(this).onClick(null);
        }
    }
}
