/*
 * Plays one video passed in the starting intent and supports sharing, downloading and casting it.
 * onCreate reads the Video and sets up the inline player, texts, share button and media router. A
 * download tap checks the local database and shows a quality dialog. The choice returns over the
 * event bus, registered only between onResume and onPause, and starts DownloadVideoService with a
 * copy of the video. Selecting a cast route builds a listener, remote player and API client,
 * connects, launches the receiver app and attaches the media channel. Play, pause and stop then
 * drive that player, and teardown resets the shared session flags.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.widgets.IntroductoryOverlay;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.IOException;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.model.Video;
import tv.talvinix.marodivod.service.background.DownloadVideoService;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;
import tv.talvinix.marodivod.ui.fragment.RecommandedVideosFragment;
import tv.talvinix.marodivod.utils.ConnectionChecker;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.event.QualitySelectedEvent;
import tv.talvinix.marodivod.v2.ui.fragments.dialogs.DownloadFileDialogFragment;

public class V2VideoPlayerActivity extends AppCompatActivity {
    private static final String TAG = "V2VideoPlayerActivity";

    @InjectView(R.id.expand_text_note)
    ExpandableTextView description;
    @InjectView(R.id.video_title)
    TextView videoTitle;
    @InjectView(R.id.categorie_video)
    TextView categorieVideo;
    @InjectView(R.id.view_number)
    TextView viewNumber;
    @InjectView(R.id.video_time)
    TextView viewTime;
    @InjectView(R.id.download_video_btn)
    Button mBtnDownloadVideo;

    @InjectView(R.id.fab)
    FloatingActionButton fab;

    /**
     * The panel is shown only after the receiver app launches and is hidden again in teardown. The
     * play/pause button and status text inside it show the cast state set by the cast handlers.
     */
    @InjectView(R.id.cast_mini_player_panel) RelativeLayout mCastMiniPlayerPanel;
    @InjectView(R.id.play_pause_btn) ImageButton mPlayPauseBtn;
    @InjectView(R.id.casting_status_text) TextView mCastingStatusText;

    /**
     * Set in setToolbar during onCreate. toggleToolbar animates it, so it must be set first.
     */
    Toolbar toolbar;

    /**
     * One service intent is created in onCreate and reused. Each quality event overwrites its
     * VIDEO_KEY extra and starts the service again.
     */
    private Intent intent;
    private Video video;
    /**
     * Holds the copy sent to the download service, with its link set to the chosen quality. It
     * keeps its last value between events.
     */
    private Video videoToDownload;

    /***** Cast video API ******/
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter.Callback mMediaRouterCallback;
    private CastDevice mSelectedDevice;
    private Cast.Listener mCastClientListener;
    private GoogleApiClient mApiClient;
    private RemoteMediaPlayer mRemoteMediaPlayer;
    /**
     * Set when the API client connection is suspended and cleared by the next onConnected. That
     * call then only re-attaches channels instead of launching the receiver app.
     */
    private boolean mWaitingForReconnect = false;
    /**
     * True only after launchApplication reports success. teardown stops the receiver app only
     * while it is true.
     */
    private boolean mApplicationStarted = false;
    /**
     * While false, the next play tap loads the media. A successful load sets it, and stop and
     * teardown clear it.
     */
    private boolean mIsFirstTouch = false;
    /**
     * Set by a successful load and cleared by stop, route unselect and teardown. Play, pause and
     * stop do nothing while it is false.
     */
    private boolean mVideoIsLoaded;
    /**
     * Updated only by the remote player's status listener from the receiver's player state. It can
     * lag behind a tap until the next status update arrives.
     */
    private boolean mIsPlaying;
    private String testLink = "http://2449.vod.myqcloud.com/2449_43b6f696980311e59ed467f22794e792.f20.mp4";

    /**
     * The intro overlay now showing. It is null before the first one and after a dismissal.
     */
    private IntroductoryOverlay mOverlay;
    /**
     * Assigned in onCreateOptionsMenu. showOverlay reads it, so the menu must exist by the time
     * the delayed overlay runs.
     */
    MenuItem mediaRouteMenuItem;

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Scans actively for cast routes while resumed. mMediaRouter must already be built by
        // initMediaRouter in onCreate.
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }


    /**
     * Passed to singleShot, so the download showcase is shown only once for this id.
     */
    private long showcaseId = 143456789;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_video_player);
        // Views are injected right after setContentView because setupShowCase, the text setters
        // and the FAB all need the inflated views.
        ButterKnife.inject(this);
        setupShowCase();
        setToolbar();
        intent = new Intent(this, DownloadVideoService.class);

        Bundle bundle = getIntent().getExtras();
        // Without a Video under VIDEO_KEY, video stays null, the player is not set up and the text
        // views keep their layout text.
        if (bundle != null && bundle.getParcelable(Const.VIDEO_KEY) != null) {
            video = bundle.getParcelable(Const.VIDEO_KEY);
            setupPlayer();
            description.setText(video.getDescription());
            videoTitle.setText(video.getTitle());
            categorieVideo.setText(video.getCategorie_list());
            // The count is followed by a fixed label, so a count of 1200 shows as 1200 Vues.
            viewNumber.setText(video.getView_count() + " Vues");
            viewTime.setText(video.getDuree());
        }

        assert fab != null;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share link puts the video's id between fixed path segments and ends with a
                // slash, so id 42 ends in /watch/42/.
                String link = "http://videos.example/watch/" + video.getId() + "/";
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(shareIntent, "Partagez cette vidéo sur"));
            }
        });

        // Connectivity is checked only here in onCreate, so the share button shows only if the
        // device is online when the activity is created.
        if (!ConnectionChecker.isConnected(this)) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        // Builds the router, selector and callback that onResume, onPause and onCreateOptionsMenu
        // use, so it has to run in onCreate before those.
        initMediaRouter();
    }

    /**
     * Any overlay still showing is removed first. After SHOW_CASE_DELAY, a single-time intro is
     * attached to the cast menu item, but only if that item is visible. Dismissing it clears
     * mOverlay, so the next call has nothing to remove.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showOverlay() {
        if (mOverlay != null) {
            mOverlay.remove();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaRouteMenuItem.isVisible()) {
                    mOverlay = new IntroductoryOverlay.Builder(V2VideoPlayerActivity.this)
                            .setMenuItem(mediaRouteMenuItem)
                            .setTitleText("")
                            .setSingleTime()
                            .setOnDismissed(new IntroductoryOverlay.OnOverlayDismissedListener() {
                                @Override
                                public void onOverlayDismissed() {
                                    Log.d(TAG, "overlay is dismissed");
                                    mOverlay = null;
                                }
                            })
                            .build();
                    mOverlay.show();
                }
            }
        }, Const.SHOW_CASE_DELAY);
    }


    /**
     * Points a one-shot showcase at the download button by id. The layout must already be set,
     * which is why it runs after setContentView.
     */
    private void setupShowCase() {

        ViewTarget target = new ViewTarget(R.id.download_video_btn, this);
        new ShowcaseView.Builder(this)
                .setTarget(target)
                .setContentTitle("Téléchargement")
                .setContentText("Vous pouvez télécharger cette vidéo")
                .hideOnTouchOutside()
                .singleShot(showcaseId)
                .build();
    }


    /**
     * Uses the low-quality link when it is non-null and non-empty, otherwise the main link. For
     * example, an empty low-quality string falls through to the main link. The thumbnail URL is a
     * fixed base followed by the panorama path.
     */
    private void setupPlayer() {

        JCVideoPlayer videoController = (JCVideoPlayer) findViewById(R.id.videocontroller1);

        if (video.getLienLowQuality() != null && !video.getLienLowQuality().isEmpty()) {
            Log.e(TAG, "Low quality link available");
            assert videoController != null;
            videoController.setUp(video.getLienLowQuality(),
                    "http://res.cloudinary.com/demo-account/" + video.getPanorama(), video.getTitle());
        } else {
            Log.e(TAG, "Low quality link is null");
            assert videoController != null;
            videoController.setUp(video.getLien(),
                    "http://res.cloudinary.com/demo-account/" + video.getPanorama(), video.getTitle());
        }
    }

    /**
     * A video already stored locally, found by its UUID, gets a short snackbar instead of the
     * dialog, so it is not downloaded twice.
     */
    @OnClick(R.id.download_video_btn)
    public void onDownloadVideoClick() {

        RealmDatabaseService mDBService = new RealmDatabaseService(this);
        if (mDBService.getVideoByUUID(video.getUuid()) != null) {
            Snackbar.make(mBtnDownloadVideo,
                    "Vous avez déjà téléchargé cette vidéo", Snackbar.LENGTH_SHORT).show();
        } else {
            showDownloadDialog();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The recommended-videos fragment is replaced on every start, so returning to this
        // activity builds a fresh one.
        loadRecommendedVideos();
    }

    @Override
    protected void onPause() {
        // Inline playback stops whenever the activity leaves the foreground. The bus is
        // unregistered to match the register in onResume.
        JCVideoPlayer.releaseAllVideos();
        BusProvider.getInstance().unregister(this);
        // The route callback is kept across plain pauses and removed only when the activity is
        // finishing.
        if (isFinishing()) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
        }
        super.onPause();
    }

    public void loadRecommendedVideos() {
        RecommandedVideosFragment recommandedVideos = RecommandedVideosFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.recommanded_videos_framelayout, recommandedVideos);
        transaction.commit();
    }


    public void showDownloadDialog() {

        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment;
        // Only null is checked here, unlike in setupPlayer. A null low-quality link becomes an
        // empty string for the dialog, while an empty one is passed through unchanged.
        if (video.getLienLowQuality() != null) {
            newFragment = DownloadFileDialogFragment.newInstance(video.getLienLowQuality(),
                    video.getLien());
        } else newFragment = DownloadFileDialogFragment.newInstance("", video.getLien());
        // The dialog is added under the tag dialog, which the lookup above searches for, so only
        // one download dialog is kept at a time.
        newFragment.show(ft, "dialog");
    }

    /**
     * The bus calls this when the quality dialog reports a choice. It arrives only while the
     * activity is registered, between onResume and onPause.
     */
    @Subscribe
    public void onQualitySelectedEvent(QualitySelectedEvent event) {


        // Any other quality type leaves videoToDownload as it was, which may still be null on the
        // first event. Both cases take a copy of video, so setLien leaves the main link of video
        // itself, which HD and casting use, unchanged.
        switch (event.getQualityType()) {
            case Const.LOW_QUALITY_TYPE:
                // low quality
                videoToDownload = copyOf(video);
                videoToDownload.setLien(video.getLienLowQuality());

                break;
            case Const.HIGH_QUALITY_TYPE:
                // HD quality
                videoToDownload = copyOf(video);
                videoToDownload.setLien(video.getLien());
                break;
            default:
                break;
        }

        // The extra on the shared intent is overwritten each time, and the service is started once
        // per event.
        intent.putExtra(Const.VIDEO_KEY, videoToDownload);
        startService(intent);
    }


    /**
     * Writes the video into a fresh Parcel and rewinds to position 0 so createFromParcel reads
     * from the start. It then rebuilds a separate Video through CREATOR. The parcel is recycled
     * before returning, so it must not be used afterwards.
     */
    private static Video copyOf(Video video) {
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Video copy = Video.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    public void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title stops the action bar from showing the activity's label over the player.
        setTitle("");
    }

    /**
     * Hide the toolbar when scroling
     * <p/>
     * param visible boolean
     */
    public void toggleToolbar(boolean visible) {

        // True slides the toolbar up by its bottom edge, moving it off screen, and false slides it
        // back to 0. For a bottom at 168 px, true moves it to -168.
        if (visible) {
            toolbar.animate()
                    .translationY(-toolbar.getBottom())
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        } else {
            toolbar.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }

    }

    /**
     * Inflates the menu and keeps the cast item for showOverlay. It gives the item's action
     * provider the selector built in onCreate, so the cast button lists only devices that match
     * the receiver app id.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_player, menu);

        mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
        mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);

        return true;
    }

    /**
     * The settings item is consumed with no action and home finishes the activity. Any other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @OnClick(R.id.play_pause_btn)
    public void startCastingVideo() {
        // The first tap loads the main link, not the low-quality one, on the receiver with
        // autoplay. Later taps only toggle play and pause, until a stop or a new cast session
        // clears the flag. The flag is set only after a successful load, so a failed load lets the
        // next tap try again.
        if (!mIsFirstTouch) {
            Log.e(TAG, "trying to start playing video casted");
            MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, video.getTitle());
            // The receiver's image is a fixed base followed by the vignette path, not the panorama
            // used by the inline player.
            mediaMetadata.addImage(new WebImage(Uri.parse("http://res.cloudinary.com/demo-account/" + video.getVignette())));

            MediaInfo mediaInfo = new MediaInfo.Builder(video.getLien())
                    .setContentType(getString(R.string.content_type_mp4))
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(mediaMetadata).build();
            // Exceptions from sending the load are caught and only logged, so the tap has no
            // visible effect. This includes the case where no route has yet set up the remote
            // player.
            try {

                //start playing media (true -> play as soon as it is loaded)
                mRemoteMediaPlayer.load(mApiClient, mediaInfo, true).setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        // Only a successful status changes state. A failed load leaves the flags
                        // as they were and the screen unchanged.
                        RemoteMediaPlayer.MediaChannelResult mediaResult = (RemoteMediaPlayer.MediaChannelResult) result;
                        if (mediaResult.getStatus().isSuccess()) {
                            mVideoIsLoaded = true;
                            mIsFirstTouch = true;
                            Log.e(TAG, "Video is loaded on TV");
                            mCastingStatusText.setText("Vidéo en cours de cast");
                            mPlayPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_white_48dp));
                            Snackbar.make(mBtnDownloadVideo,
                                    "La vidéo va démarrer sur votre TV", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "There is an error when tryng to load video on TV!!!");
                if (e != null)
                    Log.e(TAG, "Error message : " + e.getMessage());
            }
        } else {
            controlVideo();
        }




    }

    /**
     * Uses mIsPlaying from the last status update to choose pause or play. It sets the icon and
     * status text at once instead of waiting for the receiver. With no player or no loaded media
     * it does nothing.
     */
    public void controlVideo() {
        Log.e(TAG, "play/paused button clicked");
        if (mRemoteMediaPlayer != null && mVideoIsLoaded) {
            if (mIsPlaying) {
                mRemoteMediaPlayer.pause(mApiClient);
                mPlayPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_white_48dp));
                mCastingStatusText.setText("Vidéo castée en pause");
            } else {
                mRemoteMediaPlayer.play(mApiClient);
                mPlayPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_white_48dp));
                mCastingStatusText.setText("Vidéo en cours de cast");
            }
        }
    }

    /**
     * Acts only while the receiver reports playing. When paused, the tap does nothing.
     */
    @OnClick(R.id.stop_btn)
    public void onStopCastBtnClicked() {
        if (mRemoteMediaPlayer != null && mVideoIsLoaded) {
            if (mIsPlaying) {
                mPlayPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_white_48dp));
                mCastingStatusText.setText("Vidéo en cours de cast stopée");
                mRemoteMediaPlayer.stop(mApiClient);
                // Stopping unloads the media, so the next play tap loads it again.
                mVideoIsLoaded = false;
                mIsFirstTouch = false;
            }
        }
    }

    /**
     * The selector matches only routes that support the receiver app id from resources. The
     * callback is created here but added in onResume.
     */
    private void initMediaRouter() {
        mMediaRouter = MediaRouter.getInstance(getApplicationContext());

        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.
                        categoryForCast(getString(R.string.app_id)))
                .build();

        mMediaRouterCallback = new MediaRouterCallback();
    }

    /**
     * Route changes from the cast button drive the session. On selection, the listener and player
     * are built before launchReceiver: it needs the listener for its cast options, and
     * reconnectChannels later needs the player.
     */
    private class MediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            V2VideoPlayerActivity.this.initCastClientListener();
            V2VideoPlayerActivity.this.initRemoteMediaPlayer();
            // The device is read from the route's extras and must be set before launchReceiver
            // builds the cast options.
            mSelectedDevice = CastDevice.getFromBundle(info.getExtras());
            launchReceiver();
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
            // Unselecting a route ends the session the same way a disconnect or a failed
            // connection does.
            V2VideoPlayerActivity.this.teardown();
            mSelectedDevice = null;
            mVideoIsLoaded = false;
        }
    }

    /**
     * Initialize {@link com.google.android.gms.cast.Cast.Listener}
     */
    private void initCastClientListener() {

        // Only an application disconnect is acted on, by tearing the session down. Status and
        // volume changes are ignored.
        mCastClientListener = new Cast.Listener() {
            @Override
            public void onApplicationStatusChanged() {

            }

            @Override
            public void onVolumeChanged() {

            }

            @Override
            public void onApplicationDisconnected(int statusCode) {
                V2VideoPlayerActivity.this.teardown();
            }
        };
    }

    private void initRemoteMediaPlayer() {
        // A new player is built for each route selection and replaces any earlier one. Its status
        // listener keeps mIsPlaying in step with the receiver's player state.
        mRemoteMediaPlayer = new RemoteMediaPlayer();
        mRemoteMediaPlayer.setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {

            @Override
            public void onStatusUpdated() {
                MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
                // Any state other than PLAYING, such as paused, buffering or idle, counts as not
                // playing.
                mIsPlaying = mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
                if (mIsPlaying) {
                    Log.e(TAG, "video is playing");
                } else Log.e(TAG, "video is not playing");
            }
        });

        mRemoteMediaPlayer.setOnMetadataUpdatedListener(new RemoteMediaPlayer.OnMetadataUpdatedListener() {

            @Override
            public void onMetadataUpdated() {

            }
        });
    }


    /**
     * Start the receiver app
     */
    private void launchReceiver() {

        // The client carries the cast options for the chosen device and listener. connect returns
        // at once, and the outcome reaches ConnectionCallbacks or ConnectionFailedListener.
        Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(mSelectedDevice, mCastClientListener);

        ConnectionCallbacks mConnectionCallbacks = new ConnectionCallbacks();
        ConnectionFailedListener mConnectionFailedListener = new ConnectionFailedListener();
        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Cast.API, apiOptionsBuilder.build())
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mConnectionFailedListener)
                .build();

        mApiClient.connect();
    }

    /**
     * Called when application connected successfully and we need to reconnect with the receiver
     * .
     */
    private void reconnectChannels(Bundle hint) {
        // A hint that flags the receiver app as no longer running ends the session. Otherwise the
        // remote player is registered as the receiver for its own namespace, so load, play, pause
        // and status messages can flow. A null hint, as passed after a fresh launch, always takes
        // the registering branch.
        if ((hint != null) && hint.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
            Log.e(TAG, "App is no longer running");
            teardown();
        } else {
            try {
                Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer.getNamespace(), mRemoteMediaPlayer);
            } catch (IOException e) {
                Log.e(TAG, "Exception while creating media channel ", e);
            } catch (NullPointerException e) {
                Log.e(TAG, "Something wasn't reinitialized for reconnectChannels");
            }
        }
    }

    /**
     * The instance of this class is used when trying to connect to the
     * Cast device
     */
    class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(Bundle hint) {
            // After a suspension, only the channels are re-attached. Otherwise the receiver app is
            // launched with relaunch set to false, so an app already running is joined rather than
            // restarted.
            if (mWaitingForReconnect) {
                mWaitingForReconnect = false;
                reconnectChannels(hint);
            } else {
                try {
                    Cast.CastApi.launchApplication(mApiClient, getString(R.string.app_id), false)
                            .setResultCallback(
                                    new ResultCallback<Cast.ApplicationConnectionResult>() {

                                        @Override
                                        public void onResult(Cast.ApplicationConnectionResult result) {
                                            Status status = result.getStatus();
                                            // On success, the intro overlay is scheduled, the mini
                                            // player panel is shown, the app is marked started and
                                            // the media channel is attached with a null hint. A
                                            // failed status changes nothing.
                                            if (status.isSuccess()) {
                                                Log.e(TAG, "Connection with receiver app established");
                                                V2VideoPlayerActivity.this.showOverlay();
                                                mCastMiniPlayerPanel.setVisibility(View.VISIBLE);
                                                ApplicationMetadata applicationMetadata =
                                                        result.getApplicationMetadata();
                                                String sessionId = result.getSessionId();
                                                String applicationStatus = result.getApplicationStatus();
                                                boolean wasLaunched = result.getWasLaunched();
                                                mApplicationStarted = true;
                                                reconnectChannels(null);
                                            }
                                        }
                                    });

                } catch (Exception e) {
                    Log.e(TAG, "Exception whe trying to launch remote receiver app");
                }
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // Marks the next onConnected as a reconnect.
            mWaitingForReconnect = true;
        }
    }


    /**
     * The instance of this class is notified when the connection to the
     * Cast device fails
     */
    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // A failed connection ends the session like a disconnect.
            teardown();
        }
    }

    /**
     * Close the connection with the receiver app
     */
    private void teardown() {

        // The receiver app is stopped and the channel removed only if the app was started and the
        // client is still connected. The panel is hidden and the status text reset only when a
        // player was attached. An IOException there is logged and the started flag is still
        // cleared. The client is then disconnected if connected, and dropped.
        if (mApiClient != null) {
            if (mApplicationStarted) {
                try {
                    if (mApiClient.isConnected()) {
                        Cast.CastApi.stopApplication(mApiClient);
                        if (mRemoteMediaPlayer != null) {
                            Cast.CastApi.removeMessageReceivedCallbacks(
                                    mApiClient, mRemoteMediaPlayer.getNamespace());
                            mRemoteMediaPlayer = null;
                            mCastMiniPlayerPanel.setVisibility(View.GONE);
                            mCastingStatusText.setText(getResources().getString(R.string.playing_cast_video));

                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Exception while removing application " + e);
                }
                mApplicationStarted = false;
            }
            if (mApiClient.isConnected()) {
                mApiClient.disconnect();
            }
            mApiClient = null;
        }
        // Safe to call many times; with no client it only resets the device, loaded and first-touch
        // flags, so the next session's first play loads the video.
        mSelectedDevice = null;
        mVideoIsLoaded = false;
        mIsFirstTouch = false;
    }


    @Override
    public void onDestroy() {
        // Ends any cast session still open before the activity is destroyed.
        teardown();
        super.onDestroy();
    }
}
