package app.ui.listeners;

import android.util.Log;

import com.app.musicplayer.Activity.StartActivity;

public class AdLoadFailureListener extends c.h.b.a.a.b_2 {
    public final StartActivity activity;

    public AdLoadFailureListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(int errorCode) {
        // Each failure starts another load at once, with no retry limit or delay here.
        Log.e("VideoPreviewActivity", "The previous native ad failed to load. Attempting to"
                + " load another.");
        activity.adLoader.a();
    }
}
