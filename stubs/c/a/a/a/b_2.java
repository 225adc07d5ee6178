// Stand-in for the page-transformer library's AccordionTransformer (compiled name c.a.a.a.b_2),
// which is served only for the old support library: an androidx ViewPager.PageTransformer where
// pages fold together at the edge they share, like an accordion. Position: 0 the page in view, -1
// one page to the left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class b_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
