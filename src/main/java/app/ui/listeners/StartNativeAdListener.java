package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.h.b.a.e.a.o1;
import c.h.b.a.e.a.o3;

import com.app.musicplayer.Activity.StartActivity;

/**
 * Binds a loaded ad into StartActivity's ad view and hides adPlaceholder in its place.
 */
public class StartNativeAdListener implements c.h.b.a.a.r.j_2.a_2 {
    public final StartActivity activity;

    public StartNativeAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.h.b.a.a.r.j_2 nativeAd) {
        activity.nativeAdView.setVisibility(View.VISIBLE);
        activity.adPlaceholder.setVisibility(View.GONE);

        // Set Headline Text
        ((TextView) activity.nativeAdView.getHeadlineView()).setText(nativeAd.c());

        // Set Body Text
        ((TextView) activity.nativeAdView.getBodyView()).setText(nativeAd.a());

        // Set Button Text
        ((TextView) activity.nativeAdView.getCallToActionView()).setText(nativeAd.b());

        //Set Image
        o3 nativeAdImpl = (o3) nativeAd;

        // The same icon view is reused for every ad, so it is set back to visible when c_4 is
        // present. Otherwise it would stay hidden after an earlier ad without one.
        final o1 myLogo = nativeAdImpl.c_4;
        if (myLogo == null) {
            activity.nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) activity.nativeAdView.getIconView()).setImageDrawable(
                    myLogo.b);
            activity.nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Set NativeAd Object
        activity.nativeAdView.setNativeAd(nativeAd);
    }
}
