package cn.drarovik.ccstudentsclient.business.widget;

import android.media.MediaPlayer;

/**
 * One app-wide player for short sounds (word audio, sentences, recordings). play() prepares
 * synchronously, so callers run it off the main thread; the listener may hear from any thread.
 */
public class ELPlayer {
    private static final ELPlayer INSTANCE = new ELPlayer();
    private MediaPlayer player;
    private EPlayerListener listener;

    public static ELPlayer getInstance() {
        return INSTANCE;
    }

    public interface EPlayerListener {
        void onPlaying(MediaPlayer mediaPlayer);

        void onPause();

        void onStop();

        void onCompleted();

        void onError();
    }

    public void play(String path) {
        play(path, null);
    }

    /**
     * Stops whatever plays (its listener hears onStop), then plays path from the start. The lock is
     * not held while preparing, so isPlaying/stop from the main thread never wait for the network.
     */
    public void play(String path, EPlayerListener l) {
        MediaPlayer mp = new MediaPlayer();
        synchronized (this) {
            stop();
            listener = l;
            player = mp;
        }
        mp.setOnCompletionListener(m -> finish(m, false));
        mp.setOnErrorListener((m, what, extra) -> {
            finish(m, true);
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.prepare();
            synchronized (this) {
                if (mp != player) return;
                mp.start();
            }
            if (l != null) l.onPlaying(mp);
        } catch (Exception e) {
            e.printStackTrace();
            finish(mp, true);
        }
    }

    private synchronized void finish(MediaPlayer mp, boolean error) {
        if (mp != player) return;
        EPlayerListener l = listener;
        release();
        if (l != null) {
            if (error) l.onError();
            else l.onCompleted();
        }
    }

    private void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
        }
        player = null;
        listener = null;
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void pause() {
        if (isPlaying()) {
            player.pause();
            if (listener != null) listener.onPause();
        }
    }

    public synchronized void seekTo(int ms) {
        if (player != null) player.seekTo(ms);
    }

    /** Stops and tells the listener (onStop). */
    public synchronized void stop() {
        EPlayerListener l = player == null ? null : listener;
        release();
        if (l != null) l.onStop();
    }

    /** Stops without telling the listener. */
    public synchronized void stop2() {
        release();
    }
}
