/*
 * Shows one artist's songs. onCreateView builds the screen and, when online, starts SongLoadTask,
 * which fetches and parses the JSON off the UI thread into songs and then attaches a TrackAdapter.
 * A tap goes through handleSongClick, which either plays at once or first shows the interstitial.
 * The static parseSongs, playList and setUpList are also called from CategorySongsFragment.
 * playList turns a list into the player queue by rewriting AppState's queue fields, updating
 * MainActivity's panel and starting PlayerService.
 */
package com.RalbeVo.laguanime;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.music.adapter.TrackAdapter;
import app.music.item.TrackItem;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.LoadingDialog;

/**
 * One artist (arguments "artist" and "image"): the artist's image and songs, loaded from
 * AppState.artistSongsUrl. Every AppState.adInterval-th tap shows the interstitial first.
 */
public class ArtistFragment extends Fragment {
    RecyclerView recyclerView;
    TextView emptyView;
    ArrayList<TrackItem> songs;
    TrackAdapter adapter;
    LoadingDialog loadingDialog;
    /**
     * Created and already loading in onCreateView, so an ad can be ready by the time
     * handleSongClick asks for one.
     */
    InterstitialAd interstitialAd;

    /** Appends the songs of a {"ONLINE_MP3":[...]} reply to out (shared with CategorySongsFragment). */
    static void parseSongs(String json, ArrayList<TrackItem> out) throws JSONException {
        // A reply without ONLINE_MP3, or an entry missing any key read below, throws
        // JSONException; entries added before that stay in out. An empty array adds nothing.
        JSONArray songArray = new JSONObject(json).getJSONArray("ONLINE_MP3");
        for (int i = 0; i < songArray.length(); i++) {
            JSONObject c = songArray.getJSONObject(i);
            // Spaces in both thumbnail urls become %20, so "img/a b.jpg" becomes "img/a%20b.jpg".
            // Other characters pass through unchanged.
            out.add(new TrackItem(c.getString("id"), c.getString("cat_id"), c.getString("category_name"),
                    c.getString("mp3_artist"), c.getString("mp3_url"),
                    c.getString("mp3_thumbnail_b").replace(" ", "%20"),
                    c.getString("mp3_thumbnail_s").replace(" ", "%20"), c.getString("mp3_title"),
                    c.getString("mp3_duration"), c.getString("mp3_description"),
                    c.getString("total_rate"), c.getString("rate_avg")));
        }
    }

    /** The play pattern: list becomes the queue, the panel shows list[position], the service starts it. */
    static void playList(FragmentActivity activity, ArrayList<TrackItem> list, int position, String type) {
        // Every queue field is set before showSongInfo runs, because it rebuilds the panel's pager
        // from AppState.playlist.
        AppState.isOnline = true;
        AppState.playType = type;
        AppState.playlist.clear();
        // The queue copies the list's references. Later changes to the fragment's list leave the
        // queue as it is, but the TrackItem objects stay shared.
        AppState.playlist.addAll(list);
        AppState.playPosition = position;
        // position + 1 below is the 1-based number for the panel, and showSongInfo subtracts 1
        // again. For index 2 of 10 songs the panel reads 3/10.
        TrackItem song = list.get(position);
        ((MainActivity) activity).showSongInfo(song.getTitle(), song.getArtist(), position + 1, list.size(),
                song.getDuration(), song.getUrl(), song.getImageBig(), type);
        AppState.context = activity;
        Intent intent = new Intent(activity, PlayerService.class);
        intent.setAction("com.RalbeVo.laguanime.action.ACTION_FIRST");
        activity.startService(intent);
    }

    /** Shows a list in recyclerView's style: vertical, fixed size. */
    static void setUpList(RecyclerView list, FragmentActivity activity) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        list.setHasFixedSize(true);
    }

    void handleSongClick(int index) {
        // Every tap is counted, whether or not an ad shows. With adInterval 3, taps 3, 6 and 9 try
        // an ad; if none is loaded at tap 3, the song plays and the next try comes at tap 6.
        AppState.adClickCount++;
        if (AppState.adClickCount % AppState.adInterval == 0 && interstitialAd.isLoaded()) {
            // In this branch the song does not start here; PlayerAdListener gets the tapped index.
            interstitialAd.setAdListener(new PlayerAdListener(this, index));
            interstitialAd.show();
        } else {
            playSong(index);
        }
    }

    void playSong(int index) {
        // Every play from this screen marks the queue type as "artist".
        playList(getActivity(), songs, index, "artist");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built on AppState.context rather than getActivity(); MainActivity.onCreate and playList
        // both set that field.
        interstitialAd = new InterstitialAd(AppState.context);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        View v = inflater.inflate(R.layout.fragment_artist_songs, container, false);
        // A null or empty "image" argument shows the app icon; otherwise Picasso loads it with the
        // icon as placeholder.
        String image = getArguments().getString("image");
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView_artist_songs);
        if (TextUtils.isEmpty(image)) imageView.setImageResource(R.mipmap.app_icon);
        else Picasso.with(getActivity()).load(image).placeholder(R.mipmap.app_icon).into(imageView);
        emptyView = (TextView) v.findViewById(R.id.textView_artist_songs_empty);
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.setLabel(getString(R.string.loading));
        loadingDialog.setMode(0);
        // Created before the task starts, because SongLoadTask appends into it.
        songs = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_artist_songs);
        setUpList(recyclerView, getActivity());
        // Without a network the task never runs: no adapter is set and the loading dialog never
        // appears.
        if (ConnectionUtils.isNetworkAvailable(getActivity()))
            new SongLoadTask().execute(getArguments().getString("artist"));
        else
            Toast.makeText(getActivity(), getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        return v;
    }

    /** Loads the songs of the artist named in args[0]; "1" on success, "0" on any exception. */
    class SongLoadTask extends AsyncTask<String, String, String> {
        // outer fragment, read by PlayerSongClickListener
        final ArtistFragment fragment = ArtistFragment.this;

        @Override
        protected String doInBackground(String... args) {
            try {
                // Runs on a worker thread and writes into songs directly; the rows appear only
                // once onPostExecute sets the adapter. The artist name is URL-encoded as UTF-8, so
                // "Foo Bar" is sent as "Foo+Bar".
                parseSongs(ConnectionUtils.getJsonFromUrl(
                        AppState.artistSongsUrl + URLEncoder.encode(args[0], "UTF-8")), songs);
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached during the load. Without an activity there is
            // nothing to update, and getString would throw.
            if (getActivity() == null) return;
            if (result.equals("1")) {
                loadingDialog.showSuccess(getString(R.string.success));
                // PlayerSongClickListener receives this task, not the fragment; the task's
                // fragment field leads back to it.
                adapter = new TrackAdapter(getActivity(), songs, new PlayerSongClickListener(this), "online");
                recyclerView.setAdapter(adapter);
            } else {
                loadingDialog.showError(getString(R.string.error));
                Toast.makeText(getActivity(), getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }
            // Decided by the list's size, not by result. A failed load with nothing parsed
            // therefore also shows the empty text.
            emptyView.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }
}
