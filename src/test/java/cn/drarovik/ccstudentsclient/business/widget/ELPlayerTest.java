/*
 * Checks that ELPlayer reports playback events to its listener in the order they happen, using
 * Robolectric's ShadowMediaPlayer in place of real audio. Each test writes a short WAV file into a
 * temporary folder and registers its length with the shadow player. It then idles the main looper
 * so that completion or error callbacks run. Every callback appends one word to a shared log, so a
 * single string comparison checks both which events fired and their order.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ELPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Log of listener callbacks, one word and a trailing space per event, compared whole in each
     * test.
     */
    private final StringBuilder heard = new StringBuilder();

    private final ELPlayer.EPlayerListener listener = new ELPlayer.EPlayerListener() {
        public void onPlaying(MediaPlayer mediaPlayer) { heard.append("playing "); }
        public void onPause() { heard.append("pause "); }
        public void onStop() { heard.append("stop "); }
        public void onCompleted() { heard.append("completed "); }
        public void onError() { heard.append("error "); }
    };

    /** A 0.2 s silent 8 kHz mono 16-bit WAV, registered with Robolectric's player at 200 ms. */
    private String wav(String name) throws IOException {
        // 0.2 s at 8000 samples per second gives 1600 samples.
        int samples = 1600;
        // A 44-byte RIFF header followed by 2 bytes per sample: 44 + 3200 = 3244 bytes.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + 3200). The byte rate of 16000 is 8000 Hz
        // × 2 bytes, and the block align is 2 bytes for one 16-bit channel.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        // Without this registration the shadow player does not know the source. The 200 ms
        // duration drives completion and the 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(200, 0));
        return f.getAbsolutePath();
    }

    @Test
    public void listenerHearsTheSoundComplete() throws Exception {
        ELPlayer player = ELPlayer.getInstance();
        player.play(wav("a.wav"), listener);
        assertTrue(player.isPlaying());
        // 300 ms is past the 200 ms duration, so the completion callback has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("playing completed ", heard.toString());
        assertFalse(player.isPlaying());
    }

    @Test
    public void aNewSoundStopsTheOldOneAndAMissingFileIsAnError() throws Exception {
        ELPlayer player = ELPlayer.getInstance();
        player.play(wav("a.wav"), listener);
        String missing = new File(tmp.getRoot(), "none.wav").getAbsolutePath();
        // Makes the shadow player throw this IOException when the missing path is set as a data
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
        player.play(missing, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The old sound's stop is reported before the new source fails, and the failed source
        // never reports playing.
        assertEquals("playing stop error ", heard.toString());
        assertFalse(player.isPlaying());
    }
}
