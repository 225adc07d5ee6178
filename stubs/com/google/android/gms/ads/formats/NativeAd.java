// Stand-in for the Google Mobile Ads SDK's NativeAd (com.google.android.gms.ads.formats): only its
// nested Image (an ad's icon) is used. The stand-in never makes one.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
