/*
 * Launches the app and checks Home's first state after the server answers: eight pager songs, four
 * artists and no recent songs. It then prints the pager titles, artist names, recent line and
 * panel text to standard output. After the page images arrive, it draws the decor view into a
 * bitmap and writes it out as a PNG. Native graphics mode lets the drawing produce real pixels,
 * and the qualifiers fix the screen at 360 by 720 dp.
 */
package com.RalbeVo.laguanime;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: splash, then the main screen with Home filled from the stand-in server. Prints what
 * Home shows and saves a screenshot to target/home.png (the README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartTest extends AppTestBase {

    @Test
    public void startShowsHomeFromServer() throws Exception {
        MainActivity main = launch();
        HomeFragment home = home(main);
        waitFor(() -> home.pager.getAdapter() != null);
        assertEquals(8, home.pager.getAdapter().getCount());
        assertEquals("Last Train Home", home.recentSongs.get(0).getTitle());
        assertEquals(4, home.artistRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.recentEmptyText.getVisibility());
        // Nothing has been played yet, so the recent list is hidden and its empty text is shown.
        assertEquals(View.GONE, home.recentRecycler.getVisibility());

        StringBuilder shown = new StringBuilder("Home pager:");
        for (int i = 0; i < home.recentSongs.size(); i++) shown.append(" [").append(home.recentSongs.get(i).getTitle()).append(']');
        shown.append("\nHome artists:");
        for (int i = 0; i < home.artists.size(); i++) shown.append(" [").append(home.artists.get(i).getName()).append(']');
        shown.append("\nHome recent: ").append(home.recentSongsLoaded.isEmpty()
                ? ((TextView) home.recentEmptyText).getText() : home.recentSongsLoaded.size() + " songs");
        shown.append("\nPlayer panel: ").append(main.collapsedTitle.getText()).append(' ').append(main.positionText.getText());
        System.out.println(shown);

        // The pages' images have arrived when their spinners are hidden.
        waitFor(() -> home.pager.findViewById(R.id.loading_home).getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // Picasso's fade-in
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target folder must already exist, or FileOutputStream throws; try-with-resources
        // closes the file on every path.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
