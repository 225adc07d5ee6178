/*
 * Opens a folder browser when the tab's view is made: it reads the last saved folder from
 * preferences, falls back to the storage root, and hands the folder to a FolderAdapter.
 */
package app.home;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playlist.ui.FolderAdapter;
import app.prefs.AppPrefs;

import com.mp3musicplayer.music.player.R;

import java.io.File;

/**
 * Directory tab: a FolderAdapter file browser, starting in the last folder it saved ("last_folder")
 * or else at the storage root.
 */
public class DirectoryFragment extends Fragment {
    public FolderAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_recyclerview, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Nothing loads in the background here, so the progress bar is hidden at once.
        rootView.findViewById(R.id.progressbar).setVisibility(View.GONE);
        rootView.findViewById(R.id.ddd).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The result is ignored; the call comes before the static AppPrefs.preferences is read in
        // the next step.
        AppPrefs.getInstance(getActivity());
        File folder = new File(AppPrefs.preferences.getString("last_folder",
                Environment.getExternalStorageDirectory().getPath()));
        // A saved path that no longer names a directory, such as a deleted folder, falls back to
        // the storage root.
        if (!folder.isDirectory()) {
            folder = Environment.getExternalStorageDirectory();
        }
        adapter = new FolderAdapter((AppCompatActivity) getActivity(), folder);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
