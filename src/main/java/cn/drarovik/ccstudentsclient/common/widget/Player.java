package cn.drarovik.ccstudentsclient.common.widget;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays a short raw sound (right/wrong answer) once and frees the player when it ends. */
public class Player {
    public static void playRaw(Context context, int rawRes) {
        if (context == null) return;
        MediaPlayer mp = MediaPlayer.create(context, rawRes);
        if (mp == null) return;
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }
}
