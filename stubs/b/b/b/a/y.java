// Stand-in for the media player library's player (shrunk name y): plays one source through android.media.MediaPlayer.
package b.b.b.a;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class y {
    /** Player events; states: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public interface a_2 {
        void a(boolean isLoading);

        void a(f_2 error);

        void b(int reason);

        void a(boolean playWhenReady, int playbackState);

        void a(x parameters);

        void a();

        void a(I timeline, Object manifest, int reason);

        void a(b.b.b.a.h.B trackGroups, b.b.b.a.j.j trackSelections);
    }

    private final ArrayList<a_2> listeners = new ArrayList<>();
    private MediaPlayer media;
    private String source;
    private boolean playWhenReady;
    private int state = 1;

    public y(Context context) {}

    public void addListener(a_2 listener) {
        listeners.add(listener);
    }

    /** Loads a url or file path in place of any previous track; state 2 until it is prepared. */
    public void prepare(String source) {
        releaseMedia();
        this.source = source;
        MediaPlayer mp = new MediaPlayer();
        media = mp;
        mp.setOnPreparedListener(p -> {
            if (p != media) return;
            if (playWhenReady) p.start();
            setState(3);
        });
        mp.setOnCompletionListener(p -> {
            if (p == media) setState(4);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == media) fail("media error " + what + "/" + extra);
            return true;
        });
        setState(2);
        try {
            mp.setDataSource(source);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    /** Play when ready (true) or pause (false). */
    public void b(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (state == 3) {
            if (playWhenReady) media.start(); else media.pause();
        }
        report();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public String getSource() {
        return source;
    }

    public void seekTo(long ms) {
        if (state < 3) return;
        media.seekTo((int) ms);
        if (state == 4) {
            if (playWhenReady) media.start();
            setState(3);
        }
    }

    public long getCurrentPosition() {
        return state >= 3 ? media.getCurrentPosition() : 0;
    }

    /** The track's length in ms, 0 while unknown. */
    public long getDuration() {
        return state >= 3 ? media.getDuration() : 0;
    }

    public void release() {
        releaseMedia();
        state = 1;
    }

    private void releaseMedia() {
        if (media != null) media.release();
        media = null;
    }

    private void fail(String message) {
        releaseMedia();
        for (a_2 l : new ArrayList<>(listeners)) l.a(new f_2(message));
        setState(1);
    }

    private void setState(int newState) {
        state = newState;
        report();
    }

    private void report() {
        boolean play = playWhenReady;
        int now = state;
        for (a_2 l : new ArrayList<>(listeners)) l.a(play, now);
    }
}
