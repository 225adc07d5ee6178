package util.ads;

import android.content.Context;

import app.util.AppUtils;

/**
 * Ad gate: ads are asked for only while a network is connected (as StartActivity.isOnline).
 */
public class AdUtils {
    public static boolean shouldShowAds(Context context) {
        return AppUtils.isOnline(context);
    }
}
