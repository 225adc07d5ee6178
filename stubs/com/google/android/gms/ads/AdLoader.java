// Stand-in for the Google Mobile Ads SDK's AdLoader (com.google.android.gms.ads) for native ads.
// It never fills: each load ends in the AdListener's onAdFailedToLoad(ERROR_CODE_NO_FILL), posted
// on the main looper; the native-ad listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener adListener;
    private boolean loading;

    AdLoader(Builder builder) {
        this.adListener = builder.adListener;
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /** Only the AdListener is kept: with no ad to fill, the native-ad listener is never called. */
    public static class Builder {
        /** Set by a test: build() then fails as the SDK's does when its service call throws, giving null. */
        public static boolean failBuild;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return failBuild ? null : new AdLoader(this);
        }
    }
}
