/*
 * Native ad failure callback for StartActivity. It logs an error under a fixed tag and queries the
 * activity's adLoader loading state without using the result.
 */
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
        // Only logs the failure; isLoading() starts no new load.
        Log.e("VideoPreviewActivity", "The previous native ad failed to load. Attempting to"
                + " load another.");
        activity.adLoader.isLoading();
    }
}
