/*
 * actionStart puts the video id and title into the launch intent, and onCreate reads them back to
 * set the title and to resolve the source through videoUri. The completion listener is the one
 * place that posts PlayDoneEvent. A playback error shows a toast and leaves the screen open.
 * Because that error listener returns true, the error counts as handled and the completion
 * listener does not run for it.
 */
package cn.drarovik.ccstudentsclient.business.ccplay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.eventbean.PlayDoneEvent;
import cn.drarovik.ccstudentsclient.common.APP;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one video full screen: a link or file as given, a video-service id from the host's
 * /video/ path. When it has played to the end, PlayDoneEvent is posted (tasks count the video as
 * watched) and the screen closes.
 */
public class MediaPlayActivity extends AppCompatActivity {

    /**
     * p3 and p4 are ignored. The method returns without starting anything when context is null or
     * videoId is empty.
     */
    public static void actionStart(Context context, String videoId, String name, String p3, String p4) {
        if (context == null || TextUtils.isEmpty(videoId)) return;
        context.startActivity(new Intent(context, MediaPlayActivity.class)
                .putExtra("videoId", videoId).putExtra("name", name));
    }

    /** Knowledge-point videos play the same way. */
    public static void actionStartWithKnowledge(Context context, String videoId, String name, String p3, String p4) {
        // Forwards every argument unchanged, so it shares actionStart's early return.
        actionStart(context, videoId, name, p3, p4);
    }

    static Uri videoUri(String videoId) {
        if (videoId.contains("://")) return Uri.parse(videoId);
        if (videoId.startsWith("/")) return Uri.fromFile(new java.io.File(videoId));
        return Uri.parse(APP.getInstance().getHostUrl() + "/video/" + Uri.encode(videoId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        ((TextView) findViewById(R.id.tv_media_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.tv_media_back).setOnClickListener(v -> finish());
        VideoView video = findViewById(R.id.video_media);
        video.setMediaController(new MediaController(this));
        video.setOnCompletionListener(mp -> {
            EventBus.getDefault().post(new PlayDoneEvent());
            finish();
        });
        video.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
            return true;
        });
        video.setVideoURI(videoUri(getIntent().getStringExtra("videoId")));
        video.start();
    }
}
