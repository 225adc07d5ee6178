/*
 * Watches a ViewGroup's children and turns on adjustViewBounds for each ImageView as it is added,
 * so the image keeps its drawable's aspect ratio. Other children and removals are left alone.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.musicplayer.Activity.StartActivity;

/*Keeps added image children within their bounds using adjustViewBounds*/
public class ChildImageBoundsListener implements ViewGroup.OnHierarchyChangeListener {
    public final StartActivity activity;

    public ChildImageBoundsListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Set view bounds for image

        if (child instanceof ImageView) {
            ((ImageView) child).setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
