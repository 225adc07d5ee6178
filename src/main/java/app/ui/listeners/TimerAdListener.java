package app.ui.listeners;

import android.util.Log;

import c.h.b.a.a.b_2;

import com.app.musicplayer.Activity.Timer_Activity;

/**
 * Ad load callbacks for the timer screen. Only the failure path is handled here.
 */
public class TimerAdListener extends b_2 {

    public final Timer_Activity activity;

    public TimerAdListener(Timer_Activity activity) {
        this.activity = activity;
    }

    // Called when the native ad failed to load; tries again
    @Override
    public void c(int errorCode) {
        Log.e("VideoPreviewActivity", "The previous native ad failed to load. Attempting to"
                + " load another.");
        activity.adLoader.a();
    }

}
