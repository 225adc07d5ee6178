package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.app.musicplayer.Activity.StartActivity;

/**
 * Binds a loaded ad into StartActivity's ad view and hides adPlaceholder in its place.
 */
public class StartNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final StartActivity activity;

    public StartNativeAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        activity.nativeAdView.setVisibility(View.VISIBLE);
        activity.adPlaceholder.setVisibility(View.GONE);

        // Set Headline Text
        ((TextView) activity.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set Body Text
        ((TextView) activity.nativeAdView.getBodyView()).setText(nativeAd.getBody());

        // Set Button Text
        ((TextView) activity.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        //Set Image
        // The same icon view is reused for every ad, so it is set back to visible when the icon is
        // present. Otherwise it would stay hidden after an earlier ad without one.
        final NativeAd.Image myLogo = nativeAd.getIcon();
        if (myLogo == null) {
            activity.nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) activity.nativeAdView.getIconView()).setImageDrawable(
                    myLogo.getDrawable());
            activity.nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Set NativeAd Object
        activity.nativeAdView.setNativeAd(nativeAd);
    }
}
