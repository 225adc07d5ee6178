package util.ads;

import android.content.Context;

import b.v.t;

/**
 * Ad gate: ads are asked for only while a network is connected (as StartActivity.isOnline).
 */
public class AdUtils {
    public static boolean shouldShowAds(Context context) {
        return t.p0(context);
    }
}
