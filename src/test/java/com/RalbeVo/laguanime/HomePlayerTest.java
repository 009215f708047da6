/*
 * Robolectric tests of Home and the player panel. start() launches MainActivity, keeps its
 * HomeFragment in home and swaps in an interstitial that counts its shows; it must run first,
 * because every helper reads main and home. Playing a song goes through clickPage, which swipes to
 * a page and clicks it, then playing(), which waits for playback state 3 in AppState.player.
 * assertPlays then checks the player's source, the panel's title and the 1-based position text.
 * Network state is switched through the shadow ConnectivityManager, and reloadHome() replaces home
 * after a reload from the menu.
 */
package com.RalbeVo.laguanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import app.music.item.TrackItem;
import com.RalbeVo.utils.AppState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: Home's lists, playing from the pager and the recent row, the player panel, PlayerService. */
public class HomePlayerTest extends AppTestBase {

    MainActivity main;
    HomeFragment home;
    /**
     * Counts show() calls on the interstitial that start() installs; JUnit builds a new test
     * object for each test, so it starts at 0 every time.
     */
    int adsShown;
    final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The network present when the test object is built; setOnline(true) puts this same object
     * back after setOnline(false) has cleared it to null.
     */
    final NetworkInfo online = cm.getActiveNetworkInfo();

