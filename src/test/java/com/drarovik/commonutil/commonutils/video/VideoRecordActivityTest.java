/*
 * Runs VideoUtil.record from a plain host activity, then starts VideoRecordActivity with the
 * intent it asked for and taps its capture control twice. The Recorder shadow, set for the whole
 * class by @Config, plays the encoder when stop is reached. The test then reads the result intent
 * the recording screen leaves: the file, its duration and a first-frame image.
 */
package com.drarovik.commonutil.commonutils.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.drarovik.ccstudentsclient.R;

/** A short video recorded through VideoUtil, as the homework screen asks for one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoRecordActivityTest.Recorder.class)
public class VideoRecordActivityTest {
    /** The device's recorder: on stop the encoder has written a 4.5 s video to the output file. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Calls super first so ShadowMediaRecorder still updates its own state before the file
            // is written.
            super.stop();
            // getOutputPath is the file the activity gave the recorder. 2048 zero bytes go there,
            // the length asserted in the test.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[2048]);
            } catch (IOException e) {
                // Wrapped because stop can't throw a checked IOException.
                throw new IllegalStateException(e);
            }
            // Any retriever pointed at this file now reports 4500 ms. The screen hands this back
            // as "4", whole seconds with the half dropped.
            ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4500");
        }
    }

    @Test
    public void recordsAVideoAndHandsItsPathBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoUtil().record(host);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VideoUtil.Companion.getREQUEST_VIDEO(), asked.requestCode);
        // Built from the exact intent VideoUtil started, so it gets whatever extras record put on
        // it.
        VideoRecordActivity camera = Robolectric.buildActivity(VideoRecordActivity.class, asked.intent).setup().get();

        ViewGroup view = camera.findViewById(R.id.jcameraview);
        // Both clicks go to child 2 of the camera view, so a change in the order of that view's
        // children would break this test.
        view.getChildAt(2).performClick(); // record
        view.getChildAt(2).performClick(); // stop

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        File video = new File(result.getStringExtra(VideoUtil.Companion.getVIDEO_URL()));
        // The recording must land in a Videos folder inside the app's external cache directory.
        assertEquals(new File(camera.getExternalCacheDir(), "Videos"), video.getParentFile());
        assertEquals(2048, video.length());
        assertEquals("4", result.getStringExtra(VideoUtil.Companion.getVIDEO_DURATION()));
        assertTrue(new File(result.getStringExtra(VideoUtil.Companion.getVIDEO_FIRST_FRAME())).length() > 0);
    }
}
