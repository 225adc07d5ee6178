package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.app.musicplayer.Activity.SettingsActivity;

/**
 * Called with a loaded ad. It shows the ad view and hides spaceAdsLabel, copies the headline, body and call to action
 * into the three text views, then hands the ad to the view.
 */
public class SettingsAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SettingsActivity activity;

    public SettingsAdListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        activity.nativeAdView.setVisibility(View.VISIBLE);
        activity.spaceAdsLabel.setVisibility(View.GONE);

        // Fill in headline, body and call-to-action texts
        ((TextView) activity.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) activity.nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) activity.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        activity.nativeAdView.setNativeAd(nativeAd);
    }
}
