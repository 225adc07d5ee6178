/*
 * Ad listener for the settings screen: when an ad fails to load, it logs an error under a fixed
 * tag and then asks the activity's ad loader whether it is loading.
 */
package app.ui.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import com.app.musicplayer.Activity.SettingsActivity;

public class AdFailedListener extends AdListener {

	public final SettingsActivity activity;

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.e("VideoPreviewActivity",
				"The previous native ad failed to load. Attempting to"
						+ " load another.");
		activity.adLoader.isLoading();
	}

	public AdFailedListener(SettingsActivity activity) {
		this.activity = activity;
	}
}
