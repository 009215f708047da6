/*
 * Tests the browsing screens reached from MainActivity's options menu, using launch, tap,
 * runService and waitFor from AppTestBase. Helpers pick a menu item and then find the opened
 * fragment by its tag, which is its title string, a category name or an artist name. A
 * connectivity shadow switches the network off and on, and a subclass of the ad counts how often
 * it is shown and loaded. Tests cover screen titles and the back button, the category, artist and
 * search lists, the queue that a tapped row plays, the ad on every third play, server failures, a
 * reply that breaks partway through parsing, and taps made offline, which only show a toast.
 */
package com.RalbeVo.laguanime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import app.music.adapter.TrackAdapter;
import app.music.item.TrackItem;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.LoadingDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.server.CatalogueServer;

/** Issue 4: the menu's screens, categories, artists and search results. */
public class BrowseTest extends AppTestBase {
    /**
     * Set by each test from launch(); every helper reads the activity from here.
     */
    MainActivity main;
    /**
     * Holds the first active network seen, so net(true) can restore it after net(false) has
     * cleared it.
     */
    NetworkInfo online;

    /** Counts the ad stand-in's shows and loads. */
    static class CountingAd extends InterstitialAd {
        int shown, loads;
        /**
         * Calling super.loadAd directly skips the counting override, so the preload done by the
         * constructor is never counted in loads.
         */
        CountingAd(boolean loaded) { super(null); if (loaded) super.loadAd(null); }
        @Override public void show() { shown++; super.show(); }
        @Override public void loadAd(AdRequest r) { loads++; super.loadAd(r); }
    }

    private MenuItem item(int id) {
        // Rebuilding the menu first makes the shadow's options menu match the current screen
        // before the item is looked up.
        main.invalidateOptionsMenu();
        return shadowOf(main).getOptionsMenu().findItem(id);
    }

    /**
     * The title resource serves twice: it is the expected action bar text and the tag of the
     * fragment the menu item adds.
     */
    private <T extends Fragment> T open(int menuId, int title) {
        main.onOptionsItemSelected(item(menuId));
        ShadowLooper.idleMainLooper();
        return byTag(s(title));
    }

