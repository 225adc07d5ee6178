package app.ui.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import com.app.musicplayer.Activity.Timer_Activity;

/**
 * Ad load callbacks for the timer screen. Only the failure path is handled here.
 */
public class TimerAdListener extends AdListener {

    public final Timer_Activity activity;

    public TimerAdListener(Timer_Activity activity) {
        this.activity = activity;
    }

    // Called when the native ad failed to load; only logs it (isLoading() starts no new load)
    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("VideoPreviewActivity", "The previous native ad failed to load. Attempting to"
                + " load another.");
        activity.adLoader.isLoading();
    }

}
