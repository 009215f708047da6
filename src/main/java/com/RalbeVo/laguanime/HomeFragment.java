/*
 * Builds the home screen: a pager of songs from the server feed, plus horizontal lists of recently
 * played songs from the local database and of artists from the server. Loading is chained.
 * onCreateView starts RecentLoadTask when online; its onPostExecute sets the pager adapter and
 * starts ArtistLoadTask, whose onPostExecute calls refreshLists to fill the recent list and toggle
 * both empty texts. Both tasks fill shared lists on a background thread that the UI thread reads
 * afterwards. A pager tap counts toward an interstitial ad, then playCurrentSong copies the feed
 * into AppState.playlist and hands the chosen song to MainActivity.
 */
package com.RalbeVo.laguanime;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.DatabaseHelper;
import com.RalbeVo.utils.LoadingDialog;
import com.RalbeVo.utils.RecyclerItemClickSupport;
import app.music.adapter.ArtistAdapter;
import app.core.adapter.RecentSongAdapter;
import app.music.item.ArtistItem;
import app.music.item.TrackItem;

public class HomeFragment extends Fragment {

    /**
     * Its current item decides which song playCurrentSong plays.
     */
    public ViewPager pager;

    HomePagerAdapter pagerAdapter;
    RecentSongAdapter recentAdapter;
    ArtistAdapter artistAdapter;

    RecyclerView recentRecycler, artistRecycler;
    LinearLayoutManager recentLayoutManager, artistLayoutManager;

    /**
     * recentSongs holds the server feed behind the pager and the player playlist;
     * recentSongsLoaded holds the database's recent songs behind the horizontal list.
     */
    ArrayList<TrackItem> recentSongs, recentSongsLoaded;
    ArrayList<ArtistItem> artists;

    TextView recentEmptyText, artistEmptyText;

    DatabaseHelper dbHelper;
    LoadingDialog progressDialog;

    /**
     * Shared with HomeInterstitialAdListener, which requests the next ad after this one closes.
     */
    InterstitialAd interstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Loading starts at creation, so an ad can be ready by the time the click count reaches a
        // multiple of the interval.
        interstitialAd = new InterstitialAd(AppState.context);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        setHasOptionsMenu(true);
        dbHelper = new DatabaseHelper(getActivity());

        // One dialog serves both tasks: each shows it in onPreExecute and ends it with a success
        // or error label.
        progressDialog = LoadingDialog.create(HomeFragment.this.getActivity());
        progressDialog.setLabel(getActivity().getResources().getString(R.string.loading));
        progressDialog.setMode(0);

        recentEmptyText = (TextView) view.findViewById(R.id.textView_recent_empty);
        artistEmptyText = (TextView) view.findViewById(R.id.textView_artist_empty);


        // Created before any data exists; the pager only receives it after a successful
        // RecentLoadTask, when getCount reads recentSongs.
        pagerAdapter = new HomePagerAdapter();
        pager = (ViewPager) view.findViewById(R.id.viewPager_home);
        // With 40-pixel side padding and clipping turned off, neighbouring pages draw into the
        // padding and show at the edges, 20 pixels apart.
        pager.setPadding(40, 10, 40, 10);
        pager.setClipToPadding(false);
        pager.setPageMargin(20);
        pager.setClipChildren(false);

        recentSongs = new ArrayList<>();
        recentSongsLoaded = new ArrayList<>();
        artists = new ArrayList<>();