    private <T extends Fragment> T byTag(String tag) {
        // Unchecked cast: it gives null when no fragment has the tag, and a wrong T fails only
        // where the caller assigns the result.
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Submits text in the menu's search view; returns the results screen. */
    private SongsByCategoryFragment search(String text) {
        ((SearchView) item(R.id.menu_search).getActionView()).setQuery(text, true);
        // Idling runs the fragment transaction that the submitted query started.
        ShadowLooper.idleMainLooper();
        return byTag(s(R.string.search));
    }

    private String s(int id) {
        return main.getString(id);
    }

    private String title() {
        return main.getActionBar().getTitle().toString();
    }

    private void net(boolean on) {
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // Captured only on the first call, before anything has cleared it.
        if (online == null) online = cm.getActiveNetworkInfo();
        // A null active network is how the app is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    /** A tap on row pos plays its song with queue as the queue. */
    private void assertPlays(RecyclerView list, int pos, List<TrackItem> queue) {
        // runService hands the start intents sent by the tap to PlayerService; then the queue, the
        // index and the player's source must all match the tapped row.
        tap(list, pos);
        runService();
        assertEquals(queue, AppState.playlist);
        assertEquals(pos, AppState.playPosition);
        assertEquals(queue.get(pos).getUrl(), AppState.player.getSource());
    }

    /** Of three plays only the third goes through the ad, which then loads again; one not loaded is passed over. */
    private void assertThirdPlayShowsAd(RecyclerView list, List<TrackItem> songs, Consumer<InterstitialAd> use) {
        CountingAd ad = new CountingAd(true);
        use.accept(ad);
        // With four results, i = 2, 1, 0 taps rows 2, 1 and 0; the count of shows stays 0 until
        // the third tap, when it becomes 1.
        for (int i = 2; i >= 0; i--) {
            assertPlays(list, i % songs.size(), songs);
            assertEquals(i == 0 ? 1 : 0, ad.shown);
        }
        // Because the constructor's preload is not counted, this single load is the reload that
        // follows the show.
        assertEquals(1, ad.loads);
        use.accept(new CountingAd(false)); // not loaded: the next third play goes on without it
        for (int i = 2; i >= 0; i--) assertPlays(list, i % songs.size(), songs);
    }

    private void offlineTap(RecyclerView list, int pos) {
        net(false);
        tap(list, pos);
    }

    /** Only the internet_not_conn toast: no load, no play. */
    private void assertOnlyToast(LoadingDialog dialog) {
        // Idling lets any queued toast be posted before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(s(R.string.internet_not_conn), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog == null || !dialog.isShowing());
        // No service start request means no playback was begun.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        // Cleared so the next check cannot match an old toast.
        ShadowToast.reset();
    }

    /** The server_no_conn toast and the error state. */
    private void assertFailed(LoadingDialog dialog) {
        // The failure comes back from a background request, so the check polls instead of testing
        // once.
        waitFor(() -> s(R.string.server_no_conn).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog's label now holds the error text in place of the loading text.
        assertEquals(s(R.string.error), dialog.getLabel());
        ShadowToast.reset();
    }

    @Test
    public void menuOpensEachScreenAndBackReturns() {
        main = launch();
        // items[i] opens the screen titled titles[i]; Home comes last, so the screen before it is
        // Downloads.
        int[] items = {R.id.menu_categories, R.id.menu_artist, R.id.menu_playlist, R.id.menu_favourite,
                R.id.menu_downloads, R.id.menu_home};
        int[] titles = {R.string.categories, R.string.artist, R.string.my_playlist, R.string.favourite,
                R.string.downloads, R.string.home};
        for (int i = 0; i < items.length; i++) {
            assertTrue(open(items[i], titles[i]).isVisible());
            assertEquals(s(titles[i]), title());
        }
        // One back press from Home must bring Downloads back, title included.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(this.<Fragment>byTag(s(R.string.downloads)).isVisible());
        assertEquals(s(R.string.downloads), title());
    }

    @Test
    public void categoryTapListsItsSongsAndPlaysOne() {
        main = launch();
        CategoryListFragment cats = open(R.id.menu_categories, R.string.categories);
        waitFor(() -> cats.adapter != null);
        RecyclerView grid = cats.recyclerView;
        // Only three categories exist, so all of them are laid out as children.
        assertEquals(3, grid.getChildCount());
        // The first and third children share a top edge, which means they sit in one grid row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop()); // three in a row
        tap(grid, 1);
        // The songs screen is tagged with the category name that was tapped, not with a string
        // resource.
        CategorySongsFragment songs = byTag("Anime Endings");
        assertTrue(cats.isHidden());
        assertEquals("Anime Endings", title());
        waitFor(() -> songs.adapter != null);
        assertEquals(3, songs.songs.size());
        // Every song listed belongs to the category tapped at position 1.
        for (TrackItem t : songs.songs) assertEquals("2", t.getCatId());
        assertPlays(songs.recyclerView, 1, songs.songs);
        open(R.id.menu_artist, R.string.artist); // another screen takes the list and its songs away
        // Neither the list nor the songs screen stays in the fragment manager once another menu
        // screen opens.
        assertFalse(songs.isAdded() || cats.isAdded());
    }

    /** The artist's screen lists that artist's songs only. */
    private ArtistFragment artistShown(String name, int songs) {
        // Artist screens are tagged with the artist's name.
        ArtistFragment artist = byTag(name);
        waitFor(() -> artist.adapter != null);
        assertEquals(songs, artist.songs.size());
        for (TrackItem t : artist.songs) assertEquals(name, t.getArtist());
        return artist;
    }

    @Test
    public void artistTapsListItsSongsAndEveryThirdPlayShowsTheAd() {
        main = launch();
        // Opens an artist straight from Home's horizontal row, with no list screen in between.
        tap(home(main).artistRecycler, 1); // Home's artist row
        assertTrue(home(main).isHidden());
        artistShown("Kaze", 2);
        ArtistListFragment artists = open(R.id.menu_artist, R.string.artist);
        waitFor(() -> artists.adapter != null);
        // An id that is not in the list gives position 0 and not a negative index.
        assertEquals(0, artists.findArtistPosition("99")); // a missing id falls back to the first
        RecyclerView grid = artists.recyclerView;
        assertEquals(4, grid.getChildCount());
        // The fourth child starts below the third, so the grid wraps after three columns.
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(2).getTop());
        tap(grid, 2);
        ArtistFragment artist = artistShown("Midori Hoshino", 2);
        // The image URL is built from the local server's address and the artist's number.
        assertEquals("http://localhost:8080/images/artist_3.png", artist.getArguments().getString("image"));
        // The lambda places the counting ad into the fragment that decides when to show it.
        assertThirdPlayShowsAd(artist.recyclerView, artist.songs, ad -> artist.interstitialAd = ad);
    }

    @Test
    public void searchListsMatchesPlaysThemAndShowsEmptyTextForNoMatch() {
        main = launch();
        // The query's case differs from the data, so matching has to ignore case.
        SongsByCategoryFragment results = search("RI");
        assertEquals(s(R.string.search), title());
        waitFor(() -> results.songList.getAdapter() != null);
        assertEquals(4, results.songs.size()); // two by title, two by artist
        // Each result matches on its title, its artist or both, compared in lower case.
        for (TrackItem t : results.songs) assertTrue((t.getTitle() + t.getArtist()).toLowerCase().contains("ri"));
        assertEquals(View.GONE, results.emptyView.getVisibility());
        assertThirdPlayShowsAd(results.songList, results.songs, ad -> results.interstitialAd = ad);
        // findSongIndex: with another list's adapter, a missing id plays the first.
        TrackItem other = new TrackItem("99", "", "", "", "", "", "", "", "", "", "", "");
        // Only the fragment's adapter field is swapped; the list's visible rows stay as they were,
        // so the tap still lands on row 0.
        results.songAdapter = new TrackAdapter(main, new ArrayList<>(List.of(other)), null, "online");
        assertPlays(results.songList, 0, results.songs);
        search("zzz"); // the results screen's own search view
        // The same results fragment takes the new query, and with no matches its empty view
        // appears.
        waitFor(() -> results.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, results.songList.getChildCount());
    }

    @Test
    public void serverFailureShowsTheErrorStateOnEveryList() {
        main = launch();
        // Home has already loaded, so only requests made from here on fail.
        server.stop();
        tap(home(main).artistRecycler, 0);
        // The artist screen is still added under its name even though its load fails.
        assertFailed(this.<ArtistFragment>byTag("Aoi Sky").loadingDialog);
        // Restarting on the same port lets the category list load, and the server is stopped again
        // before a category is tapped.
        server = CatalogueServer.start(8080);
        CategoryListFragment cats = open(R.id.menu_categories, R.string.categories);
        waitFor(() -> cats.adapter != null);
        server.stop();
        tap(cats.recyclerView, 0);
        assertFailed(this.<CategorySongsFragment>byTag("Anime Openings").loadingDialog);
        // The artist list and the search each fail on their own request.
        assertFailed(this.<ArtistListFragment>open(R.id.menu_artist, R.string.artist).loadingDialog);
        assertFailed(search("RI").loadingDialog);
    }

    @Test
    public void aMissingKeyFailsTheParseKeepingEarlierEntries() throws Exception {
        main = launch();
        server.stop();
        // The second entry has only cid, so parsing stops at it after the first entry is read.
        byte[] reply = "{\"ONLINE_MP3\":[{\"cid\":\"1\",\"category_name\":\"A\",\"category_image\":\"\"},{\"cid\":\"2\"}]}".getBytes();
        // Bound to the port the app uses, this server sends the same reply on every path.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        broken.createContext("/", ex -> { ex.sendResponseHeaders(200, reply.length); ex.getResponseBody().write(reply); ex.close(); });
        broken.start();
        CategoryListFragment cats = open(R.id.menu_categories, R.string.categories);
        assertFailed(cats.loadingDialog);
        // The entry parsed before the failure stays in the list, but no adapter is ever set, so
        // nothing is shown.
        assertEquals(1, cats.categories.size()); // kept, not shown
        assertNull(cats.adapter);
        // stop(0) frees the port at once for the next test's server.
        broken.stop(0);
    }

    @Test
    public void offlineEveryListAndTapOnlyToasts() {
        main = launch();
        offlineTap(home(main).artistRecycler, 0);
        assertOnlyToast(null);
        // A tap on Home's artist row while offline adds no artist screen at all.
        assertNull(byTag("Aoi Sky"));
        assertOnlyToast(this.<CategoryListFragment>open(R.id.menu_categories, R.string.categories).loadingDialog);
        assertOnlyToast(this.<ArtistListFragment>open(R.id.menu_artist, R.string.artist).loadingDialog);
        SongsByCategoryFragment results = search("RI");
        assertOnlyToast(results.loadingDialog);
        // A second search, made while the results screen is already open, is also turned down.
        search("Kaze");
        assertOnlyToast(results.loadingDialog);
        net(true);
        // With the network back on, going back re-creates the artist list and it loads.
        main.onBackPressed(); // Artists, loading again
        ArtistListFragment artists = byTag(s(R.string.artist));
        waitFor(() -> artists.adapter != null);
        tap(artists.recyclerView, 0);
        // This artist screen loads online; then one of its songs is tapped offline.
        offlineTap(artistShown("Aoi Sky", 3).recyclerView, 0);
        assertOnlyToast(null);
        main.onBackPressed();
        tap(artists.recyclerView, 1);
        // A tap on a list row made offline still adds the artist screen, which then only shows a
        // toast.
        assertOnlyToast(this.<ArtistFragment>byTag("Kaze").loadingDialog);
        net(true);
        main.onBackPressed();
        // Two back presses from the artist screen pass the artist list and reach Categories.
        main.onBackPressed(); // Categories, loading again
        CategoryListFragment cats = byTag(s(R.string.categories));
        waitFor(() -> cats.adapter != null);
        offlineTap(cats.recyclerView, 0);
        assertOnlyToast(this.<CategorySongsFragment>byTag("Anime Openings").loadingDialog);
        net(true);
        SongsByCategoryFragment found = search("RI");
        waitFor(() -> found.songList.getAdapter() != null);
        // A search result tapped offline starts no playback.
        offlineTap(found.songList, 0);
        assertOnlyToast(null);
    }
}