    private void start() {
        main = launch();
        home = home(main);
        // The ad is replaced only after the pager has its adapter, that is, after Home's lists
        // have loaded.
        waitFor(() -> home.pager.getAdapter() != null);
        home.interstitialAd = new InterstitialAd(main) { // counts the ads shown
            // super.show() keeps the normal behaviour, so a click still goes through the ad while
            // adsShown records it.
            @Override public void show() { adsShown++; super.show(); }
        };
        // Loaded here so that show() has an ad; the ninth-click case swaps in one that is never
        // loaded.
        home.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void setOnline(boolean on) { shadowOf(cm).setActiveNetworkInfo(on ? online : null); }

    /** Home again through the menu; waits until its lists have loaded. */
    private void reloadHome() {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
        ShadowLooper.idleMainLooper();
        // Looked up again rather than reused, so later checks read whichever fragment the menu
        // left showing.
        home = home(main);
        // Either condition ends the wait: the artist adapter is set when the server answers, and
        // the empty text shows when it fails, which the offline test relies on.
        waitFor(() -> home.artistRecycler.getAdapter() != null || home.artistEmptyText.getVisibility() == View.VISIBLE);
    }

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    private void assertToast(int id) { assertEquals(main.getString(id), ShadowToast.getTextOfLatestToast()); }

    /**
     * n is both the pager position and the index into Home's recentSongs; the panel shows it
     * 1-based, so song(2) appears as "3/8".
     */
    private TrackItem song(int n) { return home.recentSongs.get(n); }

    /** The Home pager's page showing song n. */
    private View page(int n) {
        // Pages are matched by their title text rather than by child index, because the pager's
        // children need not line up with adapter positions; a page that is not among the children
        // fails with "no page n".
        for (int i = 0; i < home.pager.getChildCount(); i++) {
            View page = home.pager.getChildAt(i);
            if (song(n).getTitle().equals(text(page.findViewById(R.id.textView_pager_home_title))))
                return page;
        }
        throw new AssertionError("no page " + n);
    }

    /** Swipes the Home pager to page n and clicks the page. */
    private void clickPage(int n) {
        home.pager.setCurrentItem(n);
        // One second of looper time lets the page change settle before the page is looked up and
        // clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the swipe
        page(n).findViewById(R.id.rl_homepager).performClick();
    }

    private void play(int n) {
        clickPage(n);
        playing();
    }

    /** Hands the started intents to PlayerService; waits until the track plays. */
    private void playing() {
        runService();
        waitFor(() -> AppState.player.getPlaybackState() == 3);
    }

    private void assertPlays(TrackItem track, String position) {
        assertEquals(track.getUrl(), AppState.player.getSource());
        assertTrue(AppState.player.getPlayWhenReady());
        assertEquals(track.getTitle(), text(main.collapsedTitle));
        assertEquals(position, text(main.positionText));
    }

    @Test
    public void homeShowsServerListsSeedsQueueOnceAndShowsRecentSongs() {
        start();
        assertEquals(8, home.pager.getAdapter().getCount());
        assertEquals(song(0).getCategoryName(), text(page(0).findViewById(R.id.textView_pager_home_cat)));
        waitFor(() -> page(0).findViewById(R.id.loading_home).getVisibility() == View.GONE);
        assertEquals(4, home.artistRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.recentEmptyText.getVisibility());
        // the first load seeds the queue and shows song 1 of 8 without playing
        assertEquals(home.recentSongs, AppState.playlist);
        assertEquals(song(0).getTitle(), text(main.collapsedTitle));
        assertEquals("1/8", text(main.positionText));
        // A null from runService() shows that the seeding started nothing for PlayerService, so
        // nothing plays until a click.
        assertNull(runService());
        play(0);
        reloadHome();
        // After song 0 has played and Home has reloaded, it is the only recent song and the empty
        // text is hidden.
        assertEquals(1, home.recentRecycler.getAdapter().getItemCount());
        assertEquals(song(0).getId(), home.recentSongsLoaded.get(0).getId());
        assertEquals(View.GONE, home.recentEmptyText.getVisibility());
        assertEquals(8, AppState.playlist.size()); // not seeded again
    }

    @Test
    public void homeOfflineShowsToastThenServerFailureShowsErrorAndEmptyTexts() {
        setOnline(false);
        main = launch();
        home = home(main);
        // One second of looper time lets the offline check post its toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertToast(R.string.internet_not_conn);
        assertFalse(home.progressDialog.isShowing());
        assertNull(home.pager.getAdapter());
        setOnline(true);
        // Online again but with the server stopped, so the reload takes the failure path: the
        // error label, both empty texts and no pager adapter.
        server.stop();
        reloadHome();
        assertToast(R.string.server_no_conn);
        assertEquals(main.getString(R.string.error), home.progressDialog.getLabel());
        assertEquals(View.VISIBLE, home.recentEmptyText.getVisibility());
        assertEquals(View.VISIBLE, home.artistEmptyText.getVisibility());
        assertNull(home.pager.getAdapter());
    }

    @Test
    public void pagerClickPlaysThatPagesSong() {
        start();
        play(2);
        assertPlays(song(2), "3/8");
        assertEquals(home.recentSongs, AppState.playlist);
    }

    @Test
    public void everyThirdPagerClickGoesThroughTheAdAndOfflineClicksDoNotCount() {
        start();
        // Six pages clicked out of order; each click must play its own song whatever came before.
        int[] pages = {1, 0, 3, 2, 4, 5};
        for (int i = 0; i < pages.length; i++) {
            play(pages[i]);
            assertPlays(song(pages[i]), (pages[i] + 1) + "/8");
            // Integer division gives the expected number of ads: clicks 1 and 2 give 0, click 3
            // gives 1 and click 6 gives 2.
            assertEquals((i + 1) / 3, adsShown);
        }
        setOnline(false);
        clickPage(6);
        runService();
        assertToast(R.string.internet_not_conn);
        // Still 6 after the offline seventh click: that click is not counted, and song 5 keeps
        // playing.
        assertEquals(6, AppState.adClickCount);
        assertPlays(song(5), "6/8");
        // an ad that has not loaded: the ninth click plays at once
        setOnline(true);
        // This ad is never loaded; with the count at 6, play(6), play(7) and play(0) are clicks 7
        // to 9.
        home.interstitialAd = new InterstitialAd(main);
        play(6);
        play(7);
        play(0);
        assertPlays(song(0), "1/8");
    }

    @Test
    public void recentTapPlaysItWithTheRecentListAsQueue() {
        start();
        play(0);
        play(1);
        reloadHome();
        TrackItem older = home.recentSongsLoaded.get(1); // newest first
        // Song 0 was played before song 1, so with the newest first it sits at index 1.
        assertEquals(song(0).getId(), older.getId());
        tap(home.recentRecycler, 1);
        playing();
        // The queue is now the two recent songs, so the older one shows as "2/2".
        assertPlays(older, "2/2");
        assertEquals(home.recentSongsLoaded, AppState.playlist);
        setOnline(false);
        // An offline tap on the newer recent song changes nothing: the toast shows and the older
        // song keeps playing.
        tap(home.recentRecycler, 0);
        runService();
        assertToast(R.string.internet_not_conn);
        assertPlays(older, "2/2");
    }

    @Test
    public void panelHeaderExpandsAndCollapsesAndTheControlsScale() {
        start();
        main.collapsedHeader.performClick();
        assertEquals(PanelState.EXPANDED, main.slidingLayout.getPanelState());
        // The collapsed header is hidden while the panel is expanded and shown again after it
        // collapses.
        assertEquals(View.INVISIBLE, main.collapsedHeader.getVisibility());
        assertEquals(0.5f, main.collapsedButton.getScaleX(), 0.01f); // halfway: 1 - 0.5
        main.expandedImage.performClick();
        assertEquals(PanelState.COLLAPSED, main.slidingLayout.getPanelState());
        assertEquals(View.VISIBLE, main.collapsedHeader.getVisibility());
        assertEquals(0.5f, main.expandedButton.getScaleX(), 0.01f);
    }

    @Test
    public void panelPlayPausePreviousNextSwipeAndTrackEnd() {
        start();
        main.collapsedButton.performClick(); // nothing loaded yet: plays the seeded song 1
        playing();
        assertPlays(song(0), "1/8");
        assertEquals(main.getString(R.string.pause), text(main.collapsedButton));
        // The expanded and collapsed buttons drive the same player: pausing from one relabels the
        // other to play.
        main.expandedButton.performClick();
        assertFalse(AppState.player.getPlayWhenReady());
        assertEquals(main.getString(R.string.play), text(main.collapsedButton));
        main.collapsedButton.performClick();
        assertPlays(song(0), "1/8");
        main.findViewById(R.id.button_next).performClick();
        playing();
        assertPlays(song(1), "2/8");
        // Swiping the panel's song pager to index 4 plays that song, shown as "5/8".
        main.songPager.setCurrentItem(4); // swipe
        playing();
        assertPlays(song(4), "5/8");
        main.findViewById(R.id.button_prev).performClick();
        playing();
        assertPlays(song(3), "4/8");
        // Idling for TRACK_MS, the track's length, lets song 3 finish, so the queue moves on to
        // song 4.
        ShadowLooper.idleMainLooper(TRACK_MS, TimeUnit.MILLISECONDS); // the track ends
        playing();
        assertPlays(song(4), "5/8");
    }

    @Test
    public void seekBarSeeksVolumeBarSetsTheStreamAndTimesFollowThePlayer() {
        start();
        play(0);
        // 5.5 seconds of playback shows as "00:05"; the part second is dropped.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertEquals("00:05", text(main.currentTimeText));
        main.songSeekBar.setProgress(50);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it to send the
        // seek.
        shadowOf(main.songSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(main.songSeekBar);
        runService();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("01:49", text(main.currentTimeText)); // half of 03:36, one second on
        // The volume bar's progress is the STREAM_MUSIC volume itself: progress 4 gives volume 4.
        main.volumeSeekBar.setProgress(4);
        assertEquals(4, main.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Sends the phone-state broadcast with its "state" extra and idles the looper so the receiver
     * runs before the check.
     */
    private void call(String state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", state));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void phoneCallPausesWhileRingingOrOffHookAndResumesWhenIdle() {
        start();
        play(0);
        String[] states = {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE,
                TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE};
        for (int i = 0; i < states.length; i++) {
            call(states[i]);
            // Even steps (ringing, off hook) expect a pause and odd steps (idle) expect play
            // again; the state string is the failure message.
            assertEquals(states[i], i % 2 == 1, AppState.player.getPlayWhenReady());
        }
        AppState.isPlayerActive = false; // nothing happens then
        call(TelephonyManager.EXTRA_STATE_RINGING);
        // With isPlayerActive false, a ringing call leaves playWhenReady true.
        assertTrue(AppState.player.getPlayWhenReady());
    }

    @Test
    public void actionFirstDoesNotRestartATrackLoadingOrPlaying() {
        // each track takes a second to prepare
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) TRACK_MS, 1000));
        start();
        clickPage(0);
        runService();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        clickPage(0); // while loading
        runService();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // 600 ms plus 500 ms is 1.1 s, past the one-second prepare, so state 3 here shows that the
        // click at 600 ms did not start the load over.
        assertEquals(3, AppState.player.getPlaybackState());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        clickPage(0); // while playing
        runService();
        assertEquals(3, AppState.player.getPlaybackState());
        // A position of at least 5000 ms after the third click shows the track kept its place
        // instead of restarting from 0.
        assertTrue(AppState.player.getCurrentPosition() >= 5000);
    }
}
