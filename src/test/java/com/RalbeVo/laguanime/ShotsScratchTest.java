package com.RalbeVo.laguanime;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class ShotsScratchTest extends AppTestBase {
    void shot(MainActivity m, String name) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = m.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        MainActivity main = launch();
        HomeFragment home = home(main);
        waitFor(() -> home.pager.getAdapter() != null);
        home.pager.findViewById(R.id.rl_homepager).performClick();
        runService();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        shot(main, "panel");
        for (View v : new View[]{main.expandedButton, main.expandedOptionView, main.expandedImage, main.findViewById(R.id.button_fav)})
            System.out.println("DBG " + v.getVisibility() + " sx=" + v.getScaleX() + " a=" + v.getAlpha() + " w=" + v.getWidth() + " h=" + v.getHeight() + " x=" + v.getLeft() + " anim=" + v.getAnimation() + " shown=" + v.isShown());
        main.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_categories));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> ((CategoryListFragment) main.getSupportFragmentManager().findFragmentByTag("Categories")).adapter != null);
        shot(main, "categories");
        CategoryListFragment c = (CategoryListFragment) main.getSupportFragmentManager().findFragmentByTag("Categories");
        tap(c.recyclerView, 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> ((CategorySongsFragment) main.getSupportFragmentManager().findFragmentByTag("Anime Endings")).adapter != null);
        shot(main, "catsongs");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_playlist));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shot(main, "playlist");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_artist));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> ((ArtistListFragment) main.getSupportFragmentManager().findFragmentByTag("Artists")).adapter != null);
        shot(main, "artists");
        ArtistListFragment a = (ArtistListFragment) main.getSupportFragmentManager().findFragmentByTag("Artists");
        tap(a.recyclerView, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shot(main, "artist");
    }
}
