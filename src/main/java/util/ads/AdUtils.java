package util.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ad gate: ads are asked for only while a network is connected (as StartActivity.isOnline).
 */
public class AdUtils {
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        return netInfo != null && netInfo.isConnected();
    }
}
