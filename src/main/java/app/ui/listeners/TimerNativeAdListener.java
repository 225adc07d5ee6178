/*
 * Fills the timer screen's native ad view from a loaded ad and shows it in place of the
 * placeholder. The casts assume the headline, body and call-to-action views were registered as
 * TextViews.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.app.musicplayer.Activity.Timer_Activity;

public class TimerNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Timer_Activity activity;

    public TimerNativeAdListener(Timer_Activity activity) {
        this.activity = activity;
    }

    // Shows the loaded native ad in place of the placeholder text
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        activity.adView.setVisibility(View.VISIBLE);
        activity.adSpaceText.setVisibility(View.GONE);
        ((TextView) activity.adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) activity.adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) activity.adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // setNativeAd comes after the asset views are filled. It ties the ad view, including its
        // clicks and impressions, to this ad.
        activity.adView.setNativeAd(nativeAd);
    }
}
