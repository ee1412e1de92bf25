package cn.drarovik.ccstudentsclient.common.utils.lamemp3;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

/**
 * MP3 encoding of recordings (16-bit PCM, raw or WAV), handed on to the jump3r encoder.
 */
public class SimpleLame {

    /** A 16-bit PCM encoder at the given rate and channels; brate in kbit/s. */
    static LameEncoder encoder(int sampleRate, int channels, int brate) {
        AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
        return new LameEncoder(format, brate, channels == 1 ? LameEncoder.CHANNEL_MODE_MONO
                : LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
    }

    /**
     * Encodes the PCM or WAV file at inPath into the MP3 file at outPath. A WAV header's rate and
     * channels take precedence over the given ones. Returns 0 on success, -1 on failure.
     */
    public static int convert(String inPath, String outPath, int sampleRate, int channels, int brate) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(inPath));
             OutputStream out = new FileOutputStream(outPath)) {
            in.mark(64);
            byte[] head = new byte[12];
            DataInputStream data = new DataInputStream(in);
            if (in.read(head) == 12 && new String(head, 0, 4, "US-ASCII").equals("RIFF")) {
                while (true) {
                    data.readFully(head, 0, 8);
                    String id = new String(head, 0, 4, "US-ASCII");
                    int size = (head[4] & 0xff) | (head[5] & 0xff) << 8 | (head[6] & 0xff) << 16 | (head[7] & 0xff) << 24;
                    if (id.equals("data")) break;
                    byte[] chunk = new byte[size + (size & 1)];
                    data.readFully(chunk);
                    if (id.equals("fmt ")) {
                        channels = (chunk[2] & 0xff) | (chunk[3] & 0xff) << 8;
                        sampleRate = (chunk[4] & 0xff) | (chunk[5] & 0xff) << 8 | (chunk[6] & 0xff) << 16;
                    }
                }
            } else {
                in.reset();
            }
            LameEncoder encoder = encoder(sampleRate, channels, brate);
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int n;
            while ((n = readBlock(in, pcm)) > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            encoder.close();
            return 0;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static int readBlock(InputStream in, byte[] buffer) throws IOException {
        int total = 0, n;
        while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) total += n;
        return total;
    }
}
