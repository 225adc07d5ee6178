/*
 * Handles the confirm button of the language picker. The picker value selects a locale code: 0
 * Hindi, 1 English, 2 Dutch, 3 French, 4 Russian, 5 Portuguese, 6 Spanish, and any other value
 * does nothing. Before applying a language it checks the audio read and external write
 * permissions; when neither is granted it requests both and stops, so the user must press again
 * after answering. On success it stores the code under LANG in the default preferences, applies it
 * through the activity, writes lang 1 to the activity's own prefs, then starts StartActivity and
 * finishes this one.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.musicplayer.Activity.LanguageSelect_Activity;
import com.app.musicplayer.Activity.StartActivity;

public class LanguageSelectClickListener implements View.OnClickListener {

	public final LanguageSelect_Activity activity;

	/**
	 * Two-letter language codes written to preferences and passed to setLocale; each picker index
	 * maps to exactly one of them.
	 */
	private static final String ENGLISH = "en";
	private static final String SPANISH = "es";
	private static final String HINDI = "hi";
	private static final String DUTCH = "nl";
	private static final String FRENCH = "fr";
	private static final String RUSSIAN = "ru";
	private static final String PORTUGUESE = "pt";
	/**
	 * The read permission that grants the audio files: READ_MEDIA_AUDIO from Android 13 on.
	 */
	private static final String READ_STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
			? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

	@Override
	public void onClick(View v) {
		// Every branch repeats the same permission gate and persistence steps and differs only in
		// the code it writes, so a new language needs both a new branch and a picker entry at the
		// matching index.
		if (activity.languagePicker.getValue() == 0) {
			// The gate trips only when both permissions are denied; with either one granted the
			// language is applied, for example read granted and write denied takes the else
			// branch.
			if (ContextCompat.checkSelfPermission(activity, READ_STORAGE) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Request code 290 tags this request in the activity's permission result.
				ActivityCompat.requestPermissions(activity, new String[]{
						READ_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 290);
				// Returning here skips navigation, so nextIntent is left untouched and the screen
				// stays open while the system asks.
				return;
			} else {
				// commit writes synchronously, so the choice is stored before the activity
				// switches locale and finishes.
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("LANG", HINDI).commit();
				activity.setLocale(HINDI);
				// Writes 1 under lang in the activity's own preference store, the same value for
				// every language.
				activity.prefs.editor.putString("lang", "1");
				activity.prefs.editor.commit();
				Log.i("bhbb", "LanguageSelection-----");
				// nextIntent is read after the whole chain, so each success branch must set it.
				activity.nextIntent = new Intent(activity, StartActivity.class);
			}
		} else if (activity.languagePicker.getValue() == 1) {
			if (ContextCompat.checkSelfPermission(activity, READ_STORAGE) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{
						READ_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 290);
				return;
			} else {
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("LANG", ENGLISH).commit();
				activity.setLocale(ENGLISH);
				activity.prefs.editor.putString("lang", "1");
				activity.prefs.editor.commit();

				activity.nextIntent = new Intent(activity, StartActivity.class);
				Log.i("bhbb", "LanguageSelection-----");
			}
		} else if (activity.languagePicker.getValue() == 2) {
			if (ContextCompat.checkSelfPermission(activity, READ_STORAGE) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{
						READ_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 290);
				return;
			} else {
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("LANG", DUTCH).commit();
				activity.setLocale(DUTCH);

				activity.prefs.editor.putString("lang", "1");
				activity.prefs.editor.commit();
				activity.nextIntent = new Intent(activity, StartActivity.class);
			}
		} else if (activity.languagePicker.getValue() == 3) {
			if (ContextCompat.checkSelfPermission(activity, READ_STORAGE) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{
						READ_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 290);
				return;
			} else {
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("LANG", FRENCH).commit();
				activity.setLocale(FRENCH);

				activity.prefs.editor.putString("lang", "1");
				activity.prefs.editor.commit();
				activity.nextIntent = new Intent(activity, StartActivity.class);

			}
		} else if (activity.languagePicker.getValue() == 4) {
			if (ContextCompat.checkSelfPermission(activity, READ_STORAGE) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{
						READ_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 290);
				return;
			} else {
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("LANG", RUSSIAN).commit();
				activity.setLocale(RUSSIAN);

				activity.prefs.editor.putString("lang", "1");
				activity.prefs.editor.commit();
				activity.nextIntent = new Intent(activity, StartActivity.class);

			}
		} else if (activity.languagePicker.getValue() == 5) {
			if (ContextCompat.checkSelfPermission(activity, READ_STORAGE) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{
						READ_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 290);
				return;
			} else {
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("LANG", PORTUGUESE).commit();
				activity.setLocale(PORTUGUESE);

				activity.prefs.editor.putString("lang", "1");
				activity.prefs.editor.commit();
				activity.nextIntent = new Intent(activity, StartActivity.class);

			}
		} else if (activity.languagePicker.getValue() == 6) {
			if (ContextCompat.checkSelfPermission(activity, READ_STORAGE) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[]{
						READ_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 290);
				return;
			} else {
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("LANG", SPANISH).commit();
				activity.setLocale(SPANISH);

				activity.prefs.editor.putString("lang", "1");
				activity.prefs.editor.commit();
				activity.nextIntent = new Intent(activity, StartActivity.class);
			}
		} else {
			// An out-of-range picker value leaves without starting or finishing anything.
			return;
		}
		// Reached only from a success branch, since every denial path and the fallback return
		// early.
		activity.startActivity(activity.nextIntent);
		// Finishing removes the language screen, so back does not return to it.
		activity.finish();

	}

	public LanguageSelectClickListener(LanguageSelect_Activity activity) {
		this.activity = activity;
	}
}
