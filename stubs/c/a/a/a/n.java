// Stand-in for the page-transformer library's ScaleInOutTransformer (compiled name c.a.a.a.n),
// which is served only for the old support library: an androidx ViewPager.PageTransformer where
// pages shrink towards the edge they leave by and grow from the edge they enter by. Position: 0 the
// page in view, -1 one page to the left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class n implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0f, position < 0 ? 1f + position : 1f - position);
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        page.setPivotY(page.getHeight() * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
