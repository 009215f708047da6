/*
 * Tests favourites, playlists, recent songs and downloads, each starting from launch(). The tests
 * press the player panel's buttons, open screens from the menu and read the rows on screen. click
 * presses a view on MainActivity and then hands any start intents to PlayerService. menu selects
 * an item by id and finds the new fragment by its title tag. Dialogs are reached as the latest one
 * shown. Results are checked on screen, through AppState and toasts, and through a DatabaseHelper
 * built on the same activity.
 */
package com.RalbeVo.laguanime;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import app.music.item.TrackItem;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: favourites, playlists, recent songs and downloads, from the app's start. */
public class DeviceListsTest extends AppTestBase {

    /**
     * The first of the two is the song the panel starts on, and the second is the one button_next
     * moves to, as the favourites test shows.
     */
    static final String LAST = "Last Train Home", BLUE = "Blue Horizon";
    MainActivity main;

    /**
     * Panel buttons may ask the service to start, so queued intents are delivered after every
     * click.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        runService();
    }

    @SuppressWarnings("unchecked")
    private <T> T menu(int id, int title) {
        // A RoboMenuItem carries only the id, and that is all the activity's handler is given
        // here.
        main.onOptionsItemSelected(new RoboMenuItem(id));
        ShadowLooper.idleMainLooper();
        return (T) main.getSupportFragmentManager().findFragmentByTag(main.getString(title));
    }

    private static List<String> rows(RecyclerView list, int textId) {
        // Only children that are laid out are read, so rows scrolled off screen are not included.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private void assertPlaying(String type, String title, String position) {
        // playType names the list the queue came from, such as "fav", "playlist" or "download".
        assertEquals(type, AppState.playType);
        assertEquals(title, main.collapsedTitle.getText().toString());
        // Shows the playing index plus one over the queue size, so the second of two songs reads
        // "2/2".
        assertEquals(position, main.positionText.getText().toString());
        assertEquals(AppState.playlist.get(AppState.playPosition).getUrl(), AppState.player.getSource());
        assertEquals(3, AppState.player.getPlaybackState());
    }

    private String toast(int id) {
        return main.getString(id);
    }

    /** My Playlist's add dialog: types the name and presses the button. */
    private void addPlaylist(PlaylistFragment pl, String name, int button) {
        pl.addButton.performClick();
        // The latest dialog is the name prompt that the add button just opened.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText_playlist_name)).setText(name);
        // The button is BUTTON_POSITIVE to save or BUTTON_NEGATIVE to cancel.
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The panel's add-to-playlist option: picks the playlist at position. */
    private void addPlayingTo(int position, String... names) {
        main.findViewById(R.id.button_add_to_playlist).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser's whole content view is the RecyclerView of playlists.
        RecyclerView list = (RecyclerView) shadowOf(d).getView();
        assertEquals(Arrays.asList(names), rows(list, R.id.textView_playlist_name));
        // The chooser reuses the playlist rows but hides their delete buttons.
        assertEquals(GONE, list.getChildAt(0).findViewById(R.id.imageButton_playlist_delete).getVisibility());
        list.getChildAt(position).performClick();
        // Picking a playlist closes the chooser at once.
        assertFalse(d.isShowing());
        assertEquals(toast(R.string.added_to_playlist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAddListAndPlay() {
        main = launch();
        // Adds the song now in the panel to favourites.
        click(R.id.button_fav);
        assertEquals(toast(R.string.added_to_fav), ShadowToast.getTextOfLatestToast());
        click(R.id.button_next);
        click(R.id.button_fav);
        FavoritesFragment fav = menu(R.id.menu_favourite, R.string.favourite);
        assertEquals(VISIBLE, fav.recyclerView.getVisibility());
        // Favourites are listed in the order they were added.
        assertEquals(Arrays.asList(LAST, BLUE), rows(fav.recyclerView, R.id.textView_track_title));
        tap(fav.recyclerView, 1);
        runService();
        // The tapped favourite plays from a queue holding only the two favourites.
        assertPlaying("fav", BLUE, "2/2");
    }

    @Test
    public void favouriteRemovedEmptyHidesAndOfflineOnlyToasts() {
        main = launch();
        click(R.id.button_fav);
        // A second press on the same song removes it again.
        click(R.id.button_fav);
        assertEquals(toast(R.string.removed_from_fav), ShadowToast.getTextOfLatestToast());
        FavoritesFragment fav = menu(R.id.menu_favourite, R.string.favourite);
        // With no favourites left, the list is hidden.
        assertEquals(GONE, fav.recyclerView.getVisibility());
        click(R.id.button_fav);
        // The screen is opened again, and the fragment is fetched fresh so the re-added song is
        // read from it.
        fav = menu(R.id.menu_favourite, R.string.favourite);
        assertEquals(Arrays.asList(LAST), rows(fav.recyclerView, R.id.textView_track_title));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(fav.recyclerView, 0);
        assertEquals(toast(R.string.internet_not_conn), ShadowToast.getTextOfLatestToast());
        // Home's queue of eight songs is left in place because the offline tap did not replace it.
        assertEquals(8, AppState.playlist.size());
        // null means no start intent was sent, so nothing began playing.
        assertEquals(null, runService());
    }

    @Test
    public void playlistsAddFromPanelOpenAndPlay() {
        main = launch();
        PlaylistFragment pl = menu(R.id.menu_playlist, R.string.my_playlist);
        assertEquals(VISIBLE, pl.emptyText.getVisibility());
        addPlaylist(pl, "Road", BUTTON_POSITIVE);
        assertEquals(toast(R.string.playlist_added), ShadowToast.getTextOfLatestToast());
        addPlaylist(pl, "Night", BUTTON_POSITIVE);
        assertEquals(GONE, pl.emptyText.getVisibility());
        assertEquals(Arrays.asList("Road", "Night"), rows(pl.playlistRecycler, R.id.textView_playlist_name));
        // Position 1 is the second playlist; both the current song and the next one go into it.
        addPlayingTo(1, "Road", "Night");
        click(R.id.button_next);
        addPlayingTo(1, "Road", "Night");
        tap(pl.playlistRecycler, 1);
        ShadowLooper.idleMainLooper();
        // The detail screen is tagged with the playlist's name.
        PlaylistDetailFragment detail = (PlaylistDetailFragment) main.getSupportFragmentManager().findFragmentByTag("Night");
        assertEquals(Arrays.asList(LAST, BLUE), rows(detail.recyclerView, R.id.textView_track_title));
        tap(detail.recyclerView, 0);
        runService();
        assertPlaying("playlist", LAST, "1/2");
    }

    @Test
    public void playlistNameCheckCancelAndDeleteWithSongs() {
        main = launch();
        PlaylistFragment pl = menu(R.id.menu_playlist, R.string.my_playlist);
        // A name made only of spaces must be turned down, just as a cancel is.
        addPlaylist(pl, "   ", BUTTON_POSITIVE);
        addPlaylist(pl, "Road", BUTTON_NEGATIVE);
        DatabaseHelper db = new DatabaseHelper(main);
        assertTrue(db.loadPlaylists().isEmpty());
        assertEquals(VISIBLE, pl.emptyText.getVisibility());
        // Neither the blank name nor the cancel shows any toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        addPlaylist(pl, "Road", BUTTON_POSITIVE);
        addPlaylist(pl, "Night", BUTTON_POSITIVE);
        // The same current song goes into both playlists, since the panel is not moved between the
        // two adds.
        addPlayingTo(0, "Road", "Night");
        addPlayingTo(1, "Road", "Night");
        String road = pl.playlists.get(0).getId(), night = pl.playlists.get(1).getId();
        // Deleting the first playlist also removes its songs from the database, while the other
        // playlist keeps its song.
        pl.playlistRecycler.getChildAt(0).findViewById(R.id.imageButton_playlist_delete).performClick();
        assertTrue(db.getPlaylistSongs(road).isEmpty());
        assertEquals(1, db.getPlaylistSongs(night).size());
        assertEquals(Arrays.asList("Night"), rows(pl.playlistRecycler, R.id.textView_playlist_name));
        assertEquals(GONE, pl.emptyText.getVisibility());
        pl.playlistRecycler.getChildAt(0).findViewById(R.id.imageButton_playlist_delete).performClick();
        assertEquals(VISIBLE, pl.emptyText.getVisibility());
        // Once the last playlist is deleted, the list is hidden and the empty text is shown.
        assertEquals(GONE, pl.playlistRecycler.getVisibility());
    }

    @Test
    public void recentListsStreamedSongsOnceNewestFirst() {
        main = launch();
        // Play, next and prev stream the first song, the second, then the first again.
        click(R.id.button_collapsed_play);
        click(R.id.button_next);
        click(R.id.button_prev);
        HomeFragment home = menu(R.id.menu_home, R.string.home);
        // The recent list fills in the background; two rows means the repeated song is stored
        // once, with the last song played at the top.
        waitFor(() -> home.recentRecycler.getChildCount() == 2);
        assertEquals(GONE, home.recentEmptyText.getVisibility());
        assertEquals(Arrays.asList(LAST, BLUE), rows(home.recentRecycler, R.id.textView_recent_title));
    }

    @Test
    public void downloadsListAndPlayOffline() throws Exception {
        // The downloads screen reads this folder in external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "LaguAnime");
        dir.mkdirs();
        // Each row holds a file name, its artist tag, its duration in milliseconds and the
        // expected text; 185000 ms is 3 min 5 s, shown as "03:05".
        String[][] files = {{"a.mp3", "Kaze", "185000", "03:05"}, {"b.mp3", "Aoi Sky", "61000", "01:01"}};
        for (String[] f : files) {
            File file = new File(dir, f[0]);
            assertTrue(file.createNewFile());
            String path = file.getAbsolutePath();
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_ARTIST, f[1]);
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, f[2]);
        }
        // Left out of the list: a file with no duration, and one that isn't media.
        assertTrue(new File(dir, "c.mp3").createNewFile());
        // The metadata retriever throws for this file, which keeps it out of the list.
        File notMedia = new File(dir, "notes.txt");
        assertTrue(notMedia.createNewFile());
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(notMedia.getAbsolutePath()),
                new IllegalArgumentException());
        main = launch();
        DownloadsFragment dl = menu(R.id.menu_downloads, R.string.downloads);
        waitFor(() -> dl.recyclerView.getAdapter() != null);
        assertEquals(VISIBLE, dl.recyclerView.getVisibility());
        // The order of listed files is not fixed, so the row is found by its file name.
        int b = rows(dl.recyclerView, R.id.textView_track_title).indexOf("b.mp3");
        assertEquals(files[1][1], rows(dl.recyclerView, R.id.textView_track_artist).get(b));
        assertEquals(files[1][3], rows(dl.recyclerView, R.id.textView_track_duration).get(b));
        TrackItem track = dl.tracks.get(b);
        // A file with no embedded art is shown with the app icon.
        assertTrue(track.getBitmap().sameAs(BitmapFactory.decodeResource(main.getResources(), R.mipmap.app_icon)));
        tap(dl.recyclerView, b);
        runService();
        // AppTestBase sets isOnline back to true before each test; playing a download clears it.
        assertFalse(AppState.isOnline);
        // Only the two files with a duration are listed, so the queue size is 2.
        assertPlaying("download", "b.mp3", (b + 1) + "/2");
        assertEquals(new File(dir, "b.mp3").getAbsolutePath(), AppState.player.getSource());
        assertSame(track.getBitmap(), ((BitmapDrawable) main.collapsedImage.getDrawable()).getBitmap());
        // Playing a downloaded file adds nothing to the recent songs.
        assertTrue(new DatabaseHelper(main).loadRecentSongs().isEmpty());
        // A Home pager song after the download streams again and goes to the recent list.
        HomeFragment home = menu(R.id.menu_home, R.string.home);
        waitFor(() -> home.pager.getAdapter() != null);
        // Clicks the Home pager's item view, which starts a streamed song.
        home.pager.findViewById(R.id.rl_homepager).performClick();
        runService();
        // Streaming starts on its own schedule, so the test waits for the playback state before it
        // reads the recent list.
        waitFor(() -> AppState.player.getPlaybackState() == 3);
        assertEquals(1, new DatabaseHelper(main).loadRecentSongs().size());
    }

    @Test
    public void downloadsFolderMissingOrEmptyHidesList() {
        main = launch();
        // On the first pass the folder does not exist, and on the second it exists but is empty;
        // the list is hidden both times.
        for (int i = 0; i < 2; i++) {
            DownloadsFragment dl = menu(R.id.menu_downloads, R.string.downloads);
            waitFor(() -> dl.recyclerView.getAdapter() != null);
            assertEquals(GONE, dl.recyclerView.getVisibility());
            // Creates the folder so that the second pass sees an empty one.
            new File(Environment.getExternalStorageDirectory(), "LaguAnime").mkdirs();
        }
    }
}
