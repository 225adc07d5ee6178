// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads): the callbacks
// the app overrides. With this stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
