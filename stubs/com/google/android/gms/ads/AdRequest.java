// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads), which is not served
// here. Nothing is ever sent, so the test-device ids the callers add are not kept.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load of this stand-in ends with: there is no ad to fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
