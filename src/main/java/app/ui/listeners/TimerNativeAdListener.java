package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import c.h.b.a.a.r.j_2;

import com.app.musicplayer.Activity.Timer_Activity;

public class TimerNativeAdListener implements j_2.a_2 {

    public final Timer_Activity activity;

    public TimerNativeAdListener(Timer_Activity activity) {
        this.activity = activity;
    }

    // Shows the loaded native ad in place of the placeholder text
    @Override
    public void a(j_2 nativeAd) {
        // The ad view must already hold TextView headline, body and call-to-action views, or the
        // casts below fail.
        activity.adView.setVisibility(View.VISIBLE);
        activity.adSpaceText.setVisibility(View.GONE);
        ((TextView) activity.adView.getHeadlineView()).setText(nativeAd.c());
        ((TextView) activity.adView.getBodyView()).setText(nativeAd.a());
        ((TextView) activity.adView.getCallToActionView()).setText(nativeAd.b());
        // Attached only after every asset view has been filled.
        activity.adView.setNativeAd(nativeAd);
    }
}
