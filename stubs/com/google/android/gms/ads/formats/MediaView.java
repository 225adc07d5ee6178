// Stand-in for the Google Mobile Ads SDK's MediaView (com.google.android.gms.ads.formats): an empty
// FrameLayout where a native ad's image or video would go; inflatable from XML.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
