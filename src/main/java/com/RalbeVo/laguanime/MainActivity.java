/*
 * Hosts the app's screens and the player panel. onCreate binds the panel's views and listeners,
 * sets AppState.context and adds HomeFragment on a fresh start; openScreen then swaps screens in
 * on a back stack whose names become the action bar title. The panel reads the queue from
 * AppState.playlist and AppState.playPosition: showSongInfo rebuilds the song pager, and a page
 * change writes playPosition and starts PlayerService. While playing, updatePlayerState polls
 * AppState.player once a second through the handler. The favourite, playlist, rating and info
 * actions all use the song at playPosition and return early when the queue is empty.
 */
package com.RalbeVo.laguanime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONObject;

import java.util.ArrayList;

import app.core.adapter.PlaylistAdapter;
import app.core.item.Playlist;
import app.core.listener.PlaylistSelectCallback;
import app.music.item.TrackItem;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.DatabaseHelper;
import com.RalbeVo.utils.LoadingDialog;
import music.base.callback.RequestCallback;

/**
 * The main screen: the content area R.id.fragment, which starts on Home, and the sliding player
 * panel that shows and controls the queue in AppState.playlist.
 */
public class MainActivity extends FragmentActivity {

    SlidingUpPanelLayout slidingLayout;
    boolean isPanelExpanded;
    View collapsedHeader, expandedHeader, expandedOptionView;
    ImageView collapsedImage, expandedImage;
    Button collapsedButton, expandedButton;
    Animation iconAnimation;
    TextView collapsedTitle, expandedTitle, artistText, positionText, ratingCountText, currentTimeText, totalTimeText;
    ViewPager songPager;
    RatingBar songRatingBar;
    SeekBar songSeekBar, volumeSeekBar;
    ProgressBar bufferingBar;
    AudioManager audioManager;
    Dialog rateDialog, infoDialog;
    LoadingDialog progressDialog;
    DatabaseHelper dbHelper;
    /**
     * Used only from the main thread. updatePlayerState removes any pending post before deciding
     * to post again, so at most one refresh is queued.
     */
    final Handler handler = new Handler();
    /**
     * Holds this activity; onDestroy takes it off the handler.
     */
    final ActivityRefreshTask refreshTask = new ActivityRefreshTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set first, so code started from this screen, such as the fragments' interstitials, finds
        // this activity in AppState.
        AppState.context = this;
        dbHelper = new DatabaseHelper(this);
        progressDialog = LoadingDialog.create(this);
        progressDialog.setLabel(getString(R.string.loading));
        progressDialog.setMode(0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        iconAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        collapsedHeader = findViewById(R.id.ll_collapsed_header);
        expandedHeader = findViewById(R.id.ll_expanded_header);
        expandedOptionView = findViewById(R.id.ll_options);
        collapsedImage = (ImageView) findViewById(R.id.imageView_collapsed);
        expandedImage = (ImageView) findViewById(R.id.imageView_collapse);
        collapsedButton = (Button) findViewById(R.id.button_collapsed_play);
        expandedButton = (Button) findViewById(R.id.button_expanded_play);
        collapsedTitle = (TextView) findViewById(R.id.textView_collapsed_title);
        expandedTitle = (TextView) findViewById(R.id.textView_expanded_title);
        artistText = (TextView) findViewById(R.id.textView_song_artist);
        positionText = (TextView) findViewById(R.id.textView_song_position);
        ratingCountText = (TextView) findViewById(R.id.textView_rating_count);
        currentTimeText = (TextView) findViewById(R.id.textView_time_current);
        totalTimeText = (TextView) findViewById(R.id.textView_time_total);
        songPager = (ViewPager) findViewById(R.id.viewPager_song);
        songRatingBar = (RatingBar) findViewById(R.id.ratingBar_song);
        songSeekBar = (SeekBar) findViewById(R.id.seekBar_song);
        volumeSeekBar = (SeekBar) findViewById(R.id.seekBar_volume);
        bufferingBar = (ProgressBar) findViewById(R.id.progressBar_buffering);

        slidingLayout.addPanelSlideListener(new PanelSlideAnimator(this));
        // The collapsed header opens the panel and the expanded image closes it.
        collapsedHeader.setOnClickListener(v -> slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED));
        expandedImage.setOnClickListener(v -> slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
        collapsedButton.setOnClickListener(v -> togglePlay());
        expandedButton.setOnClickListener(v -> togglePlay());
        // Prev and next only move the pager, and the page change listener starts the song. At the
        // first or last page the pager clamps the index, so no change fires.
        findViewById(R.id.button_prev).setOnClickListener(v -> songPager.setCurrentItem(songPager.getCurrentItem() - 1));
        findViewById(R.id.button_next).setOnClickListener(v -> songPager.setCurrentItem(songPager.getCurrentItem() + 1));
        findViewById(R.id.button_fav).setOnClickListener(v -> toggleFavourite());
        findViewById(R.id.button_add_to_playlist).setOnClickListener(v -> showPlaylistDialog());
        findViewById(R.id.button_rate).setOnClickListener(v -> showRateDialog());
        findViewById(R.id.button_info).setOnClickListener(v -> showInfoDialog());
        songSeekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
        // The bar spans the music stream's volume steps and starts at the current level.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        // A page change plays the selected song; this is how songs other than the first start.
        songPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Written first, because the rating refresh inside showSongText reads
                // playPosition. The page index is also the queue index, since the pager is built
                // over AppState.playlist.
                AppState.playPosition = position;
                TrackItem track = AppState.playlist.get(position);
                // Passed 1-based for the "n/total" text.
                showSongText(track.getTitle(), track.getArtist(), position + 1, AppState.playlist.size(), track.getDuration());
                Intent intent = new Intent(MainActivity.this, PlayerService.class);
                intent.setAction("com.RalbeVo.laguanime.action.ACTION_FIRST");
                startService(intent);
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After each back stack change the title becomes the top entry's name, which openScreen
        // sets to the screen title. An empty stack means Home.
        fragmentManager.addOnBackStackChangedListener(() -> {
            int count = fragmentManager.getBackStackEntryCount();
            getActionBar().setTitle(count == 0 ? getString(R.string.home) : fragmentManager.getBackStackEntryAt(count - 1).getName());
        });
        // On recreation the fragment manager restores the content itself, so Home is added only on
        // a fresh start. It is not put on the back stack, which is why an empty stack shows the
        // Home title.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragment, new HomeFragment(), getString(R.string.home)).commit();
            getActionBar().setTitle(getString(R.string.home));
        }
        // Draws the buttons for any player already in AppState, and starts the one-second refresh
        // if it is playing.
        updatePlayerState();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending refresh so it does not run against views of a destroyed activity.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query reaches the result screen only through AppState.searchText, because
                // the fragment is created without arguments.
                AppState.searchText = query;
                openScreen(new SongsByCategoryFragment(), getString(R.string.search));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // false leaves typing to the SearchView's default handling; only a submit opens a
                // screen.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each menu entry opens a new fragment instance, even for the screen already shown.
        if (id == R.id.menu_home) openScreen(new HomeFragment(), getString(R.string.home));
        else if (id == R.id.menu_categories) openScreen(new CategoryListFragment(), getString(R.string.categories));
        else if (id == R.id.menu_artist) openScreen(new ArtistListFragment(), getString(R.string.artist));
        else if (id == R.id.menu_playlist) openScreen(new PlaylistFragment(), getString(R.string.my_playlist));
        else if (id == R.id.menu_favourite) openScreen(new FavoritesFragment(), getString(R.string.favourite));
        else if (id == R.id.menu_downloads) openScreen(new DownloadsFragment(), getString(R.string.downloads));
        else return super.onOptionsItemSelected(item);
        // true marks the item as handled; unknown ids have already returned through the
        // superclass.
        return true;
    }

    /** Shows a screen in the content area under its title, which is both its tag and its back stack name. */
    void openScreen(Fragment screen, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // support-v4 r7's replace passes over every second fragment it takes out, so a detail
        // screen shown over its hidden list goes first.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (top != null) transaction.remove(top);
        // Using one title as tag, back stack name and action bar text keeps the back stack
        // listener's title in step with the screen shown.
        transaction.replace(R.id.fragment, screen, title).addToBackStack(title).commit();
        getActionBar().setTitle(title);
    }

    /**
     * Shows a song of the queue in the player panel and moves the panel's pager to it. The pager
     * is rebuilt for the new queue, so it starts on page 0 and only a later page fires a change.
     */
    public void showSongInfo(String title, String artist, int position, int total, String duration,
                             String url, String image, String type) {
        // position is 1-based here; the queue lookup and the pager below subtract 1.
        showSongText(title, artist, position, total, duration);
        // A null image url falls back to the bitmap of the queue entry at position - 1, for
        // example entry 0 for position 1.
        if (image != null) Picasso.with(this).load(image).placeholder(R.mipmap.app_icon).into(collapsedImage);
        else collapsedImage.setImageBitmap(AppState.playlist.get(position - 1).getBitmap());
        // A new adapter makes the pager read AppState.playlist again, which playList fills before
        // calling here.
        songPager.setAdapter(new SongPagerAdapter());
        songPager.setCurrentItem(position - 1);
    }

    /**
     * Updates text only and leaves the pager alone, so the page change listener can use it for the
     * newly selected song.
     */
    private void showSongText(String title, String artist, int position, int total, String duration) {
        collapsedTitle.setText(title);
        expandedTitle.setText(title);
        artistText.setText(artist);
        positionText.setText(position + "/" + total);
        totalTimeText.setText(duration);
        updateRatingViews();
    }

    /** Shows the current song's average rating and its number of votes. */
    void updateRatingViews() {
        // Nothing is shown for an empty queue or for a song whose total count is null.
        // averageRating is parsed as a float, so "3.5" sets the bar to 3.5, and file songs carry
        // "0".
        if (AppState.playlist.isEmpty() || AppState.playlist.get(AppState.playPosition).getTotalRate() == null) return;
        TrackItem track = AppState.playlist.get(AppState.playPosition);
        songRatingBar.setRating(Float.parseFloat(track.getAverageRating()));
        ratingCountText.setText("(" + track.getTotalRate() + ")");
    }

    /** Play/pause: pauses or resumes the loaded track, or starts the current one when nothing is loaded. */
    void togglePlay() {
        // With no queue the buttons do nothing, not even a redraw.
        if (AppState.playlist.isEmpty()) return;
        // With no player or no source yet, the service is started with the same action playList
        // uses; otherwise the loaded player is acted on directly.
        if (AppState.player == null || AppState.player.getSource() == null) {
            Intent intent = new Intent(this, PlayerService.class);
            intent.setAction("com.RalbeVo.laguanime.action.ACTION_FIRST");
            startService(intent);
        } else {
            AppState.player.b(!AppState.player.getPlayWhenReady());
        }
        // Redrawn straight away rather than waiting for the next one-second tick.
        updatePlayerState();
    }

    /** Shows play or pause, buffering and the position; repeats every second while playing. */
    void updatePlayerState() {
        // Any pending refresh is dropped first, so repeated calls never stack up posts.
        handler.removeCallbacks(refreshTask);
        // Counts as playing only when there is a player with a source that wants to play and is
        // not in playback state 4.
        boolean playing = AppState.player != null && AppState.player.getPlayWhenReady()
                && AppState.player.getPlaybackState() != 4 && AppState.player.getSource() != null;
        for (Button button : new Button[]{collapsedButton, expandedButton}) {
            button.setText(playing ? R.string.pause : R.string.play);
            button.setBackgroundResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        }
        // The spinner shows only while the player reports state 2.
        bufferingBar.setVisibility(AppState.player != null && AppState.player.getPlaybackState() == 2 ? View.VISIBLE : View.GONE);
        // Skipped while the duration is zero or less, which also avoids dividing by zero. The seek
        // bar works in percent: a position of 30000 with a duration of 120000 gives 25.
        if (AppState.player != null && AppState.player.getDuration() > 0) {
            long position = AppState.player.getCurrentPosition();
            currentTimeText.setText(ConnectionUtils.formatDuration(position));
            songSeekBar.setProgress((int) (position * 100 / AppState.player.getDuration()));
        }
        // Only a playing player reschedules, so polling stops by itself once playback pauses or
        // ends.
        if (playing) handler.postDelayed(refreshTask, 1000);
    }

    /** Moves the panel's pager to the next song, the first after the last. */
    void playNext() {
        // Moves by page, so the new song starts through the page change listener. The modulo wraps
        // around: with 5 songs, page 4 goes to page 0.
        PagerAdapter adapter = songPager.getAdapter();
        if (adapter != null && adapter.getCount() > 0)
            songPager.setCurrentItem((songPager.getCurrentItem() + 1) % adapter.getCount());
    }

    void toggleFavourite() {
        // Toggles by song id: a song already stored is removed, and otherwise the whole TrackItem
        // is saved.
        if (AppState.playlist.isEmpty()) return;
        TrackItem track = AppState.playlist.get(AppState.playPosition);
        if (dbHelper.isFavorite(track.getId())) {
            dbHelper.removeFavorite(track.getId());
            Toast.makeText(this, getString(R.string.removed_from_fav), Toast.LENGTH_SHORT).show();
        } else {
            dbHelper.addFavorite(track);
            Toast.makeText(this, getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
        }
    }

    void showPlaylistDialog() {
        if (AppState.playlist.isEmpty()) return;
        // Taken when the dialog opens, so the chosen playlist gets this song even if the queue
        // moves on in the meantime.
        final TrackItem track = AppState.playlist.get(AppState.playPosition);
        final ArrayList<Playlist> playlists = dbHelper.loadPlaylists();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Created and shown before the adapter, because the click callback below captures this
        // dialog in order to dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.add_to_playlist))
                .setView(list).setNegativeButton(getString(R.string.cancel), null).show();
        // With inDialog true the delete buttons are hidden and have no listener. onRefresh is
        // therefore never called, and it stays empty.
        list.setAdapter(new PlaylistAdapter(this, playlists, new PlaylistSelectCallback() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onPlaylistClick(int position) {
                dbHelper.addSongToPlaylist(playlists.get(position).getId(), track);
                Toast.makeText(MainActivity.this, getString(R.string.added_to_playlist), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }, true));
    }

    void showRateDialog() {
        if (AppState.playlist.isEmpty()) return;
        // A new dialog on every open; the field holds the latest instance.
        rateDialog = new Dialog(this);
        rateDialog.setTitle(getString(R.string.rate));
        rateDialog.setContentView(R.layout.dialog_rate);
        RatingBar ratingBar = (RatingBar) rateDialog.findViewById(R.id.ratingBar_user);
        // The submit and close buttons get listener objects that hold this activity, and
        // RatingSubmitListener also gets the dialog's bar.
        rateDialog.findViewById(R.id.button_rate_submit).setOnClickListener(new RatingSubmitListener(this, ratingBar));
        rateDialog.findViewById(R.id.button_rate_close).setOnClickListener(new RateDialogCloseListener(this));
        rateDialog.show();
        // Only when online, a request goes out and its reply is handed, together with the dialog's
        // bar, to RatingUpdateCallback. The URL is myRatingUrl followed by the song id and a
        // device_id parameter, so myRatingUrl must end where the id value goes.
        if (ConnectionUtils.isNetworkAvailable(this))
            new RatingRequestTask(new RatingUpdateCallback(this, ratingBar)).execute(AppState.myRatingUrl
                    + AppState.playlist.get(AppState.playPosition).getId() + "&device_id=" + deviceId());
    }

    /** Sends this device's rating of the current song; RatingResultHandler shows the reply. */
    void submitRating(String rate) {
        // rate is appended as given. The song is the one at playPosition at submit time, not when
        // the dialog opened.
        new RatingRequestTask(new RatingResultHandler(this, progressDialog)).execute(AppState.rateUrl
                + AppState.playlist.get(AppState.playPosition).getId() + "&device_id=" + deviceId() + "&rate=" + rate);
    }

    void showInfoDialog() {
        // Shows the description of the song at playPosition at the moment the dialog opens.
        if (AppState.playlist.isEmpty()) return;
        infoDialog = new Dialog(this);
        infoDialog.setTitle(getString(R.string.info));
        infoDialog.setContentView(R.layout.dialog_info);
        ((TextView) infoDialog.findViewById(R.id.textView_info_desc))
                .setText(AppState.playlist.get(AppState.playPosition).getDescription());
        infoDialog.findViewById(R.id.button_info_close).setOnClickListener(new InfoDialogCloseListener(this));
        infoDialog.show();
    }

    private String deviceId() {
        // String.valueOf turns a missing id into the text "null" rather than a null reference.
        return String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Fetches a rating reply and hands its success flag, message and rating to the callback. */
    static class RatingRequestTask extends AsyncTask<String, String, String[]> {
        /**
         * onStart is called on the UI thread before the request, and onResult after it.
         */
        final RequestCallback callback;

        RatingRequestTask(RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            callback.onStart();
        }

        @Override
        protected String[] doInBackground(String... params) {
            try {
                // Only the first entry of ONLINE_MP3 is read.
                JSONObject reply = new JSONObject(ConnectionUtils.getJsonFromUrl(params[0]))
                        .getJSONArray("ONLINE_MP3").getJSONObject(0);
                // A missing success key counts as "true". The third value is rate_avg when
                // present, else user_rate, so one task serves both the rating submit and the
                // device-rating lookup.
                return new String[]{reply.optString("success", "true"), reply.optString("msg"),
                        reply.has("rate_avg") ? reply.getString("rate_avg") : reply.getString("user_rate")};
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, network or JSON, gives success "false", an empty message and rating
                // "0", which parses cleanly in onPostExecute.
                return new String[]{"false", "", "0"};
            }
        }

        @Override
        protected void onPostExecute(String[] reply) {
            // The rating string becomes a float here, on the UI thread.
            callback.onResult(reply[0], reply[1], Float.parseFloat(reply[2]));
        }
    }

    /** The panel's pager over the queue's images; each page's spinner hides when its image ends. */
    class SongPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always the current queue size; showSongInfo installs a fresh adapter whenever the
            // queue is rebuilt.
            return AppState.playlist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.viewpager_home, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.imageView_pager_home);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading_home);
            TrackItem track = AppState.playlist.get(position);
            ((TextView) view.findViewById(R.id.textView_pager_home_title)).setText(track.getTitle());
            // Server songs load imageBig through Picasso, with HideProgressCallback holding the
            // page's spinner. Songs that carry a bitmap show it at once and hide the spinner
            // directly.
            if (track.getBitmap() == null) {
                Picasso.with(MainActivity.this).load(track.getImageBig()).placeholder(R.mipmap.app_icon)
                        .into(image, new HideProgressCallback(this, progressBar));
            } else {
                image.setImageBitmap(track.getBitmap());
                progressBar.setVisibility(View.GONE);
            }
            // Inserted at index 0. The view itself is returned as the page key, which is what
            // isViewFromObject compares against.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view, so removing it from the container drops the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
