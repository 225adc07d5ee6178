// Stand-in for the page-transformer library's StackTransformer (compiled name c.a.a.a.o), which is
// served only for the old support library: an androidx ViewPager.PageTransformer where the next
// page stays put beneath while the current one slides off it, like a stack of cards. Position: 0
// the page in view, -1 one page to the left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class o implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
    }
}
