// Stand-in for the JieCaoVideoPlayer library's JCVideoPlayer: a FrameLayout holding a VideoView
// and a title; a tap plays or pauses, releaseAllVideos() stops every player.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JCVideoPlayer extends FrameLayout {

    private static final List<WeakReference<JCVideoPlayer>> PLAYERS = new ArrayList<>();

    private final VideoView mVideoView;
    private final TextView mTitleView;
    private Uri mUri;
    private boolean mReleased = true;

    public JCVideoPlayer(Context context) { this(context, null); }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(-1, -1, Gravity.CENTER));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTitleView.setPadding(pad, pad, pad, pad);
        addView(mTitleView, new LayoutParams(-1, -2, Gravity.TOP));
        setOnClickListener(v -> {
            if (mUri == null) return;
            if (mVideoView.isPlaying()) { mVideoView.pause(); return; }
            if (mReleased) mVideoView.setVideoURI(mUri);
            mReleased = false;
            mVideoView.start();
        });
        synchronized (PLAYERS) {
            PLAYERS.add(new WeakReference<>(this));
        }
    }

    /** Sets the video (a URL, or an absolute file path) and shows its title; no thumbnail is drawn. */
    public void setUp(String url, String thumbUrl, String title) {
        mUri = url == null ? null : url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        mTitleView.setText(title);
        mReleased = true;
        // Opens the video at once, since VideoView starts preparing on setVideoURI; JCVideoPlayer
        // prepares only after its start button is tapped.
        if (mUri != null) { mVideoView.setVideoURI(mUri); mReleased = false; }
    }

    /** Stops every player still alive; a later tap on one opens its video again. */
    public static void releaseAllVideos() {
        List<JCVideoPlayer> alive = new ArrayList<>();
        synchronized (PLAYERS) {
            for (int i = PLAYERS.size() - 1; i >= 0; i--) {
                JCVideoPlayer p = PLAYERS.get(i).get();
                if (p == null) PLAYERS.remove(i);
                else alive.add(p);
            }
        }
        for (JCVideoPlayer p : alive) { p.mVideoView.stopPlayback(); p.mReleased = true; }
    }
}
