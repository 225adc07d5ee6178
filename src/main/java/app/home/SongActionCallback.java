package app.home;

import android.view.ActionMode;

/**
 * The multi-select ActionMode.Callback of a SongFragment (its body is SongFragment.actionModeCallback);
 * the delete dialog's listeners reach the fragment through it.
 */
public abstract class SongActionCallback implements ActionMode.Callback {
    public final SongFragment fragment;

    public SongActionCallback(SongFragment fragment) {
        this.fragment = fragment;
    }
}
