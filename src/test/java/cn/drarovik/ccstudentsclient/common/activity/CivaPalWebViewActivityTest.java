package cn.drarovik.ccstudentsclient.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.LoginBean;
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The read-aloud page: the bridge's calls in the order the page makes them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CivaPalWebViewActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private LoginBean user;
    private CivaPalWebViewActivity activity;
    private ShadowWebView page;
    /**
     * The bridge object itself; the test calls its methods directly, as the page's script would.
     */
    private CivaPalWebViewActivity.JsInteration js;

    @Before
    public void openPage() throws Exception {
        // The user is kept so that uploadThenShare can grant a feature to this user's id.
        user = standIn.login("13800000001", "Li Ming", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the microphone: 0.3 s quiet, 1.5 s of a spoken-loud tone, then quiet (the take ends on silence)
        int[] at = {0};
        // At the 16 kHz that the numbers imply, samples 4800 to 28800 are 0.3 s to 1.8 s: a 1.5 s
        // tone of amplitude 8000 between silences. The counter lives in a one-element array so
        // that it keeps going across reads.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
                for (int i = 0; i < size; i++, at[0]++)
                    buf[off + i] = at[0] > 4800 && at[0] < 28800 ? (short) (8000 * Math.sin(at[0] * 0.12)) : 0;
                // Each read fills every requested sample and returns the full size, so the
                // recorder never gets a short read.
                return size;
            }
        });
        // as TabThreeFragment opens it
        Intent intent = new Intent(app, CivaPalWebViewActivity.class).putExtra("url", "http://study.example/?status=0&classid=c1#/").putExtra("comefrom", "civapal");
        activity = Robolectric.buildActivity(CivaPalWebViewActivity.class, intent).setup().get();
        // The WebView is the first child of the webView_across container, not the container
        // itself.
        page = shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.webView_across)).getChildAt(0));
        assertEquals("http://study.example/?status=0&classid=c1#/", page.getLastLoadedUrl());
        js = (CivaPalWebViewActivity.JsInteration) page.getJavascriptInterface("android");
        // Called before any recording, as the page does on load.
        js.initInfo(1, 1);
    }

    /** Sentence 2 of part 1, as the page records it: start, the take is scored, stop. */
    private RemarkRecordBean record() throws Exception {
        js.startRecord(1, 2, "Where is the library");
        // Scoring is finished once the activity has loaded the xfEvaluatingCallback script into
        // the page.
        StandIn.await(() -> String.valueOf(page.getLastLoadedUrl()).startsWith("JavaScript:xfEvaluatingCallback"));
        js.stopRecord(1, 2);
        // One take should now be kept, and it is the first entry of getRecordList2.
        assertEquals(1, js.countRecordLength());
        return activity.getRecordList2().get(0);
    }

    @Test
    public void recordScorePlayAndDelete() throws Exception {
        RemarkRecordBean take = record();
        String callback = page.getLastLoadedUrl();
        assertTrue(callback, callback.contains("\"content\":\"Where is the library\"") && callback.contains("total_score"));
        assertEquals(1, take.getParam1());
        assertEquals(2, take.getParam2());
        assertTrue(take.getDuration() >= 1);
        // The MP3 sits beside the WAV under the same name, and it appears later. So the test waits
        // until it holds more than 100 bytes.
        File mp3 = new File(take.getPath().replace(".wav", ".mp3"));
        StandIn.await(() -> mp3.length() > 100);
        // 0xFF is the first byte of an MPEG audio frame's sync word.
        assertEquals((byte) 0xFF, Files.readAllBytes(mp3.toPath())[0]); // an MPEG frame

        // A recorded sentence (part 1, sentence 2) answers 1; sentence 3, never recorded, answers
        // 0.
        js.queryIsRecord(1, 2);
        assertEquals("JavaScript:handleQueryIsRecord(1)", page.getLastLoadedUrl());
        js.queryIsRecord(1, 3);
        assertEquals("JavaScript:handleQueryIsRecord(0)", page.getLastLoadedUrl());

        // ShadowMediaPlayer only plays a data source that has registered info: here 1500 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        js.playSingleRecord(1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordPlayer.INSTANCE.isPlaying(1002));
        // Idling 2 s passes the 1.5 s end, so completion sends stopPlayCallback to the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("JavaScript:stopPlayCallback()", page.getLastLoadedUrl());

        // Playing all takes goes through the activity's own player, so the test watches its
        // playWhenReady flag and not RecordPlayer.
        js.playAllRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getPlayer().getPlayWhenReady());
        js.playRecordStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getPlayer().getPlayWhenReady());

        // After the delete and an idle, the kept list is empty.
        js.deleteLocalRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, js.countRecordLength());
        js.backToNative();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedMicrophoneRecordsNothing() throws Exception {
        // The grant made in the setup is withdrawn for this one test.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        js.startRecord(1, 2, "Where is the library");
        shadowOf(Looper.getMainLooper()).idle();
        // button1 is the dialog's positive button, which goes on to the system permission request.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // 去授权
        shadowOf(Looper.getMainLooper()).idle();
        // The denial is delivered straight to the headless RxPermissions fragment, as the system
        // would deliver it.
        activity.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(
                1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED}); // the user refuses the microphone
        Screens.settle();
        // No take is scored when the microphone is refused.
        assertFalse(String.valueOf(page.getLastLoadedUrl()).startsWith("JavaScript:xfEvaluatingCallback"));
    }

    @Test
    public void uploadThenShare() throws Exception {
        RemarkRecordBean take = record();
        js.uploadRecord();
        // The upload is done once the page receives uploadedResulty with a JSON array.
        StandIn.await(() -> String.valueOf(page.getLastLoadedUrl()).startsWith("JavaScript:uploadedResulty('[{"));
        assertTrue(take.isUpload());
        // The server's stored bytes for the take's key equal the local WAV file's bytes.
        assertArrayEquals(Files.readAllBytes(new File(take.getPath()).toPath()), standIn.server.file(take.getKey()));

        standIn.server.grant(user.getUserId(), "66002009000");
        js.handleAppShare("r9", "b1", "1");
        // The latest popup is noted before the share, so the wait below ends only when a newer
        // popup has shown.
        PopupWindow upload = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != upload);
        // The share request sent to the server carries the record id passed to handleAppShare.
        JsonObject sent = standIn.server.lastRequest("/newhp-service/usershare/v1/insertusershare.do");
        assertEquals("r9", sent.getAsJsonObject("ebookRecordDTO").get("recordId").getAsString());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JavaScript:shareSuccessCallBack()", page.getLastLoadedUrl());
        // The comefrom extra from the opening intent ends up in the link that the share library
        // logs.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("&comefrom=civapal&"));
    }

    @Test
    public void shareIsRefusedWithoutTheFeature() throws Exception {
        // No feature was granted, so the share ends in a dialog: no request reaches the server and
        // no popup shows.
        js.handleAppShare("r9", "b1", "1");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(standIn.server.lastRequest("/newhp-service/usershare/v1/insertusershare.do"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
