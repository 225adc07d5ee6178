// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener
// (com.google.android.gms.ads.initialization), called by the MobileAds stand-in.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
