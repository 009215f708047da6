/*
 * Launches MainActivity and checks the player panel's rating against the test server. It covers
 * the average and count for the playing song, the rate dialog showing this device's earlier
 * rating, voting once per device, server failure and offline, and the info dialog's description.
 * click() follows each button press with runService(), so button_next has really advanced the
 * queue before the next check. Songs are known by their queue order: the first is "Last Train
 * Home" and the second "Blue Horizon".
 */
package com.RalbeVo.laguanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.RatingBar;
import android.widget.TextView;

import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the panel's rating, the rate dialog and the info dialog, from the app's start. */
public class RatingTest extends AppTestBase {

    MainActivity main;

    private void click(int id) {
        main.findViewById(id).performClick();
        // Passes the intents the click started to PlayerService, so a next-track click has taken
        // effect when click() returns.
        runService();
    }

    /** The panel's average and count; the queue is the server's latest songs, newest first. */
    private void assertPanel(float avg, String count) {
        // A tolerance of 0.01 allows for the float rating bar.
        assertEquals(avg, main.songRatingBar.getRating(), 0.01);
        assertEquals(count, main.ratingCountText.getText().toString());
    }

    private RatingBar userBar() {
        return (RatingBar) main.rateDialog.findViewById(R.id.ratingBar_user);
    }

    /** Opens the rate dialog, picks the stars and submits; waits for the reply when online. */
    private void rate(float stars, boolean online) {
        click(R.id.button_rate);
        userBar().setRating(stars);
        main.rateDialog.findViewById(R.id.button_rate_submit).performClick();
        // Offline, the dialog stays open, so waiting for it to close would never end.
        if (online) waitFor(() -> !main.rateDialog.isShowing());
    }

    @Test
    public void panelShowsRatingOfPlayingSong() {
        main = launch();
        assertEquals("Last Train Home", main.collapsedTitle.getText().toString());
        assertPanel(4.3f, "(4)");
        click(R.id.button_next);
        assertEquals("Blue Horizon", main.collapsedTitle.getText().toString());
        assertPanel(3.5f, "(2)");
    }

    @Test
    public void rateDialogShowsOwnRatingAndCloses() throws Exception {
        main = launch();
        // This device rated songs 8 and 7 earlier.
        String dev = String.valueOf(Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID));
        ConnectionUtils.getJsonFromUrl(AppState.rateUrl + "8&device_id=" + dev + "&rate=2");
        ConnectionUtils.getJsonFromUrl(AppState.rateUrl + "7&device_id=" + dev + "&rate=5");
        // The loop expects 2 and then 5, so the first queue song has id 8 and the second has id 7.
        for (float own : new float[]{2, 5}) {
            click(R.id.button_rate);
            assertTrue(main.rateDialog.isShowing());
            // The own rating is filled in after the dialog opens, hence the wait.
            waitFor(() -> userBar().getRating() == own);
            main.rateDialog.findViewById(R.id.button_rate_close).performClick();
            assertFalse(main.rateDialog.isShowing());
            click(R.id.button_next);
        }
    }

    @Test
    public void votesOnceThenAlready() {
        main = launch();
        rate(5, true); // (4.3 * 4 + 5) / 5
        assertEquals("Success", main.progressDialog.getLabel());
        assertEquals("Thank you for rating", ShadowToast.getTextOfLatestToast());
        // 22.2 / 5 is 4.44, which shows to one place as 4.4, and the count becomes (5).
        assertPanel(4.4f, "(5)");
        assertEquals("4.4", AppState.playlist.get(0).getAverageRating());
        // The same device again: the server's message, nothing changes.
        rate(1, true);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already"));
        assertPanel(4.4f, "(5)");
        // A second song: (3.5 * 2 + 2) / 3
        click(R.id.button_next);
        rate(2, true);
        // (7 + 2) / 3 = 3.0, and the song's total rate becomes "3".
        assertPanel(3.0f, "(3)");
        assertEquals("3", AppState.playlist.get(1).getTotalRate());
    }

    @Test
    public void failedOrOfflineVoteLeavesSong() {
        main = launch();
        server.stop();
        rate(5, true);
        // With the server stopped, the submit still ends with the dialog closed, so the wait in
        // rate() returns; the song keeps 4.3 and 4 votes.
        assertEquals("Error", main.progressDialog.getLabel());
        assertEquals(main.getString(R.string.server_no_conn), ShadowToast.getTextOfLatestToast());
        assertPanel(4.3f, "(4)");
        assertEquals("4", AppState.playlist.get(0).getTotalRate());
        // Offline: only the toast, the dialog stays open.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        rate(3, false);
        assertEquals(main.getString(R.string.internet_not_conn), ShadowToast.getTextOfLatestToast());
        assertTrue(main.rateDialog.isShowing());
        assertPanel(4.3f, "(4)");
    }

    @Test
    public void infoDialogShowsDescriptionAndCloses() {
        main = launch();
        for (String desc : new String[]{"A gentle ending song about going home.", "A wide orchestral theme for the final battle."}) {
            click(R.id.button_info);
            assertTrue(main.infoDialog.isShowing());
            // The two descriptions belong to the first two queue songs, in that order.
            assertEquals(desc, ((TextView) main.infoDialog.findViewById(R.id.textView_info_desc)).getText().toString());
            main.infoDialog.findViewById(R.id.button_info_close).performClick();
            assertFalse(main.infoDialog.isShowing());
            click(R.id.button_next);
        }
    }
}
