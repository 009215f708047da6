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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.server.CatalogueServer;

/** Starts the stand-in server and the app from its splash, as a user would, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    CatalogueServer server;

    @Before
    public void startServer() {
        server = CatalogueServer.start(8080);
        AppState.playlist.clear();
        AppState.playPosition = 0;
        AppState.isFirstLoad = true;
        AppState.adClickCount = 0;
        AppState.player = null;
        AppState.searchText = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Splash, its delay, then MainActivity with Home loaded. */
    MainActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        HomeFragment home = home(main);
        waitFor(() -> home.artistRecycler.getVisibility() == View.VISIBLE
                || home.artistEmptyText.getVisibility() == View.VISIBLE);
        return main;
    }

    static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home));
    }

    /** Lets background tasks and the main looper run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            SystemClock.sleep(0);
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
            float x = child.getLeft() - list.getScrollX() + child.getWidth() / 2f;
            float y = child.getTop() - list.getScrollY() + child.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            return;
        }
        throw new AssertionError("no item at " + position);
    }
}
