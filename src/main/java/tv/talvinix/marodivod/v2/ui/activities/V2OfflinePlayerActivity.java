/*
 * Plays a downloaded video from local storage and can delete it. onCreate reads the uuid, title,
 * description and file name from the intent, builds the file under the app's external Movies
 * directory and gives its path to the JCVideoPlayer. The delete menu item uses the uuid and file
 * kept from onCreate.
 */
package tv.talvinix.marodivod.v2.ui.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.files.TalvinixVODFileManager;
import tv.talvinix.marodivod.service.databaseservice.RealmDatabaseService;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.event.VideoDeletedEvent;

/**
 * Lecture d'une vidéo téléchargée, depuis le dossier Movies de l'application, et sa suppression.
 */
public class V2OfflinePlayerActivity extends AppCompatActivity {

    private static final String TAG = "V2OfflinePlayerActivity";

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.videocontroller1)
    JCVideoPlayer mVideoPlayer;
    @InjectView(R.id.video_title)
    TextView mVideoTitle;
    @InjectView(R.id.video_description)
    TextView mVideoDescription;

    private String mUuid;
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_offline_player);
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title is blanked; the title is shown in mVideoTitle instead.
        setTitle("");

        Bundle extras = getIntent().getExtras();
        // With no extras, getExtras returns null and this line throws; a missing key only gives a
        // null value here.
        mUuid = extras.getString(Const.MY_VIDEO_UUID_KEY);
        String title = extras.getString(Const.MY_VIDEO_TITLE_KEY);
        // The filename extra is resolved against the app-specific external Movies directory, the
        // folder downloads are written to.
        mFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                extras.getString(Const.MY_VIDEO_FILENAME_KEY));
        Log.e(TAG, "file to play: " + mFile.getAbsolutePath());

        mVideoPlayer.setUp(mFile.getAbsolutePath(), null, title);
        mVideoTitle.setText(title);
        mVideoDescription.setText(extras.getString(Const.MY_VIDEO_DESCRIPTION_KEY));
    }

    @Override
    protected void onPause() {
        // Releases every JCVideoPlayer whenever the activity pauses, so playback does not go on
        // behind another screen.
        JCVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    /**
     * Supprime l'enregistrement et le fichier, prévient Mes vidéos, puis ferme l'écran.
     */
    private void deleteVideo() {
        // The record goes first, then the file, both from the values kept in onCreate. The event
        // is posted before finish.
        new RealmDatabaseService(this).deleteVideo(mUuid);
        new TalvinixVODFileManager().deleteFileFromMovieDir(this, mFile);
        BusProvider.getInstance().post(new VideoDeletedEvent());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_offline_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                deleteVideo();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
