// Stand-in for the page-transformer library's DefaultTransformer (compiled name c.a.a.a.f_2), which
// is served only for the old support library: an androidx ViewPager.PageTransformer where the plain
// slide: pages move side by side, untouched. Position: 0 the page in view, -1 one page to the left,
// 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class f_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        page.setAlpha(1f);
    }
}