        //Setup recycler view for recent songs
        recentRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_home_recent);
        recentLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(recentLayoutManager);
        recentRecycler.setItemAnimator(new DefaultItemAnimator());
        recentRecycler.setHasFixedSize(true);

        artistRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_home_artist);
        artistLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        artistRecycler.setLayoutManager(artistLayoutManager);
        artistRecycler.setItemAnimator(new DefaultItemAnimator());
        artistRecycler.setHasFixedSize(true);

        // Without a network neither task runs, so refreshLists is never called and both lists keep
        // their layout defaults.
        if (ConnectionUtils.isNetworkAvailable(getActivity())) {
            new RecentLoadTask().execute(AppState.homeUrl);
        } else { // if no connection
            Toast.makeText(getActivity(), getResources().getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        }

        //click listener for recent list
        recentRecycler.addOnItemTouchListener(new RecyclerItemClickSupport(getActivity(), new HomeClickListener(this))
        );

        // ArtistItemClickListener reads artists by the tapped position, so this list and the
        // adapter's list must stay the same object.
        artistRecycler.addOnItemTouchListener(new RecyclerItemClickSupport(getActivity(), new ArtistItemClickListener(this)));

        return view;
    }

    /**
     * Runs only from RecentLoadTask.onPostExecute, so artists always load after the recent feed.
     */
    private class ArtistLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {


            String json;
            try {
                // params[0] is AppState.artistUrl.
                json = ConnectionUtils.getJsonFromUrl(params[0]);

                JSONObject jsonObject = new JSONObject(json);

                // The response must be an object holding an "ONLINE_MP3" array. A missing key
                // throws, returns "0" and leaves any items parsed so far in artists.
                JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    String id = jsonObject2.getString("id");
                    String name = jsonObject2.getString("artist_name");
                    String img = jsonObject2.getString("artist_image");
                    String imgThumb = jsonObject2.getString("artist_image_thumb");


                    ArtistItem item = new ArtistItem(id, name, img, imgThumb);

                    // Added from the background thread; no adapter reads this list until
                    // onPostExecute.
                    artists.add(item);
                }
                // The strings "1" and "0" are the only success flag that onPostExecute checks.
                return "1";
            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            // When getActivity() is null nothing here runs, not even refreshLists.
            if (getActivity() != null) {
                if (s.equals("1")) { // when parsing json data successfully

                    progressDialog.showSuccess(getResources().getString(R.string.success));


                    // A new adapter is attached only on success; after a failure the recycler
                    // keeps whatever adapter it had.
                    artistAdapter = new ArtistAdapter(getActivity(), artists);
                    artistRecycler.setAdapter(artistAdapter);

                } else { // when loading or parsing failed
                    progressDialog.showError(getResources().getString(R.string.error));
                    Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }

                // Runs after either outcome, so a failed load with no artists shows the artist
                // empty text.
                refreshLists();

                super.onPostExecute(s);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Cleared on the UI thread before the background work starts, so a repeated run does
            // not stack duplicate artists.
            artists.clear();

            super.onPreExecute();
        }
    }

    /**
     * Reloads the recent songs from the database on every call and attaches a fresh adapter, then
     * shows exactly one of the list or its empty text for both sections.
     */
    private void refreshLists() {

        // Replaces the list created in onCreateView with the one the database helper returns.
        recentSongsLoaded = dbHelper.loadRecentSongs();
        recentAdapter = new RecentSongAdapter(getActivity(), recentSongsLoaded);
        recentRecycler.setAdapter(recentAdapter);


        //if recent songs list is empty
        if (recentSongsLoaded.size() == 0) {
            recentRecycler.setVisibility(RecyclerView.GONE);
            recentEmptyText.setVisibility(TextView.VISIBLE);
        } else {
            recentRecycler.setVisibility(RecyclerView.VISIBLE);
            recentEmptyText.setVisibility(TextView.GONE);
        }

        //if data from artist list is empty
        if (artists.size() == 0) {
            artistRecycler.setVisibility(RecyclerView.GONE);
            artistEmptyText.setVisibility(TextView.VISIBLE);
        } else {
            artistRecycler.setVisibility(RecyclerView.VISIBLE);
            artistEmptyText.setVisibility(TextView.GONE);
        }
    }

    /**
     * An inner class that reads recentSongs directly. Its fragment field gives
     * PagerItemClickListener a way back to this HomeFragment.
     */
    class HomePagerAdapter extends PagerAdapter {

        final HomeFragment fragment = HomeFragment.this;

        private LayoutInflater inflater;

        HomePagerAdapter() {
            // Calls getActivity(), so the adapter can only be built while the fragment is
            // attached, as it is in onCreateView.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Follows recentSongs, which RecentLoadTask clears and refills before the pager gets
            // this adapter.
            return recentSongs.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.viewpager_home, container, false);

            ImageView img = (ImageView) view.findViewById(R.id.imageView_pager_home);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading_home);

            TextView title = (TextView) view.findViewById(R.id.textView_pager_home_title);
            TextView category = (TextView) view.findViewById(R.id.textView_pager_home_cat);

            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_homepager);

            title.setText(recentSongs.get(position).getTitle());
            category.setText(recentSongs.get(position).getCategoryName());

            // Loads the large image with the app icon as a placeholder; PagerImageCallback hides
            // the page's spinner when the request ends.
            RequestCreator request = Picasso.with(getActivity()).load(recentSongs.get(position).getImageBig());
            request.placeholder(R.mipmap.app_icon);
            request.into(img, new PagerImageCallback(this, progressBar));

            // The listener carries no position; the song played is the pager's current item, read
            // in playCurrentSong.
            rl.setOnClickListener(new PagerItemClickListener(HomePagerAdapter.this));

            container.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the page view that instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing the two is
            // enough.
            return view.equals(object);
        }


    }

    /**
     * Started from onCreateView with AppState.homeUrl.
     */
    private class RecentLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            String json;

            try {
                json = ConnectionUtils.getJsonFromUrl(params[0]);

                JSONObject jsonObject = new JSONObject(json);

                JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    String id = jsonObject2.getString("id");
                    String catId = jsonObject2.getString("cat_id");
                    String catName = jsonObject2.getString("category_name");
                    String artist = jsonObject2.getString("mp3_artist");
                    String title = jsonObject2.getString("mp3_title");
                    String mp3Url = jsonObject2.getString("mp3_url");
                    String description = jsonObject2.getString("mp3_description");
                    String duration = jsonObject2.getString("mp3_duration");
                    String totalRate = jsonObject2.getString("total_rate");
                    String rateAvg = jsonObject2.getString("rate_avg");

                    // Only spaces are escaped, for example "a b.jpg" becomes "a%20b.jpg"; other
                    // characters are left as they are.
                    String photoUrl = jsonObject2.getString("mp3_thumbnail_b").replace(" ", "%20");
                    String thumbUrl = jsonObject2.getString("mp3_thumbnail_s").replace(" ", "%20");

                    TrackItem item = new TrackItem(id, catId, catName, artist, mp3Url, photoUrl, thumbUrl, title, duration, description, totalRate, rateAvg);
                    recentSongs.add(item);
                }
                return "1";
            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            if (getActivity() != null) {
                if (s.equals("1")) { // when parsing json data successfully

                    progressDialog.showSuccess(getResources().getString(R.string.success));


                    // Runs once per AppState lifetime, and only when the feed has at least one
                    // song. The feed is appended to AppState.playlist and the first song is shown
                    // as track 1 of the feed size; with five songs that is 1 of 5.
                    if (AppState.isFirstLoad) {
                        if (recentSongs.size() > 0) {
                            AppState.isFirstLoad = false;
                            AppState.playlist.addAll(recentSongs);
                            ((MainActivity) getActivity()).showSongInfo(recentSongs.get(0).getTitle(), recentSongs.get(0).getCategoryName(), 1, recentSongs.size(), recentSongs.get(0).getDuration(), recentSongs.get(0).getUrl(), recentSongs.get(0).getImageBig(), "home");
                            // Also the context that later interstitials are built with.
                            AppState.context = getActivity();
                        }

                    }

                    // The pager gets its adapter only on success, so after a failure it has no
                    // pages and no clicks.
                    pager.setAdapter(pagerAdapter);

                } else { // when loading or parsing failed
                    progressDialog.showError(getResources().getString(R.string.error));
                    Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }

                // The artist load is chained after either outcome, but only while the fragment is
                // still attached.
                new ArtistLoadTask().execute(AppState.artistUrl);
                super.onPostExecute(s);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Cleared before the background thread adds to it, so a rerun does not duplicate
            // songs.
            recentSongs.clear();

            super.onPreExecute();
        }
    }

    /**
     * Replaces AppState.playlist with the feed and tells MainActivity which song to show, using a
     * 1-based track number. With the pager on item 2 of 5 songs, playPosition is 2 and
     * showSongInfo receives 3 of 5.
     */
    final void playCurrentSong() {
        AppState.playStarted = true;
        AppState.isOnline = true;
        // Pages exist only after a successful load, so a click means recentSongs holds this index.
        int pos = pager.getCurrentItem();

        AppState.playlist.clear();
        AppState.playlist.addAll(recentSongs);
        AppState.playPosition = pos;
        ((MainActivity) getActivity()).showSongInfo(recentSongs.get(pos).getTitle(), recentSongs.get(pos).getCategoryName(), pos + 1, recentSongs.size(), recentSongs.get(pos).getDuration(), recentSongs.get(pos).getUrl(), recentSongs.get(pos).getImageBig(), "home");
        AppState.context = getActivity();

        // Only page 0 sends ACTION_FIRST here; other pages start when showSongInfo moves the
        // panel's pager to them.
        if (pos == 0) {
            //start player service from first position
            Intent intent = new Intent(getActivity(), PlayerService.class);
            // The action string must match what PlayerService handles; this fragment sends only
            // this one.
            intent.setAction("com.RalbeVo.laguanime.action.ACTION_FIRST");
            getActivity().startService(intent);
        }
    }

    /**
     * Every adInterval-th click shows the ad, when one has loaded, and leaves playback to
     * HomeInterstitialAdListener. With an interval of 3, clicks 3, 6 and 9 show the ad and the
     * rest play at once.
     */
    final void onPagerItemClick() {
        // The counter lives in AppState, so it survives this fragment being recreated.
        AppState.adClickCount++;
        // If no ad has loaded when the count hits a multiple, the song plays at once and the next
        // chance for an ad is the next multiple; with an interval of 3, an unloaded ad at click 3
        // defers to click 6.
        if (AppState.adClickCount % AppState.adInterval == 0 && interstitialAd.isLoaded()) {
            // Set before show, so closing the ad starts playback and requests a new ad.
            interstitialAd.setAdListener(new HomeInterstitialAdListener(this));
            interstitialAd.show();
        } else {
            playCurrentSong();
        }

    }
}
