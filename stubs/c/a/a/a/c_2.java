// Stand-in for the page-transformer library's BackgroundToForegroundTransformer (compiled name
// c.a.a.a.c_2), which is served only for the old support library: an androidx
// ViewPager.PageTransformer where the incoming page grows from behind, the outgoing one slides
// away. Position: 0 the page in view, -1 one page to the left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class c_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0.5f, Math.min(1f, position < 0 ? 1f : 1f - position));
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position * 0.5f);
    }
}
