// Stand-in for the page-transformer library's ForegroundToBackgroundTransformer:
// MainFragment and Themes_Activity list it but never create it, so its transformPage does nothing.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ForegroundToBackgroundTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
