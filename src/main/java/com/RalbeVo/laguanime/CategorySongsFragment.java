/*
 * Shows the songs of one category. onCreateView sets the title, prepares the list with
 * ArtistFragment.setUpList and, when online, starts SongLoadTask with the full request URL. The
 * task parses the reply into songs with ArtistFragment.parseSongs on a worker thread, then
 * attaches a TrackAdapter whose taps call ArtistFragment.playList with queue type "category". No
 * interstitial sits in this path, but each tap checks the network again.
 */
package com.RalbeVo.laguanime;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.music.adapter.TrackAdapter;
import app.music.item.TrackItem;
import app.music.listener.ItemSelectListener;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.LoadingDialog;

/**
 * The songs of one category (arguments "cid" and "cname"), loaded from AppState.categorySongsUrl.
 * A tap plays the song with this list as the queue; no ad.
 */
public class CategorySongsFragment extends Fragment {
    RecyclerView recyclerView;
    TextView emptyView;
    ArrayList<TrackItem> songs;
    TrackAdapter adapter;
    LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_songs, container, false);
        // Both the activity and its framework action bar are checked for null before the title
        // becomes the "cname" argument.
        if (getActivity() != null && getActivity().getActionBar() != null)
            getActivity().getActionBar().setTitle(getArguments().getString("cname"));
        emptyView = (TextView) v.findViewById(R.id.textView_category_songs_empty);
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.setLabel(getString(R.string.loading));
        loadingDialog.setMode(0);
        // Must exist before the task runs, because parseSongs appends into it.
        songs = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_category_songs);
        ArtistFragment.setUpList(recyclerView, getActivity());
        // The "cid" argument is appended to categorySongsUrl as it is. When offline, no request is
        // made and only a toast appears.
        if (ConnectionUtils.isNetworkAvailable(getActivity()))
            new SongLoadTask().execute(AppState.categorySongsUrl + getArguments().getString("cid"));
        else
            Toast.makeText(getActivity(), getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        return v;
    }

    /** args[0] is the request URL; "1" on success, "0" on any exception. */
    class SongLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                // On a missing key parseSongs throws midway. Songs parsed before that remain in
                // the list, and the task reports "0".
                ArtistFragment.parseSongs(ConnectionUtils.getJsonFromUrl(args[0]), songs);
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all UI work when the fragment lost its activity during the load.
            if (getActivity() == null) return;
            if (result.equals("1")) {
                loadingDialog.showSuccess(getString(R.string.success));
                adapter = new TrackAdapter(getActivity(), songs, new ItemSelectListener() {
                    @Override
                    public void onItemSelect(int position) {
                        // Checked again on every tap, since the connection may have dropped after
                        // the list loaded.
                        if (ConnectionUtils.isNetworkAvailable(getActivity()))
                            ArtistFragment.playList(getActivity(), songs, position, "category");
                        else
                            Toast.makeText(getActivity(), getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
                    }
                }, "online");
                recyclerView.setAdapter(adapter);
            } else {
                loadingDialog.showError(getString(R.string.error));
                Toast.makeText(getActivity(), getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }
            // Follows the list's size whatever the result was.
            emptyView.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }
}
