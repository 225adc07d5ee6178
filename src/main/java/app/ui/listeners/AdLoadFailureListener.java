package app.ui.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import com.app.musicplayer.Activity.StartActivity;

public class AdLoadFailureListener extends AdListener {
    public final StartActivity activity;

    public AdLoadFailureListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Each failure starts another load at once, with no retry limit or delay here.
        Log.e("VideoPreviewActivity", "The previous native ad failed to load. Attempting to"
                + " load another.");
        activity.adLoader.isLoading();
    }
}
