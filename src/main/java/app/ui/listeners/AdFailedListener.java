package app.ui.listeners;

import android.util.Log;

import com.app.musicplayer.Activity.SettingsActivity;

public class AdFailedListener extends c.h.b.a.a.b_2 {

	public final SettingsActivity activity;

	@Override
	public void c(int errorCode) {
		Log.e("VideoPreviewActivity",
				"The previous native ad failed to load. Attempting to"
						+ " load another.");
		activity.adLoader.a();
	}

	public AdFailedListener(SettingsActivity activity) {
		this.activity = activity;
	}
}
