// Stand-in for the page-transformer library's RotateDownTransformer (compiled name c.a.a.a.l),
// which is served only for the old support library: an androidx ViewPager.PageTransformer where
// pages swing on a pivot below their bottom edge. Position: 0 the page in view, -1 one page to the
// left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class l implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(20f * position);
    }
}
