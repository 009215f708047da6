package com.RalbeVo.laguanime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.RalbeVo.utils.AppState;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.CatalogueServer;

/** Starts the stand-in server and the app from its splash, as a user would, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Three minutes in milliseconds; every media source reports this duration.
     */
    static final long TRACK_MS = 180000;
    CatalogueServer server;
    ServiceController<PlayerService> service;

    @Before
    public void startServer() {
        // Stopped after each test so the next one can bind the same port.
        server = CatalogueServer.start(8080);
        // AppState is static and outlives a test, so every field a test touches is reset here.
        AppState.playlist.clear();
        AppState.playPosition = 0;
        AppState.isFirstLoad = true;
        AppState.adClickCount = 0;
        AppState.player = null;
        AppState.searchText = "";
        AppState.isOnline = true; // a download played in an earlier test leaves it false
        // Every source plays as a three-minute track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) TRACK_MS, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Splash, its delay, then MainActivity with Home loaded. */
    MainActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling the looper for the splash delay fires the switch to MainActivity.
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Built from the intent the splash sent, so its extras arrive as they would on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        HomeFragment home = home(main);
        // Home counts as loaded once either its artist list or its empty text shows.
        waitFor(() -> home.artistRecycler.getVisibility() == View.VISIBLE
                || home.artistEmptyText.getVisibility() == View.VISIBLE);
        return main;
    }

    static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home));
    }

    /** Hands every intent the app sent with startService to the one PlayerService, as the system would. */
    Intent runService() {
        Intent intent, last = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The service is created once; later intents reach the same instance, as with a
            // running service.
            if (service == null) service = Robolectric.buildService(PlayerService.class, intent).create();
            service.withIntent(intent).startCommand(0, 0);
            last = intent;
        }
        ShadowLooper.idleMainLooper();
        // Null when nothing was started, which tests use to assert that nothing played.
        return last;
    }

    /** Lets background tasks and the main looper run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds: 15 s of looper time and about 3 s of real sleep for background
        // threads.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A finger tap at the centre of the list item shown for the given adapter position. */
    static void tap(RecyclerView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildAdapterPosition(child) != position) continue;
            // Centre relative to the list; a child at left 0 with width 200 gives x = 100.
            float x = child.getLeft() - list.getScrollX() + child.getWidth() / 2f;
            float y = child.getTop() - list.getScrollY() + child.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up follows 50 ms later, far short of a long press, so it counts as a tap.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            return;
        }
        // Only laid-out children are searched, so an off-screen position fails here.
        throw new AssertionError("no item at " + position);
    }
}
