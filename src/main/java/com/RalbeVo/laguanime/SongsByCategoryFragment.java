/*
 * Search results screen. When its view is created, it starts loading an interstitial ad and, if a
 * network is available, fetches the songs for AppState.searchText from AppState.searchUrl in a
 * background task, then lists them in a RecyclerView. playSongWithAd either shows the ad or calls
 * playSong directly. playSong copies the listed songs into the shared AppState playlist, shows the
 * chosen song in the activity and starts PlayerService. The songs list is filled by the task and
 * is then read by the adapter, the empty view and playback.
 */
package com.RalbeVo.laguanime;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.LoadingDialog;

import app.music.adapter.TrackAdapter;
import app.music.item.TrackItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongsByCategoryFragment extends Fragment {

    /**
     * Built only after a successful load, so it is null until then; playSong reads song ids
     * through it.
     */
    public TrackAdapter songAdapter;
    /**
     * Created when the fragment is constructed and attached to the search view when the options
     * menu is built.
     */
    SearchView.OnQueryTextListener queryListener = new SongSearchListener(this);
    RecyclerView songList;
    /**
     * Filled on the background thread by SongLoadTask and read on the main thread after the task
     * posts its result.
     */
    ArrayList<TrackItem> songs;
    LinearLayoutManager layoutManager;
    SearchView searchView;
    TextView emptyView;
    LoadingDialog loadingDialog;
    InterstitialAd interstitialAd;

    /**
     * Scans songs for the first entry whose id matches and returns its index, or 0 when none
     * matches, so an unknown id falls back to the first song; a null id throws
     * NullPointerException.
     */
    private int findSongIndex(String origId) {
        int i = 0;
        for (int n = 0; n < songs.size(); n++) {
            if (origId.equals(songs.get(n).getId())) {
                i = n;
                break;
            }
        }
        return i;
    }

    /**
     * Replaces the shared playlist with the whole result list and marks playback as an online
     * search before picking the track.
     */
    void playSong(int position) {
        AppState.isOnline = true;
        AppState.playType = "search";
        AppState.playlist.clear();
        AppState.playlist.addAll(songs);
        // The adapter position is turned into an index in songs by matching the song id, rather
        // than being used directly.
        AppState.playPosition = findSongIndex(songAdapter.getSongId(position));
        TrackItem song = songs.get(AppState.playPosition);
        ((MainActivity) getActivity()).showSongInfo(song.getTitle(),
                song.getArtist(), AppState.playPosition + 1, songs.size(),
                song.getDuration(), song.getUrl(),
                song.getImageBig(), "artist");
        // All shared state is set before the service is started; the intent itself carries only an
        // action and no track data.
        AppState.context = getActivity();
        Intent intent = new Intent(getActivity(), PlayerService.class);
        intent.setAction("com.RalbeVo.laguanime.action.ACTION_FIRST");
        getActivity().startService(intent);
    }

    /**
     * adClickCount rises on every call. With adInterval 3, plays 3, 6 and 9 show the ad when one
     * has loaded, and AdCloseListener receives the position instead of the song starting here.
     * adInterval must not be 0, or the modulo throws ArithmeticException.
     */
    void playSongWithAd(final int position) {

        // Every adInterval-th play shows an interstitial before the song starts
        AppState.adClickCount++;
        // Both conditions are needed. If the count is due but no ad has loaded, the song plays at
        // once and the count still advances, so with adInterval 3 a miss at 3 means the next try
        // comes at 6.
        if (AppState.adClickCount % AppState.adInterval == 0 && interstitialAd.isLoaded()) {
            // A fresh listener carries the position so the song can start after the ad, and it
            // replaces any listener set on an earlier play.
            interstitialAd.setAdListener(new AdCloseListener(SongsByCategoryFragment.this, position));
            interstitialAd.show();
        } else {
            playSong(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The ad is built with AppState.context and loaded while the view is created, so
        // it has time to load before a later play asks to show it.
        interstitialAd = new InterstitialAd(AppState.context);
        interstitialAd.setAdUnitId(getResources().getString(
                R.string.admob_intertestial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        View v = inflater.inflate(R.layout.activity_song_by_cat, container,
                false);

        emptyView = v.findViewById(R.id.textView_empty_artist);
        ((ImageView) v.findViewById(R.id.imageView_back))
                .setVisibility(View.VISIBLE);
        loadingDialog = LoadingDialog
                .create(getActivity());

        loadingDialog.setLabel(getResources().getString(R.string.loading));
        loadingDialog.setMode(0);

        // Skipped when the fragment is detached; the cast requires the host to be MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getActionBar().setTitle(getString(R.string.search));
        }

        // A new empty list on each view creation, so the results of an earlier search are dropped
        // before the task fills the list again.
        songs = new ArrayList<>();
        songList = v.findViewById(R.id.recyclerView_songbycat);
        layoutManager = new LinearLayoutManager(getActivity());
        songList.setLayoutManager(layoutManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        // A fixed size lets the list skip re-measuring itself when its items change.
        songList.setHasFixedSize(true);

        // The request URL is the base URL with the query text appended unchanged. When offline
        // nothing loads, and the empty view keeps its layout visibility.
        if (ConnectionUtils
                .isNetworkAvailable(getActivity()))
            new SongLoadTask()
                    .execute(AppState.searchUrl
                            + AppState.searchText);
        else
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.internet_not_conn),
                    Toast.LENGTH_SHORT).show();

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first replaces the menu items already present rather than adding the search
        // menu after them.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
                MenuItem.SHOW_AS_ACTION_IF_ROOM
                        | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The SearchView comes from the menu item's action view and gets queryListener, so typing
        // a query reaches SongSearchListener.
        searchView = (SearchView) menu.findItem(R.id.menu_search)
                .getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    /**
     * Fetches and parses the search JSON off the main thread and returns "1" for success or "0"
     * for any failure. The loading dialog is shown in onPreExecute and resolved in onPostExecute.
     */
    class SongLoadTask extends AsyncTask<String, String, String> {
        /**
         * Holds the outer fragment; the click listener is given this task rather than the
         * fragment.
         */
        final SongsByCategoryFragment fragment = SongsByCategoryFragment.this;

        @Override
        protected String doInBackground(String... args) {
            String result;
            try {
                String jsonString = ConnectionUtils
                        .getJsonFromUrl(args[0]);
                JSONObject jsonObject = new JSONObject(jsonString);
                // The songs are read from the ONLINE_MP3 array, and a missing array or a missing
                // field in any entry throws JSONException, which fails the load.
                JSONArray songArray = jsonObject
                        .getJSONArray("ONLINE_MP3");

                for (int i = 0; i < songArray.length(); i++) {
                    JSONObject c = songArray.getJSONObject(i);
                    String id = c.getString("id");
                    String catId = c.getString("cat_id");
                    String catName = c.getString("category_name");
                    String artist = c.getString("mp3_artist");
                    String title = c.getString("mp3_title");
                    String songUrl = c.getString("mp3_url");
                    String desc = c.getString("mp3_description");
                    String duration = c.getString("mp3_duration");
                    String rateCount = c.getString("total_rate");
                    String rateAvg = c.getString("rate_avg");
                    // Spaces in image URLs become %20, so "a b.jpg" turns into "a%20b.jpg"; no
                    // other characters are changed.
                    String imageB = c.getString("mp3_thumbnail_b").replace(" ", "%20");
                    String imageS = c.getString("mp3_thumbnail_s").replace(" ", "%20");

                    TrackItem song = new TrackItem(id, catId, catName, artist,
                            songUrl, imageB, imageS, title, duration, desc,
                            rateCount, rateAvg);
                    // Songs are appended straight to the shared list, so entries parsed before a
                    // failure stay in it.
                    songs.add(song);
                }
                result = "1";
            } catch (JSONException e) {
                e.printStackTrace();
                result = "0";
            } catch (Exception e) {
                e.printStackTrace();
                result = "0";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // All UI work is skipped once the fragment has no activity.
            if (getActivity() != null) {
                if (result.equals("1")) {
                    loadingDialog.showSuccess(
                            getResources().getString(
                                    R.string.success));
                    // The adapter wraps the same songs list the task filled, and row clicks go to
                    // SongClickListener.
                    songAdapter = new TrackAdapter(
                            getActivity(), songs, new SongClickListener(this), "online");
                    songList.setAdapter(songAdapter);

                } else {
                    loadingDialog.showError(
                            getResources().getString(
                                    R.string.error));
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(
                                    R.string.server_no_conn),
                            Toast.LENGTH_SHORT).show();
                }
                // Runs on both outcomes, so after a failure the empty message shows only if no
                // song was parsed before the error.
                emptyView
                        .setVisibility(songs.size() == 0 ? View.VISIBLE
                                : View.GONE);
                super.onPostExecute(result);
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
            super.onPreExecute();
        }
    }


}
