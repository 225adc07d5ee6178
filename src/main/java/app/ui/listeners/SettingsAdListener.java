package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import c.h.b.a.e.a.o3;

import com.app.musicplayer.Activity.SettingsActivity;

/**
 * Called with a loaded ad. It shows the ad view and hides spaceAdsLabel, copies c(), a() and b()
 * into the three text views, then hands the ad to the view.
 */
public class SettingsAdListener implements c.h.b.a.a.r.j_2.a_2 {
    public final SettingsActivity activity;

    public SettingsAdListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.h.b.a.a.r.j_2 nativeAd) {
        activity.nativeAdView.setVisibility(View.VISIBLE);
        activity.spaceAdsLabel.setVisibility(View.GONE);

        // Fill in headline, body and call-to-action texts
        ((TextView) activity.nativeAdView.getHeadlineView()).setText(nativeAd.c());
        ((TextView) activity.nativeAdView.getBodyView()).setText(nativeAd.a());
        ((TextView) activity.nativeAdView.getCallToActionView()).setText(nativeAd.b());

        o3 nativeAdImpl = (o3) nativeAd;

        activity.nativeAdView.setNativeAd(nativeAd);
    }
}
